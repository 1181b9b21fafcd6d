/*
 * Shows the policy screen that leads to MainActivity. loadAd, called from the splash screen,
 * preloads an interstitial into a static field. accept starts MainActivity, shows that ad if it
 * has loaded, clears the field and finishes. gotoPolicyPage opens the privacy policy URL.
 */
package com.evrirel.usefulapps.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evrirel.usefulapps.R;
import com.evrirel.usefulapps.others.Constants;

public class PolicyActivity extends AppCompatActivity {

    /**
     * Static, so an ad loaded before this activity is created is still available when accept runs.
     */
    private static InterstitialAd interstitialAd = null;

    public static void loadAd(Activity activity){
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.admob_policy_inter));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }

    public void accept(View view){
        startActivity(new Intent(this, MainActivity.class));
        if (interstitialAd!=null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        // Cleared whether or not the ad was shown, so a later accept shows nothing until loadAd
        // runs again.
        interstitialAd = null;
        finish();
    }

    public void gotoPolicyPage(View view){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.privacyPolicyUrl));
        startActivity(i);
    }
}
