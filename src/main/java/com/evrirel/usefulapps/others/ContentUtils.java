/*
 * Loads the app catalogue from four raw JSON resources into the static TAB_LIST, one TabContainer
 * per tab, and answers tab counts and titles from it. initializeTabContents fills the list only
 * while it is empty, so repeat calls reuse the loaded tabs. Each tab comes from initializeTab,
 * which reads the resource as UTF-8 text, parses it with Gson and overlays each app's saved
 * last-used stamp and open count from SharedPrefUtils. The list fragments sort these app lists in
 * place, so their order is shared.
 */
package com.evrirel.usefulapps.others;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evrirel.usefulapps.R;
import com.evrirel.usefulapps.models.App;
import com.evrirel.usefulapps.models.TabContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class ContentUtils {

    public static List<TabContainer> TAB_LIST = new ArrayList<>();

    public static void initializeTabContents(Context context){
        if (TAB_LIST != null && TAB_LIST.size() > 0)
            return;

        if(TAB_LIST == null){
            TAB_LIST = new ArrayList<>();
        }

        // Tab order follows these calls; a resource that fails to read is skipped, which shifts
        // every later tab down one index.
        TabContainer tabContainer = initializeTab(R.raw.education, context);
        if(tabContainer != null)
            TAB_LIST.add(tabContainer);

        tabContainer = initializeTab(R.raw.reading, context);
        if(tabContainer != null)
            TAB_LIST.add(tabContainer);

        tabContainer = initializeTab(R.raw.oyun, context);
        if(tabContainer != null)
            TAB_LIST.add(tabContainer);

        tabContainer = initializeTab(R.raw.game2, context);
        if(tabContainer != null)
            TAB_LIST.add(tabContainer);
    }

    private static TabContainer initializeTab(int resourceId, Context context){
        // Open the raw resource file
        InputStream inputStream = context.getResources().openRawResource(resourceId);

        // Create a Writer that collects the file contents
        Writer writer = new StringWriter();
        // Reads in 1024-char chunks: a 2500-char file takes reads of 1024, 1024 and 452 before -1
        // ends the loop.
        char[] buffer = new char[1024];

        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int length;
            while ((length = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, length);
            }
            inputStream.close();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        //Get the stringified json String
        String jsonString = writer.toString();
        Gson gson = new GsonBuilder().create();
        TabContainer tabContainer = gson.fromJson(jsonString, TabContainer.class);
        for(App app : tabContainer.apps){
            // Apps never opened get "--" and 0 from the preference defaults.
            app.lastSeen = SharedPrefUtils.getAppLastUsed(context, app.packageName);
            app.count = SharedPrefUtils.getAppOpenCount(context, app.packageName);
        }
        return tabContainer;
    }

    public static int tabCount(){
        return TAB_LIST == null ? 0 : TAB_LIST.size();
    }

    public static CharSequence getTitle(int position) {
        // Returns null for a position at or past the end, and when the list is missing.
        return TAB_LIST != null && position < TAB_LIST.size() ? TAB_LIST.get(position).tabTitle : null;
    }
}
