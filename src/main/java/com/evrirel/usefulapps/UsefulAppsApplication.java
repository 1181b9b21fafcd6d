/*
 * Sets up the shared remote config when the process starts, before any activity is created.
 */
package com.evrirel.usefulapps;

import android.app.Application;

import com.evrirel.usefulapps.others.RemoteConfig;

public class UsefulAppsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfig.getInstance().initializeFirebaseRemoteConfig();
    }
}
