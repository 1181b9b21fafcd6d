/*
 * Splash screen that waits for an interstitial and then moves on to the policy screen or the main
 * screen. It reads two remote flags, starts loading the splash ad, and, when the policy page is
 * enabled, preloads PolicyActivity's ad. Three triggers call gotoNextPage: the ad loading, the
 * fifth failed load, and a 2 or 7 second timer. nextPageCount makes sure only the first of them
 * acts.
 */
package com.evrirel.usefulapps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evrirel.usefulapps.R;
import com.evrirel.usefulapps.others.RemoteConfig;

public class SplashActivity extends AppCompatActivity {
    InterstitialAd interstitialAd;
    /**
     * Counts calls that got past the guard in gotoNextPage; any value above zero blocks navigating
     * again.
     */
    int nextPageCount = 0;
    int failedLoads = 0;
    boolean policyPageEnable;
    boolean splashEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashEnable = RemoteConfig.getInstance().getBoolean(RemoteConfig.AD_SPLASH_ENABLE_KEY);
        policyPageEnable = RemoteConfig.getInstance().getBoolean(RemoteConfig.AD_POLICY_PAGE_ENABLE_KEY);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.admob_splash_inter));

        // Create ad request.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                // Failures 1 to 4 each retry after 500 ms; the fifth failure moves on without an
                // ad.
                failedLoads ++ ;
                if (failedLoads < 5) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    }, 500);
                }else{
                    gotoNextPage();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                gotoNextPage();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        if (policyPageEnable) {
            PolicyActivity.loadAd(this);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoNextPage();
            }
        }, ((splashEnable == false)?2000:7000));
    }

    private void gotoNextPage(){
        if (nextPageCount > 0){
            return ;
        }

        nextPageCount ++;
        Intent i;
        if (policyPageEnable){
            i = new Intent(this, PolicyActivity.class);
        }else{
            i = new Intent(this, MainActivity.class);
        }
        startActivity(i);

        // The ad is shown only when the splash flag is on and an ad has loaded. The next activity
        // is started first, so the ad appears above it.
        if (splashEnable && interstitialAd!=null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        finish();
    }
}
