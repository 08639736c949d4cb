/*
 * Tests MainActivity's start button and its link to the interstitial ad: the button stays off
 * while an ad is pending, comes on after a failed load or after the ad closes, and opens Welcome.
 * A further test checks the storage permission request below Android 10. The ad library answers by
 * posting to the main looper, so idling the looper delivers its callbacks.
 */
package com.lorrofen.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.applovin.mediation.MaxAdListener;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonComesOnWhenTheAdFailsAndOpensWelcome() {
        // Only create runs and the looper is not idled yet, so no ad callback has arrived and, on
        // the default SDK, no permission has been requested.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        Button apply = activity.findViewById(R.id.button2);
        assertFalse(apply.isEnabled());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Runs the posted SDK start-up and the failed-load callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apply.isEnabled());

        apply.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void buttonComesBackOnWhenTheAdCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The stand-in never has an ad, so play the SDK's part: the ad shows, then the user closes it.
        MaxAdListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(activity, "interstitialAd"), "listener");
        // Shown, then closed. Closing is expected to start Welcome and leave the button enabled.
        listener.onAdDisplayed(null);
        listener.onAdHidden(null);

        assertEquals(Welcome.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((Button) activity.findViewById(R.id.button2)).isEnabled());
    }

    @Test
    public void asksForStorageBelowAndroid10() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static, so it is restored in finally to keep later tests on the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
