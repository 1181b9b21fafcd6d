/*
 * Hosts the tabbed app list with banner and interstitial ads, and opens the app the user picks.
 * onCreate fills the tab contents before it builds the pager, then loads the ads and may show a
 * built-in ad configured remotely. startAppFlow stores the chosen app in currentApp, then either
 * shows the interstitial or goes straight to preOpenAppDialog. Closing the interstitial also leads
 * to that dialog, which calls openApplication 1.5 seconds later. currentApp is the state this
 * whole path shares.
 */
package com.evrirel.usefulapps.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evrirel.usefulapps.R;
import com.evrirel.usefulapps.adapters.MainPageAdapter;
import com.evrirel.usefulapps.models.App;
import com.evrirel.usefulapps.others.BuiltInAd;
import com.evrirel.usefulapps.others.ContentUtils;
import com.evrirel.usefulapps.others.RemoteConfig;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private TabLayout mainTab;
    private ViewPager mainPageView;
    private MainPageAdapter mainPageAdapter;
    private InterstitialAd interstitialAd;
    private AlertDialog currentDialog;
    /**
     * The app from the latest startAppFlow call; the dialog and launch steps read it later and do
     * nothing while it is null.
     */
    private App currentApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This must run before setTabs, because the pager adapter takes its tab count and titles
        // from ContentUtils.
        ContentUtils.initializeTabContents(MainActivity.this);

        setTabs();
        loadAds();
        showBuiltInAd();
    }

    private void setTabs(){
        mainTab = findViewById(R.id.tabLayout);
        mainPageView = findViewById(R.id.mainViewPager);
        mainPageAdapter = new MainPageAdapter(getSupportFragmentManager());
        mainPageView.setAdapter(mainPageAdapter);
        mainTab.setupWithViewPager(mainPageView);
    }

    public void loadAds() {
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        loadInterstitial();
    }

    private void loadInterstitial(){
        // The interstitial and its listener are created once; later calls only request a new ad on
        // the same object.
        if(interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(this.getString(R.string.admob_inapp_inter));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Once the ad is dismissed, the flow goes on to the opening dialog, and a new
                    // ad is requested so the next launch can show one.
                    preOpenAppDialog();
                    loadInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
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
        }

        // Create ad request.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns true only when an ad is ready; otherwise it starts a new load unless one is already
     * running, so callers fall back to the dialog without waiting.
     */
    private boolean isAdLoaded(){
        if (interstitialAd!=null && interstitialAd.isLoaded()) {
            return true;
        }
        if (!(interstitialAd!=null && interstitialAd.isLoading())){
            loadInterstitial();
        }
        return false;
    }


    public void startAppFlow(App app) {
        currentApp = app;

        // The ad is skipped for package names containing "google", when the random roll (0 to 99)
        // is at or above the configured percent, or when no ad is ready. With a percent of 30,
        // rolls 0 to 29 may show the ad and 30 to 99 skip it. Because of short-circuiting,
        // isAdLoaded (and any reload it starts) runs only when the first two tests pass.
        if (app.packageName.contains("google")
                || (new Random()).nextInt(100) >= RemoteConfig.getInstance().getLong(RemoteConfig.AD_OPEN_APP_PERCENT_KEY)
                || !isAdLoaded()) {
            preOpenAppDialog();
        } else {
            interstitialAd.show();
        }
    }

    private void showBuiltInAd(){
        // The built-in ad appears only when the remote flag is set, and every one of its texts
        // comes from remote config.
        if (RemoteConfig.getInstance().getBoolean(RemoteConfig.BUILTINAD_IS_ENABLE_KEY)){
            new BuiltInAd(this).setTitle(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_TITLE_KEY))
                    .setBody(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_BODY_KEY))
                    .setLink(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_LINK_KEY))
                    .setPositiveButton(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_POSITIVE_BUTTON_KEY))
                    .setNegativeButton(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_NEGATIVE_BUTTON_KEY))
                    .smartShow();
        }
    }

    private void preOpenAppDialog(){
        if (currentApp==null){
            return;
        }

        // No dialog is shown once the activity is finishing.
        if (isFinishing()){
            return;
        }

        currentDialog = new AlertDialog.Builder(this)
                .setTitle(currentApp.name)
                .setMessage("Application is opening!!!")
                .show();

        // After 1500 ms the dialog is dismissed and the app is opened, using whatever currentApp
        // holds at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentDialog !=null) {
                    currentDialog.dismiss();
                }
                openApplication();
            }
        }, 1500);
    }

    /**
     * Launches the app if it is installed and has a launcher activity. Otherwise it opens the store
     * page, falling back to the web URL when nothing handles market links.
     */
    private void openApplication(){
        if (currentApp==null){
            return;
        }

        PackageManager manager = this.getPackageManager();
        try {
            // Throws NameNotFoundException for a package that is not installed, which selects the
            // store branch; so does an installed package that has no launcher activity.
            manager.getPackageInfo(currentApp.packageName, 0);
            Intent i = manager.getLaunchIntentForPackage(currentApp.packageName);
            if (i == null)
                throw new PackageManager.NameNotFoundException(currentApp.packageName);
            this.startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + currentApp.packageName)));
            } catch (ActivityNotFoundException noMarketApp) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + currentApp.packageName)));
            }
        }
    }
}
