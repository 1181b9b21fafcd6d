/*
 * Shows one tab of the shared ContentUtils.TAB_LIST as a list ordered by most recent use.
 * newInstance puts the tab index in the arguments, and onCreateView reads it, sorts that tab's app
 * list in place by lastSeen, and binds it through AppListAdapter. A tap hands the app to the
 * hosting MainActivity, raises and saves its open count, stamps and saves the current time, then
 * re-sorts and refreshes so the tapped app moves to the top.
 */
package com.evrirel.usefulapps.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;
import com.evrirel.usefulapps.R;
import com.evrirel.usefulapps.activities.MainActivity;
import com.evrirel.usefulapps.adapters.AppListAdapter;
import com.evrirel.usefulapps.models.App;
import com.evrirel.usefulapps.others.ContentUtils;
import com.evrirel.usefulapps.others.SharedPrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * {@link Fragment} subclass.
 */
public class AppListFragment extends Fragment {

    ListView listView;
    AppListAdapter adapter;
    private int position;
    private static InterstitialAd interstitialAd ;

    public static AppListFragment newInstance(int position){
        Bundle args = new Bundle();
        args.putInt("position", position);
        AppListFragment fragment = new AppListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public AppListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        // getArguments() is null unless the fragment carries the Bundle set by newInstance, so
        // creating it any other way makes this line throw.
        position = getArguments().getInt("position");

        listView = view.findViewById(R.id.appsListView);
        Collections.sort(ContentUtils.TAB_LIST.get(position).apps, new Comparator<App>() {
            @Override
            public int compare(App left, App right) {
                // Descending text compare: the fixed-width, zero-padded stamp makes text order
                // match time order, so the newest use comes first, and the "--" of never-opened
                // apps sorts last because '-' is below every digit.
                return right.lastSeen.replace('\n',' ').compareTo(left.lastSeen.replace('\n',' '));
            }
        });
        adapter = new AppListAdapter(ContentUtils.TAB_LIST.get(position).apps, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                App item = adapter.getItem(position);
                ((MainActivity)getActivity()).startAppFlow(item);
                // The pre-increment changes the in-memory count before saving, so a count of 3
                // becomes 4 both in the row and in preferences.
                SharedPrefUtils.saveCount(getContext(), item.packageName, ++item.count);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
                item.lastSeen = sdf.format(Calendar.getInstance().getTime());
                SharedPrefUtils.saveLastUsed(getContext(), item.packageName, item.lastSeen);
                // The click's position parameter shadows the field, so the tab index has to be
                // reached through AppListFragment.this.
                Collections.sort(ContentUtils.TAB_LIST.get(AppListFragment.this.position).apps, new Comparator<App>() {
                    @Override
                    public int compare(App left, App right) {
                        return right.lastSeen.replace('\n',' ').compareTo(left.lastSeen.replace('\n',' '));
                    }
                });
                adapter.notifyDataSetChanged();
            }
        });

        return view;
    }

}
