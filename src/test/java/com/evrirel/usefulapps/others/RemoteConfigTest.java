/*
 * Checks that the Application's start-up leaves RemoteConfig's defaults readable: splash ads on,
 * an open-app ad share of 50, and the built-in ad title.
 */
package com.evrirel.usefulapps.others;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void theDefaultsAreInForceOnceTheAppHasStarted() {
        RemoteConfig config = RemoteConfig.getInstance();
        assertTrue(config.getBoolean(RemoteConfig.AD_SPLASH_ENABLE_KEY));
        assertEquals(Long.valueOf(50), config.getLong(RemoteConfig.AD_OPEN_APP_PERCENT_KEY));
        assertEquals("Funny Videos", config.getString(RemoteConfig.BUILTINAD_TITLE_KEY));
    }
}
