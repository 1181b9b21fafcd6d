/*
 * Follows the first run from the splash screen to the policy page and checks its two buttons. The
 * policy link opens a viewer on the policy URL. Accept shows the ad that the splash preloaded into
 * PolicyActivity's static field, starts the main screen and finishes the page.
 */
package com.evrirel.usefulapps.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evrirel.usefulapps.others.Constants;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static com.evrirel.usefulapps.activities.SplashActivityTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case, so every
        // Button containing it is pressed. Views with the text that are not Buttons are skipped.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
    }

    @Test
    public void acceptOpensTheMainScreenAfterShowingThePreloadedAdOnceAndTheLinkOpensThePolicy() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Intent toPolicy = shadowOf(splash).getNextStartedActivity();
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, toPolicy).setup().get();
        // The static field is read with a null owner. It was filled while the splash ran, before
        // the policy page was created.
        InterstitialAd ad = (InterstitialAd) field(null, PolicyActivity.class, "interstitialAd");
        assertTrue(ad.isLoaded());

        click(policy, "Privacy Policy");
        Intent browser = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constants.privacyPolicyUrl, browser.getDataString());

        click(policy, "Accept");
        assertEquals(MainActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertFalse("the ad was shown", ad.isLoaded());
        // The field is null after showing, so a second Accept has no ad left to show.
        assertNull("and is not shown again", field(null, PolicyActivity.class, "interstitialAd"));
        assertTrue(policy.isFinishing());
    }
}
