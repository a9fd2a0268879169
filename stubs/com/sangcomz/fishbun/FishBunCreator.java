/*
 * Replacement for FishBun's picker settings (FishBun is not served by the registry). The picker
 * hands on to the device's own, so only the most images to pick takes effect; the settings of
 * FishBun's own album screens (colours, columns, camera, titles and messages) have nothing to
 * style here.
 */

package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

public class FishBunCreator {
    private final Activity activity;
    private int maxCount = 1;

    FishBunCreator(Activity activity) {
        this.activity = activity;
    }

    /** The most images to pick. */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void c(boolean camera) {
    }

    public void setMinCount(int minCount) {
    }

    public void setPickerSpanCount(int spanCount) {
    }

    public void setActionBarColor(int actionBarColor, int statusBarColor, boolean lightStatusBar) {
    }

    public void setActionBarTitleColor(int titleColor) {
    }

    public void setAlbumSpanCount(int albumPortraitSpan, int albumLandscapeSpan) {
    }

    public void a(boolean buttonInAlbum) {
    }

    public void b(boolean autoClose) {
    }

    public void d(boolean exceptGif) {
    }

    public void setActionBarTitle(String title) {
    }

    public void setAllViewTitle(String allViewTitle) {
    }

    public void textOnImagesSelectionLimitReached(String limitReachedText) {
    }

    public void textOnNothingSelected(String nothingSelectedText) {
    }

    /** Opens the picker; it answers request code 27. */
    public void startAlbum() {
        activity.startActivityForResult(new Intent(activity, FishBunActivity.class)
                .putExtra(FishBunActivity.MAX_COUNT, maxCount), 27);
    }
}
