/*
 * Binds a list of App records to row views, reusing rows through a ViewHolder kept in each view's
 * tag. Each row shows last-seen text, the count, the name, and the app's share of the total count
 * across the list. The logo comes from the cached bitmap when there is one; otherwise the launcher
 * icon is shown while LoadImageAsyncTask loads it.
 */
package com.evrirel.usefulapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirel.usefulapps.R;
import com.evrirel.usefulapps.models.App;
import com.evrirel.usefulapps.others.LoadImageAsyncTask;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    private List<App> appList;
    private Context context;

    public AppListAdapter(List<App> appList, Context context) {
        this.appList = appList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public App getItem(int i) {
        return appList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated like a missing view and inflated again.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_app_listview, null);
            holder.lastUsed = view.findViewById(R.id.lastUsed);
            holder.appLogo = view.findViewById(R.id.appLogo);
            holder.appName = view.findViewById(R.id.appName);
            holder.count = view.findViewById(R.id.count);
            holder.usage = view.findViewById(R.id.usage);

            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        App app = getItem(i);
        holder.lastUsed.setText(app.lastSeen);
        // Concatenating with an empty string makes setText get text rather than an int, which it
        // would treat as a resource id.
        holder.count.setText(app.count + "");
        holder.appName.setText(app.name);
        holder.usage.setText(calcUsage(app));

        // Tags the logo view with the row position, which is also passed to the async task.
        holder.appLogo.setTag(i);
        if (app.logoBitmap != null) {
            holder.appLogo.setImageBitmap(app.logoBitmap);
        } else {
            holder.appLogo.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
            new LoadImageAsyncTask(holder.appLogo, i, app).execute();
        }

        return view;
    }

    /**
     * Sums the counts over the whole list on every call, so each row costs time in proportion to
     * the list size. Returns "?%" when the total or this app's count is zero, which avoids
     * dividing by zero. With counts 3 and 1, the total is 4 and the first app gets 3 / 4 * 100 =
     * 75.00%.
     */
    private String calcUsage(App app){
        int total = 0;
        for(App listed : appList){
            total += listed.count;
        }
        if (total == 0 || app.count == 0){
            return "?%";
        } else {
            float usage = (float) app.count / total * 100;
            // Two decimals, with locale grouping separators and a literal percent sign.
            return String.format("%,.2f%%", usage);
        }
    }

    private class ViewHolder {
        TextView lastUsed;
        ImageView appLogo;
        TextView appName;
        TextView usage;
        TextView count;
    }
}
