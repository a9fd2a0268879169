/*
 * Builds Android color filters that brighten or darken an image by adding one clamped offset to
 * the red, green and blue channels while leaving alpha alone.
 */
package com.solrevel.diwaliframe;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ImageFilters {
    /**
     * Limits v to the symmetric range from -max to max, e.g. clamp(150, 100) gives 100 and
     * clamp(-130, 100) gives -100.
     */
    protected static float clamp(float v, float max) {
        return Math.min(max, Math.max(-max, v));
    }

    public static ColorFilter brightnessFilter(int brightness) {
        ColorMatrix imageMatrix = new ColorMatrix();

        applyBrightness(imageMatrix, brightness);
        ColorFilter colorFilter =  new ColorMatrixColorFilter(imageMatrix);
        return  colorFilter;
    }



    public static void applyBrightness(ColorMatrix colormatrix, float progress) {


        // Channels run 0–255, so an offset of 100 moves each colour channel by at most 100 either
        // way; an offset of 0 returns early and leaves the matrix untouched.
        progress = clamp(progress, 100);

        if (progress == 0)
            return;

        float[] mat = new float[] {
                1, 0, 0, 0, progress,
                0, 1, 0, 0, progress,
                0, 0, 1, 0, progress,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1 };

        // postConcat puts this shift after whatever transform colormatrix already holds, so
        // callers can stack it onto other adjustments.
        colormatrix.postConcat(new ColorMatrix(mat));
    }

}
