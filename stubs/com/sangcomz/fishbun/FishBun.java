/*
 * Replacement for FishBun (not served by the registry): the entry to the album picker.
 */

package com.sangcomz.fishbun;

import android.app.Activity;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

public class FishBun {
    private final Activity activity;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBunCreator setImageAdapter(GlideAdapter imageAdapter) {
        return new FishBunCreator(activity);
    }
}
