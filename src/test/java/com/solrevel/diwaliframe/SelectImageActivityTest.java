/*
 * Robolectric tests for SelectImageActivity with storage and camera permission granted. The camera
 * button must start an image capture for result. A returned photo, or an album result under
 * request code 27, must open SelectFrameActivity exactly once, and only after a main-looper pass
 * lets the interstitial's close callback run. A cancelled capture must delete its file and open
 * nothing, and the rate button without a store app must show a toast.
 */
package com.solrevel.diwaliframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.solrevel.diwaliphotoframe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import pl.aprilapps.easyphotopicker.EasyImage;

@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {
    private SelectImageActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the first test's files folder in a static cache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // Both grants let the camera click go straight to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowActivity.IntentForResult clickCamera() {
        activity.findViewById(R.id.rlcamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Robolectric records the capture in the plain started-activity queue as well. Draining it
        // here lets the first assertNull in the helper hold.
        shadowOf(activity).getNextStartedActivity();
        return camera;
    }

    /** The picked image opens the frame screen once, after the interstitial closes. */
    private void assertFrameScreenOpensAfterAd(String image) {
        // Nothing may start yet: the frame screen waits for the ad's close callback, which is
        // still queued on the main looper.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectFrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(image, next.getStringExtra("imageUri"));
        // A second start would mean the frame screen opened twice.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoOpensTheFrameScreenAfterTheInterstitial() throws Exception {
        ShadowActivity.IntentForResult camera = clickCamera();
        // This is the file the capture intent asked the camera to write. Some bytes are written
        // into it, as a camera would.
        File photo = EasyImage.lastlyTakenButCanceledPhoto(activity);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // receiveResult delivers the result under the capture's own request code. Data is null
        // because the photo is in the file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertFrameScreenOpensAfterAd(photo.toString());
    }

    @Test
    public void albumPickOpensTheFrameScreen() {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Calls the result handler directly with request code 27, the code startAlbum uses, and a
        // one-Uri "intent_path" list.
        activity.onActivityResult(27, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("intent_path", new ArrayList<>(Collections.singletonList(picked))));
        // The frame screen must receive the Uri's string form.
        assertFrameScreenOpensAfterAd(picked.toString());
    }

    @Test
    public void cancelledCaptureDeletesItsFileAndOpensNothing() {
        ShadowActivity.IntentForResult camera = clickCamera();
        File photo = EasyImage.lastlyTakenButCanceledPhoto(activity);
        // A cancelled capture with no data.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateWithNoStoreAppShowsTheToast() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rlrate).performClick();
        // The expected text is a literal here, not a string resource.
        assertEquals("Activity not found", ShadowToast.getTextOfLatestToast());
    }
}
