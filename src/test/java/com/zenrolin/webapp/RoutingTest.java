/*
 * Follows the first-launch route from a MainActivity with no stored status: each screen finishes
 * and starts the next, in the order Splash, MainActivity, ZoomAnimation, MainActivity, and the
 * last MainActivity stays.
 */
package com.zenrolin.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    @Test
    public void firstLaunchRunsSplashThenZoomThenStays() {
        Activity screen = Launch.screen(MainActivity.class, null);
        for (Class<?> next : new Class<?>[] {SplashScreensActivity.class, MainActivity.class, ZoomAnimationActivity.class, MainActivity.class}) {
            // Two seconds cover both the 1.5 s splash delay and the 1 s zoom animation.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(screen.isFinishing());
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(next.getName(), intent.getComponent().getClassName());
            // Each next screen is launched with the intent the previous screen started.
            screen = Launch.screen(next.asSubclass(Activity.class), intent);
        }
        // The status is now "ZoomAnimationActivity", as at every later launch.
        assertFalse(screen.isFinishing());
    }
}
