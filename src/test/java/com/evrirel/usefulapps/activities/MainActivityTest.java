/*
 * Robolectric tests of the main screen: its four tabs, and the rows each tab lists from
 * ContentUtils with opens, shares and last-used times kept in SharedPrefUtils. They also cover
 * what tapping a row opens, when an interstitial comes first, and the built-in video offer. The
 * helpers build the activity, drain the main looper, and reach a tab's list through the fragment
 * manager. open() chains a tap with the opening notice and its delay. Tab contents are cached in
 * the static ContentUtils.TAB_LIST, so a restart inside one test must clear that list as well.
 */
package com.evrirel.usefulapps.activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirel.usefulapps.R;
import com.evrirel.usefulapps.others.BuiltInAd;
import com.evrirel.usefulapps.others.ContentUtils;
import com.evrirel.usefulapps.others.RemoteConfig;
import com.evrirel.usefulapps.others.SharedPrefUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.evrirel.usefulapps.activities.SplashActivityTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * TAB_LIST is static and outlives a single test, so clearing it makes each test load the tabs
     * afresh.
     */
    @Before
    public void newProcess() {
        ContentUtils.TAB_LIST.clear();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what start-up posted to the main looper, such as the interstitial's load answer,
        // before a test reads the screen.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static ListView tab(MainActivity activity, int position) {
        // The tests take fragment order to be tab order. getView() is null until the fragment's
        // view exists, so call this only after start().
        return (ListView) activity.getSupportFragmentManager().getFragments().get(position)
                .getView().findViewById(R.id.appsListView);
    }

    private static String text(ListView list, int row, int id) {
        // getChildAt counts only rows the list has laid out, so a row that is off screen gives
        // null here and the cast line throws.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void tap(MainActivity activity, int row) {
        ListView list = tab(activity, 0);
        // Always taps on the first tab, Education, with the row index passed as both position and
        // id.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /** Taps the row, lets the notice run its 1.5 s and gives what the app then started. */
    private static Intent open(MainActivity activity, int row) {
        tap(activity, row);
        assertEquals("Application is opening!!!", message(ShadowDialog.getLatestDialog()));
        // After 1.5 s of main-looper time the notice's delayed open has fired.
        // getNextStartedActivity then gives that intent, or null if nothing was started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainScreenHasTheFourTabsLoadedOnceInOrderWithTitles() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = {"Education", "Reading", "Games", "More Games"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // Running the loader again after the screen has loaded must leave the count at four, which
        // shows the tabs are loaded once and not appended.
        ContentUtils.initializeTabContents(activity);
        assertEquals(titles.length, ContentUtils.tabCount());
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void rowsShowCountShareAndLastUsedNewestFirst() {
        // Worked example: 9 and 3 opens make 12 in the Education tab, so Photomath shows 3/12 =
        // 25.00% and Duolingo 9/12 = 75.00%. Photomath still comes first because its last use,
        // 10:00, is newer than 09:00, even though its count is lower.
        SharedPrefUtils.saveCount(RuntimeEnvironment.getApplication(), "com.duolingo", 9);
        SharedPrefUtils.saveLastUsed(RuntimeEnvironment.getApplication(), "com.duolingo", "2026-01-02\n09:00:00");
        SharedPrefUtils.saveCount(RuntimeEnvironment.getApplication(), "com.microblink.photomath", 3);
        SharedPrefUtils.saveLastUsed(RuntimeEnvironment.getApplication(), "com.microblink.photomath", "2026-01-02\n10:00:00");
        MainActivity activity = start();
        ListView list = tab(activity, 0);

        assertEquals("Photomath", text(list, 0, R.id.appName));
        assertEquals("3", text(list, 0, R.id.count));
        assertEquals("25.00%", text(list, 0, R.id.usage));
        assertEquals("2026-01-02\n10:00:00", text(list, 0, R.id.lastUsed));
        assertEquals("Duolingo", text(list, 1, R.id.appName));
        assertEquals("75.00%", text(list, 1, R.id.usage));
        assertEquals("Khan Academy", text(list, 2, R.id.appName));
        // An app never opened shows 0 opens, ?% and -- for last use.
        assertEquals("0", text(list, 2, R.id.count));
        assertEquals("?%", text(list, 2, R.id.usage));
        assertEquals("--", text(list, 2, R.id.lastUsed));
        assertNotNull(((ImageView) list.getChildAt(2).findViewById(R.id.appLogo)).getDrawable());
        // The first row of the Reading tab, where nothing was opened, must show ?% as well.
        assertEquals("no opens in the tab", "?%", text(tab(activity, 1), 0, R.id.usage));
    }

    @Test
    public void tapCountsTheAppResortsAndOpensItsStorePage() {
        MainActivity activity = start();
        // In a fresh test, row 3 of Education is Google Classroom with no opens. With no such
        // package installed, the market store page is started.
        Intent store = open(activity, 3);

        assertEquals("market://details?id=com.google.android.apps.classroom", store.getDataString());
        // After one open it has the newest last use, so it moves to the top with a count of 1.
        assertEquals("Google Classroom", text(tab(activity, 0), 0, R.id.appName));
        assertEquals("1", text(tab(activity, 0), 0, R.id.count));
        assertEquals(1, SharedPrefUtils.getAppOpenCount(activity, "com.google.android.apps.classroom"));
        // The stored last use is a yyyy-MM-dd date and an HH:mm:ss time separated by a newline.
        assertTrue(SharedPrefUtils.getAppLastUsed(activity, "com.google.android.apps.classroom").matches("\\d{4}-\\d\\d-\\d\\d\n\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void usageComesBackAfterARestart() {
        // Row 2 in a fresh test is Photomath, and opening it stores one use.
        open(start(), 2);
        // Clearing the cache makes the second start read the stored counts back, as a restarted
        // process would.
        ContentUtils.TAB_LIST.clear();

        ListView list = tab(start(), 0);
        assertEquals("Photomath", text(list, 0, R.id.appName));
        assertEquals("1", text(list, 0, R.id.count));
        assertFalse("--".equals(text(list, 0, R.id.lastUsed)));
    }

    @Test
    public void anInstalledAppIsLaunchedElseOneWithoutLauncherGetsTheWebStorePageWhenNothingTakesMarketLinks() {
        // Duolingo is installed with a MAIN/LAUNCHER activity, so opening its row starts that
        // activity instead of a store page. Khan Academy is installed without one. With
        // checkActivities on, starting an intent that nothing resolves throws, so the market link
        // fails and only the web store URL, resolved by the fake browser, can be started.
        MainActivity activity = start();
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo duolingo = new PackageInfo();
        duolingo.packageName = "com.duolingo";
        packages.installPackage(duolingo);
        ComponentName launcher = new ComponentName("com.duolingo", "com.duolingo.Home");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
        // Opening Duolingo makes it the newest and keeps it at row 0, so Khan Academy is still row
        // 1 for the second open.
        assertEquals(launcher, open(activity, 0).getComponent());
        PackageInfo khan = new PackageInfo();
        khan.packageName = "org.khanacademy.android";
        packages.installPackage(khan);

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=org.khanacademy.android";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Open";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        assertEquals(web, open(activity, 1).getDataString());
    }

    @Test
    public void anInterstitialMayComeFirstButNeverForGooglePackages() throws Exception {
        Map<String, Object> always = RemoteConfig.getInstance().getRemoteConfigDefaults();
        // An open-app ad share of 100 makes an interstitial due on every tap except for Google
        // packages; the config stores it as the string "100".
        always.put(RemoteConfig.AD_OPEN_APP_PERCENT_KEY, 100);
        FirebaseRemoteConfig.getInstance().setDefaults(always);
        MainActivity activity = start();
        InterstitialAd ad = (InterstitialAd) field(activity, MainActivity.class, "interstitialAd");

        // Tapping Classroom, a com.google package, leaves the loaded ad unused. The next tap, on a
        // non-Google app, shows the ad, which is cleared as it shows, and the opening notice
        // follows its close.
        tap(activity, 3);
        assertTrue("no ad for com.google.android.apps.classroom", ad.isLoaded());
        tap(activity, 1);
        assertFalse("the ad was shown before opening", ad.isLoaded());
        assertEquals("Application is opening!!!", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void builtInAdIsOfferedUntilYesAndAgainForNewText() {
        start();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do You Want to Watch Best HD Funny Videos?", message(offer));
        // Later leaves the offer pending; idle() lets the dismissal finish before the next start.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();

        MainActivity activity = start();
        // A new dialog object on the next start means the offer was shown again.
        assertNotSame("offered again after Later", offer, ShadowDialog.getLatestDialog());
        offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // YES opens the configured link as a VIEW intent.
        assertEquals(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_LINK_KEY), link.getDataString());

        start();
        // The latest dialog is still the accepted one, so this start showed no offer. smartShow
        // with different text then shows it again.
        assertSame("not offered again after YES", offer, ShadowDialog.getLatestDialog());
        new BuiltInAd(activity).setTitle("New Videos").setBody("Watch?").setLink("https://links.example/videos")
                .setPositiveButton("YES").setNegativeButton("Later").smartShow();
        assertNotSame("offered for new text", offer, ShadowDialog.getLatestDialog());
    }
}
