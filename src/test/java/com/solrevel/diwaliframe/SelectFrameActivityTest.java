/*
 * Robolectric tests for SelectFrameActivity, opened with an image path under "imageUri". The
 * shared next() helper picks the "next" toolbar item. It asserts that MainActivity is started with
 * the same path, and returns the intent so each test can check the frame drawable passed under
 * "Drawable". One test taps a frame first; the other taps nothing.
 */
package com.solrevel.diwaliframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrevel.diwaliphotoframe.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectFrameActivityTest {
    private static final String IMAGE = "/sdcard/photo.jpg";
    private SelectFrameActivity activity;

    @Before
    public void setUp() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectFrameActivity.class).putExtra("imageUri", IMAGE);
        activity = Robolectric.buildActivity(SelectFrameActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private Intent next() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.next));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(IMAGE, editor.getStringExtra("imageUri"));
        return editor;
    }

    @Test
    public void tappedFrameGoesToTheEditor() {
        RecyclerView strip = activity.findViewById(R.id.mRecycleview);
        // The strip must offer exactly 42 frames.
        assertEquals(42, strip.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only finds rows that are laid out. The setup and idle
        // above lay out the strip, otherwise this would be null.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 must carry f00. getIntExtra defaults to 0, so a missing extra fails rather
        // than matching.
        assertEquals(R.drawable.f00, next().getIntExtra("Drawable", 0));
    }

    @Test
    public void withNoTapTheFirstFrameGoes() {
        // With no tap, the frame sent must be f30.
        assertEquals(R.drawable.f30, next().getIntExtra("Drawable", 0));
    }
}
