/*
 * Robolectric tests for SaveActivity. Before each test an empty photo file is created under
 * external storage. open() then starts the activity with that file's path and a "Yes" or "No"
 * gallery flag. Each test clicks a share icon, the delete menu item or the more-apps view, and
 * checks the started intent or the latest toast. Glide is torn down after each test.
 */
package com.solrevel.diwaliframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.solrevel.diwaliphotoframe.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    /**
     * The file the activity shares and deletes. A delete removes it, so it has to be recreated
     * before the next open.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        photo = new File(Environment.getExternalStorageDirectory(), AppConstants.filePrefix + "1.jpg");
        // createNewFile does nothing if the file already exists. deleteWithYes needs a real file,
        // because it asserts that the delete removed it.
        photo.createNewFile();
    }

    @After
    public void tearDown() {
        // Clears Glide's singleton so the next test's activity starts with a fresh Glide.
        Glide.tearDown();
    }

    private SaveActivity open(String fromGallery) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("filepath123", photo.getAbsolutePath()).putExtra("isfrom_gallery", fromGallery);
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, start).setup().get();
        // Runs the work posted during creation before the test clicks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void whatsAppGetsTheFile() {
        SaveActivity activity = open("No");
        activity.findViewById(R.id.ivWhats).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.parse("file://" + photo.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingAppShowsTheToast() {
        SaveActivity activity = open("No");
        // With this on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException. The test expects the click to end in the no_app_found toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ivfacebook).performClick();
        assertEquals(activity.getString(R.string.no_app_found), ShadowToast.getTextOfLatestToast());
    }

    private Intent deleteWithYes(SaveActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // assertEquals compares the whole flag int, so any extra flag fails the test, not just a
        // missing one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        return next;
    }

    @Test
    public void deleteReturnsHomeOrToTheGallery() throws Exception {
        // A "No" flag must return to SelectImageActivity, and a "Yes" flag to GalleryActivity.
        assertEquals(SelectImageActivity.class.getName(), deleteWithYes(open("No")).getComponent().getClassName());
        // The first delete removed the file, so it is recreated before the second open.
        photo.createNewFile();
        assertEquals(GalleryActivity.class.getName(), deleteWithYes(open("Yes")).getComponent().getClassName());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        SaveActivity activity = open("Yes");
        activity.findViewById(R.id.more_birthday).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The exact store page URL is compared as the intent's data string.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.happybirthdayphotoframe", page.getDataString());
    }
}
