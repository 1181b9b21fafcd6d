/*
 * Checks how the splash screen leaves. It shows its interstitial once loaded, gives up after five
 * failed loads, or moves on after a seven-second wait, and in each case it starts only the policy
 * page and finishes. The failure and timeout cases build the activity with create() alone and then
 * call or replace the ad listener directly. They read fields with the reflection helper that the
 * other activity tests also import.
 */
package com.evrirel.usefulapps.activities;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Looks only on the given class, not its superclasses; a null owner reads a static field.
     * setAccessible opens private fields.
     */
    static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void assertStartedOnlyPolicyPage(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());
        // A second started intent would mean the move to the policy page happened twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchShowsTheLoadedAdAndMovesOnOnceToThePolicyPage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Eight seconds is past the timeout, so a splash that moved on both when the ad loaded and
        // when the timeout fired would leave a second intent.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));

        assertStartedOnlyPolicyPage(splash);
        assertFalse("the splash ad was shown", splash.interstitialAd.isLoaded());
        InterstitialAd policyAd = (InterstitialAd) field(null, PolicyActivity.class, "interstitialAd");
        assertTrue("the policy page's ad is preloaded", policyAd.isLoaded());
    }

    @Test
    public void movesOnWithoutAnAdAtTheFifthFailureOrTheTimeout() throws Exception {
        // No idle() happens before the failures, so the ad's posted load answer has not run yet.
        SplashActivity failing = Robolectric.buildActivity(SplashActivity.class).create().get();
        AdListener listener = (AdListener) field(failing.interstitialAd, InterstitialAd.class, "adListener");
        for (int i = 0; i < 4; i++) {
            listener.onAdFailedToLoad(0);
        }
        assertNull(shadowOf(failing).getNextStartedActivity());
        listener.onAdFailedToLoad(0);
        // Idling also runs the posted load answer, which must not start a second page after the
        // fifth failure has already moved on.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertStartedOnlyPolicyPage(failing);

        SplashActivity waiting = Robolectric.buildActivity(SplashActivity.class).create().get();
        // An empty listener swallows the load answer, so only the timeout can move on: nothing at
        // 6.9 s, then the policy page at 7.0 s.
        waiting.interstitialAd.setAdListener(new AdListener() {
        });
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6900));
        assertNull(shadowOf(waiting).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertStartedOnlyPolicyPage(waiting);
    }
}
