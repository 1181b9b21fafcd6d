/*
 * Wraps Firebase Remote Config behind one eagerly created singleton, so the app reads ad switches
 * and the built-in ad's texts by key. initializeFirebaseRemoteConfig must run before any getter,
 * because it is what assigns the Firebase instance. It activates values fetched earlier, registers
 * the local defaults, turns developer mode off and starts a fetch that activates its result on
 * success. Until a newer set is activated, getters return the previously activated values or the
 * defaults from getRemoteConfigDefaults.
 */
package com.evrirel.usefulapps.others;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {

    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Each key needs a matching entry in getRemoteConfigDefaults so it has a value before any
     * fetch succeeds.
     */
    public static final String AD_SPLASH_ENABLE_KEY = "AD_SPLASH_ENABLE" ;
    public static final String AD_OPEN_APP_PERCENT_KEY = "AD_OPEN_APP_PERCENT" ;
    public static final String AD_POLICY_PAGE_ENABLE_KEY = "AD_POLICY_PAGE_ENABLE" ;
    public static final String BUILTINAD_BODY_KEY = "BUILTINAD_BODY" ;
    public static final String BUILTINAD_TITLE_KEY = "BUILTINAD_TITLE" ;
    public static final String BUILTINAD_NEGATIVE_BUTTON_KEY = "BUILTINAD_NEGATIVE_BUTTON" ;
    public static final String BUILTINAD_POSITIVE_BUTTON_KEY = "BUILTINAD_POSITIVE_BUTTON" ;
    public static final String BUILTINAD_IS_ENABLE_KEY = "BUILTINAD_IS_ENABLE" ;
    public static final String BUILTINAD_LINK_KEY = "BUILTINAD_LINK" ;

    private static RemoteConfig instance = new RemoteConfig();
    public static RemoteConfig getInstance(){
        return instance;
    }

    private RemoteConfig(){

    }

    /**
     * Builds a new map on each call; the open-app percentage defaults to 50 and all three switches
     * default to true.
     */
    public Map<String, Object> getRemoteConfigDefaults(){
        Map<String, Object> default_remoteconfig_initialize_data = new HashMap<>();
        default_remoteconfig_initialize_data.put(AD_SPLASH_ENABLE_KEY, true);
        default_remoteconfig_initialize_data.put(AD_OPEN_APP_PERCENT_KEY, 50);
        default_remoteconfig_initialize_data.put(AD_POLICY_PAGE_ENABLE_KEY, true);
        default_remoteconfig_initialize_data.put(BUILTINAD_BODY_KEY, "Do You Want to Watch Best HD Funny Videos?");
        default_remoteconfig_initialize_data.put(BUILTINAD_TITLE_KEY, "Funny Videos");
        default_remoteconfig_initialize_data.put(BUILTINAD_NEGATIVE_BUTTON_KEY, "Later");
        default_remoteconfig_initialize_data.put(BUILTINAD_POSITIVE_BUTTON_KEY, "YES");
        default_remoteconfig_initialize_data.put(BUILTINAD_IS_ENABLE_KEY, true);
        default_remoteconfig_initialize_data.put(BUILTINAD_LINK_KEY, "https://play.google.com/store/apps/details?id=funny.funnyvideos.bestfunnyvideos");
        return default_remoteconfig_initialize_data;
    }


    public void initializeFirebaseRemoteConfig(){
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // 60 * 60 * 3 = 10800 seconds; the fetch below uses it because developer mode is set off,
        // which makes the ternary pick it over 0.
        long cache_expiration = 60 * 60 * 3; //3 hours in seconds
        //if your app is using arbitrary default_remoteconfig_initialize_data then add it to initialize in getRemoteConfigDefaults
        firebaseRemoteConfig.activateFetched();
        firebaseRemoteConfig.setDefaults(getRemoteConfigDefaults());
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);

        firebaseRemoteConfig.fetch(firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : cache_expiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()){
                            // Fetched values take effect only here, so reads made before the fetch
                            // finishes still see the previous set.
                            firebaseRemoteConfig.activateFetched();
                        }
                    }
                });
    }

    /**
     * All three getters throw NullPointerException until initializeFirebaseRemoteConfig has
     * assigned the field.
     */
    public String getString(String key){
        return firebaseRemoteConfig.getString(key);
    }

    public Long getLong(String key){
        return firebaseRemoteConfig.getLong(key);
    }

    public Boolean getBoolean(String key){
        return firebaseRemoteConfig.getBoolean(key);
    }
}
