/*
 * Stores per-app usage in one private preferences file named "mySharedPref", keyed by the package
 * name plus a suffix. The public methods build the key and delegate to private helpers that open
 * the file on each call. Writes use apply(), so the in-memory values change at once while the disk
 * write is queued in the background.
 */
package com.evrirel.usefulapps.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;

public class SharedPrefUtils {

    private static final String MY_SHARED_PREFS_NAME = "mySharedPref";
    private static final String LAST_USED_KEY = "_last_used";
    private static final String COUNT_KEY = "_count";

    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");

    public static void saveLastUsed(Context context, String packageName, String date){
        // For package "com.a.b" the keys are "com.a.b_last_used" here and "com.a.b_count" in
        // saveCount.
        String key = packageName + LAST_USED_KEY;
        Log.i("SharedPref", "date to string val:"+ date);
        saveString(context, key, date);
    }

    public static void saveCount(Context context, String packageName, int count){
        String key = packageName + COUNT_KEY;
        saveInt(context, key, count);
    }

    public static String getAppLastUsed(Context context, String packageName){
        String key = packageName + LAST_USED_KEY;
        return SharedPrefUtils.getString(context, key);
    }

    public static int getAppOpenCount(Context context, String packageName){
        String key = packageName + COUNT_KEY;
        return SharedPrefUtils.getInt(context, key);
    }



    private static void saveInt(Context context, String key, int value){
        SharedPreferences sharedPref = context.getSharedPreferences(MY_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private static void saveString(Context context, String key, String value){
        SharedPreferences sharedPref = context.getSharedPreferences(MY_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static int getInt(Context context, String key){
        SharedPreferences sharedPref = context.getSharedPreferences(MY_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Missing counts read as 0, so a never-opened app starts from zero.
        return sharedPref.getInt(key, 0);
    }

    private static String getString(Context context, String key){
        SharedPreferences sharedPref = context.getSharedPreferences(MY_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Missing stamps read as "--", which the list sort places after every real timestamp.
        return sharedPref.getString(key, "--");
    }



}
