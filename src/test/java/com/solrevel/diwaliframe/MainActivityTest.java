/*
 * Drives MainActivity under Robolectric with native graphics and starts it with the extras the
 * frame screen sends: a frame drawable and a photo path in the cache folder. The photo loads
 * through Glide, so tests poll with waitFor until the photo view holds the expected drawable, and
 * Glide is torn down after each test. The tests cover showing and flipping the photo, saving and
 * its failure path, the back key closing panels one at a time, effects, stickers and the text
 * dialog. Pixel colours sampled near the edges show which way the photo is drawn.
 */
package com.solrevel.diwaliframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrevel.diwaliframe.sticker.StickerView;
import com.solrevel.diwaliphotoframe.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The two halves' colours. A sampled pixel equal to one of them shows which half of the photo
     * ended up on that side of the view.
     */
    private static final int LEFT = 0xFFCC0000, RIGHT = 0xFF0000CC;
    private MainActivity activity;
    private ImageView photo;

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. Each round sleeps so background loads can
        // finish, then runs whatever they posted to the main thread. The final assert fails the
        // test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the editor as the frame screen does, on frame f05 and a photo red on the left, blue on the right. */
    private void open(boolean withPhoto) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        if (withPhoto) {
            // The bitmap is 40 by 20, with the left 20 columns set to LEFT and the right 20 to
            // RIGHT, so each half is a 20 by 20 square.
            Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(RIGHT);
            for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) bitmap.setPixel(x, y, LEFT);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The path is passed even when withPhoto is false. The GIF test relies on this to put its
        // own bytes in the file first.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Drawable", R.drawable.f05).putExtra("imageUri", file.getAbsolutePath());
        activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        photo = activity.findViewById(R.id.ivPhto);
        // Only a BitmapDrawable counts as loaded, because shown() casts the drawable to that type.
        if (withPhoto) waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoLoadsInsideTheFrame() throws Exception {
        open(true);
        Bitmap bitmap = shown();
        // Both samples are taken one pixel in from an edge on the middle row, so scaling the photo
        // to the view cannot move them into the other half.
        assertEquals(LEFT, bitmap.getPixel(1, bitmap.getHeight() / 2));
        assertEquals(RIGHT, bitmap.getPixel(bitmap.getWidth() - 2, bitmap.getHeight() / 2));
    }

    @Test
    public void flipMirrorsThePhoto() throws Exception {
        open(true);
        click(R.id.ivFlip);
        Bitmap bitmap = shown();
        // After a flip, the two colours must have swapped sides.
        assertEquals(RIGHT, bitmap.getPixel(1, bitmap.getHeight() / 2));
        assertEquals(LEFT, bitmap.getPixel(bitmap.getWidth() - 2, bitmap.getHeight() / 2));
    }

    @Test
    public void flipLeavesAGifPhotoAsItIs() throws Exception {
        // A 1x1 GIF in the photo's file: Glide shows it as a GifDrawable, not as a bitmap.
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xFF, 0, 0, 0, 0, 0,
                ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, ';'};
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"))) {
            out.write(gif);
        }
        open(false);
        waitFor(() -> photo.getDrawable() != null);
        Object gifShown = photo.getDrawable();
        click(R.id.ivFlip);
        // When the photo is not a bitmap, a flip must leave the very same drawable object in
        // place.
        assertSame(gifShown, photo.getDrawable());
    }

    @Test
    public void saveWritesTheFramedPictureAndOpensTheSaveScreen() throws Exception {
        open(true);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.save));
        // Nothing has started yet, because the save screen is started only after the main looper
        // runs the work the save posted.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("No", save.getStringExtra("isfrom_gallery"));
        String path = save.getStringExtra("filepath123");
        assertTrue(new File(path).getName().startsWith(AppConstants.filePrefix));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Corner pixel of the frame resource. Both corners of the saved picture must match it,
        // which shows the frame is drawn over the photo at its edges.
        int frameColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.f05).getPixel(0, 0);
        assertEquals(frameColour, saved.getPixel(1, 1));
        assertEquals(frameColour, saved.getPixel(saved.getWidth() - 2, saved.getHeight() - 2));
    }

    @Test
    public void aSaveThatCannotWriteShowsTheErrorAndOpensNothing() throws Exception {
        open(true);
        // A plain file where the save folder belongs makes the write fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppConstants.appName).createNewFile());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.save));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A file that was never written must send no broadcast, and the toast must show the
        // save_failed string.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesOnePanelAPressThenLeaves() throws Exception {
        open(false);
        // Both panels are opened by hand. Each back press must close exactly one, the brightness
        // bar before the frame strip, and only a press with neither panel open finishes the
        // activity.
        View brightness = activity.findViewById(R.id.seekBar1), frames = activity.findViewById(R.id.mRecycleview);
        brightness.setVisibility(View.VISIBLE);
        frames.setVisibility(View.VISIBLE);
        activity.onBackPressed();
        assertEquals(View.GONE, brightness.getVisibility());
        assertEquals(View.VISIBLE, frames.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, frames.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void effectNoneRestoresThePhotoAndClosesTheBrightnessBar() throws Exception {
        open(true);
        Bitmap base = shown();
        click(R.id.ivBraightness);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekBar1).getVisibility());
        // The shown image is replaced with a blank 4 by 4 bitmap, so a restored pixel and width
        // can only come from the original the activity kept.
        photo.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        click(R.id.effect_none);
        assertEquals(View.GONE, activity.findViewById(R.id.seekBar1).getVisibility());
        // Matching the first loaded bitmap in pixel and width shows the original was put back, not
        // the blank image.
        assertEquals(base.getPixel(1, 1), shown().getPixel(1, 1));
        assertEquals(base.getWidth(), shown().getWidth());
    }

    @Test
    public void anEffectBeforeThePhotoChangesNothing() throws Exception {
        open(false);
        // With no photo loaded, the sepia effect must leave the photo view empty.
        click(R.id.e_sepia);
        assertNull(photo.getDrawable());
    }

    // Stickers

    private RelativeLayout addTwoStickers() throws Exception {
        open(false);
        click(R.id.ivSticker);
        RecyclerView strip = activity.findViewById(R.id.rv_sticker);
        // The strip's item count as the adapter reports it. Positions 0 and 1 are then tapped to
        // add two stickers.
        assertEquals(38, strip.getAdapter().getItemCount());
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.rlMain);
    }

    /** Where the sticker's delete control is drawn (pure red), or null when it shows none. */
    private static int[] deleteControl(View sticker) {
        // Draws the sticker into an off-screen bitmap and scans it column by column for the first
        // pixel that is exactly Color.RED, the delete circle's paint colour.
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == Color.RED) return new int[]{x, y};
        return null;
    }

    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event, dispatched through the view so that its children get the event
        // in the usual order.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void onlyTheLastStickerAddedIsInEdit() throws Exception {
        RelativeLayout main = addTwoStickers();
        // rlMain starts with two views, so the two stickers sit at indexes 2 and 3.
        assertEquals(4, main.getChildCount());
        // Adding the second sticker must take the first one out of edit mode, so only the newer
        // sticker draws a delete control.
        assertNull(deleteControl(main.getChildAt(2)));
        assertTrue(deleteControl(main.getChildAt(3)) != null);
    }

    @Test
    public void theDeleteControlRemovesItsSticker() throws Exception {
        RelativeLayout main = addTwoStickers();
        View last = main.getChildAt(3);
        int[] control = deleteControl(last);
        // The touch is sent to the layout rather than to the sticker, so the control is reached
        // through normal dispatch. The sampled red pixel lies within the circle around the image's
        // top-left corner.
        touch(main, MotionEvent.ACTION_DOWN, control[0], control[1]);
        assertEquals(3, main.getChildCount());
        assertTrue(main.getChildAt(2) instanceof StickerView);
        // The removed sticker is gone, and the other one stays in place at index 2.
        assertEquals(-1, main.indexOfChild(last));
    }

    @Test
    public void aTouchOutsideTheStickersMovesThePhotoUnderThem() throws Exception {
        RelativeLayout main = addTwoStickers();
        // At (2, 2), outside both sticker images, each StickerView returns false on the down, so
        // the photo beneath must accept the event.
        assertTrue(touch(main, MotionEvent.ACTION_DOWN, 2, 2));
        touch(main, MotionEvent.ACTION_MOVE, 12, 7);
        // A move of (10, 5) from the down point must shift the photo's translation by exactly that
        // amount.
        assertEquals(10f, photo.getTranslationX(), 0.01f);
        assertEquals(5f, photo.getTranslationY(), 0.01f);
    }

    // Text

    private Dialog openTextDialog(String text) throws Exception {
        open(false);
        click(R.id.ivText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tatootext)).setText(text);
        dialog.findViewById(R.id.llokbutton).performClick();
        return dialog;
    }

    @Test
    public void typedTextBecomesASticker() throws Exception {
        Dialog dialog = openTextDialog("Happy Diwali");
        RelativeLayout main = activity.findViewById(R.id.rlMain);
        // One sticker is added on top of the two views rlMain starts with.
        assertEquals(3, main.getChildCount());
        assertTrue(main.getChildAt(2) instanceof StickerView);
        // Pressing OK with text entered closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyTextShowsTheToastAndAddsNothing() throws Exception {
        Dialog dialog = openTextDialog("");
        assertEquals(activity.getString(R.string.type_text), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RelativeLayout) activity.findViewById(R.id.rlMain)).getChildCount());
        // The same dialog is still the latest and still showing, so the user can type again.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }
}
