/*
 * Checks the gallery screen against files placed in the app folder on Robolectric's emulated
 * external storage. Glide is torn down after each test so its shared state does not carry over
 * into the next one. One test covers prefix filtering, newest-first order and the intent a tap
 * sends. The other covers a folder that does not exist.
 */
package com.solrevel.diwaliframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrevel.diwaliphotoframe.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Returns the started activity through a one-element array, so a test can use both the
     * activity and the grid. Idling the main looper lets the grid lay out its items before the
     * test looks for holders.
     */
    private RecyclerView open(GalleryActivity[] started) {
        started[0] = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started[0].findViewById(R.id.mRecycleview);
    }

    @Test
    public void savedPhotosShowAndATapOpensTheSaveScreen() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.appName);
        dir.mkdirs();
        // Two prefixed files and one without the prefix, so only two items may appear. In reverse
        // name order, the name with 2000 comes ahead of the one with 1000.
        new File(dir, AppConstants.filePrefix + "1000.jpg").createNewFile();
        File newest = new File(dir, AppConstants.filePrefix + "2000.jpg");
        newest.createNewFile();
        new File(dir, "other.jpg").createNewFile();

        GalleryActivity[] gallery = new GalleryActivity[1];
        RecyclerView grid = open(gallery);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 0 must hold the newest file, which the path extra checked below confirms.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent save = shadowOf(gallery[0]).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), save.getStringExtra("filepath123"));
        assertEquals("Yes", save.getStringExtra("isfrom_gallery"));
    }

    @Test
    public void noFolderIsAnEmptyScreen() {
        assertEquals(0, open(new GalleryActivity[1]).getAdapter().getItemCount());
    }
}
