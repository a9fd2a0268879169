/*
 * Walks through the app's screens in order under Robolectric with native graphics, starting from
 * the launcher intent. For each screen it builds the activity, grants any permissions it asked for
 * and reports them as allowed, then draws its window into a numbered PNG. It then advances the
 * clock so that delayed work can start the next activity. The walk ends when a screen starts no
 * further activity that names a component.
 */
package com.solrevel.diwaliframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app as Android would, from the manifest's launcher activity, answers the permission
 * request with Allow, and saves what each screen that opens shows under target/screens/.
 * Run: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity. The loop body then never runs and no
        // screens are saved.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; intent != null; screen++) {
            // The class is resolved by name from the intent, and the intent itself is passed on,
            // so the activity sees the extras the previous screen sent.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                String[] asked = request.requestedPermissions;
                // Granting on the shadow application before the callback runs means permission
                // checks made inside onRequestPermissionsResult also see the permissions as
                // granted.
                shadowOf(app).grantPermissions(asked);
                int[] allowed = new int[asked.length];
                Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
                // The request code passed is always 1, whatever code the activity used in its
                // request.
                activity.onRequestPermissionsResult(1, asked, allowed);
            }
            shadowOf(Looper.getMainLooper()).idle();
            save(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            // Four seconds of simulated time lets work posted with a delay run, so a screen that
            // moves on after a pause has started its successor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // Intents without a component are skipped. The first one that names a component gives
            // the next screen, and if none is left the walk ends.
            do {
                intent = shadowOf(activity).getNextStartedActivity();
            } while (intent != null && intent.getComponent() == null);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has its size after setup and idling. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
