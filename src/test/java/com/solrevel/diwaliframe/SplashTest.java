/*
 * Robolectric tests for the launcher screen Splash. startAndAnswer checks that the package's
 * launch intent names Splash and builds it. It asserts that storage and then camera permission are
 * requested, answers every permission the same way, and advances the main looper by 3 seconds so
 * any delayed work has run. Granted, Splash must start SelectImageActivity and finish; denied, it
 * must finish having started nothing.
 */
package com.solrevel.diwaliframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Splash startAndAnswer(int answer) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // The activity must already have requested permissions during setup; the order of the
        // requested list is checked.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertEquals(Manifest.permission.CAMERA, asked[1]);
        // Request code 1 is passed back, with three identical results so a third requested
        // permission is also covered.
        splash.onRequestPermissionsResult(1, asked, new int[]{answer, answer, answer});
        // Runs the main-looper tasks that fall due within 3 seconds, including ones posted with a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /** The started activities' class names, past the permission request. */
    static String started(android.app.Activity activity) {
        StringBuilder names = new StringBuilder();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) names.append(i.getComponent().getClassName());
        }
        return names.toString();
    }

    @Test
    public void allowedOpensTheHomeScreenAfterTheDelay() {
        Splash splash = startAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertEquals(SelectImageActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedClosesTheSplashScreen() {
        Splash splash = startAndAnswer(PackageManager.PERMISSION_DENIED);
        assertTrue(splash.isFinishing());
        assertEquals("", started(splash));
    }
}
