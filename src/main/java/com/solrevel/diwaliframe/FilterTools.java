/*
 * Maps each FilterType to a GPUImage filter for the editor's effects strip. createFilter builds a
 * new filter object on every call, so two callers never share one instance. Most types keep the
 * library's own settings. A few get fixed strengths, and the lookup and tone-curve filters are set
 * up further before they are returned.
 */
package com.solrevel.diwaliframe;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.solrevel.diwaliphotoframe.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The effects of the editor's effects strip, each a GPUImage filter.
 */
public class FilterTools {

    /**
     * The declaration order fixes each constant's ordinal, and FilterToolsTest pairs that ordinal
     * with an expected filter class name, so reordering or inserting a constant has to be matched
     * there.
     */
    public enum FilterType {
        VIGNETTE, LOOKUP_AMATORKA, COLOR_BALANCE, CONTRAST, EMBOSS, EXPOSURE, FALSE_COLOR, GAMMA, HAZE,
        HIGHLIGHT_SHADOW, HUE, KUWAHARA, MONOCHROME, POSTERIZE, SATURATION, SEPIA, SHARPEN, TONE_CURVE
    }

    /**
     * Where a filter's default setting would leave the photo unchanged, a visible one is given.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        // Every constant except TONE_CURVE has its own case. TONE_CURVE reaches default, so a
        // constant added without a case would also get the tone curve.
        switch (type) {
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case LOOKUP_AMATORKA:
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                // The lookup filter recolours the photo through the bitmap set here. The resource
                // is decoded again on each call, so each lookup filter gets its own decoded
                // bitmap.
                lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
                return lookup;
            case COLOR_BALANCE:
                return new GPUImageColorBalanceFilter();
            case CONTRAST:
                // In this filter 1.0 means no change and each channel's distance from 0.5 is
                // multiplied by the value, so with 2.0 a channel at 0.75 reaches 1.0.
                return new GPUImageContrastFilter(2.0f);
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case EXPOSURE:
                // Exposure is counted in stops, with 0 meaning no change, so 0.5 multiplies each
                // channel by about 1.41 and a channel at 0.5 becomes about 0.71.
                return new GPUImageExposureFilter(0.5f);
            case FALSE_COLOR:
                return new GPUImageFalseColorFilter();
            case GAMMA:
                // Each channel is raised to this power, so 2.0 darkens the midtones: 0.5 becomes
                // 0.25, while black and white stay where they are.
                return new GPUImageGammaFilter(2.0f);
            case HAZE:
                return new GPUImageHazeFilter();
            case HIGHLIGHT_SHADOW:
                // Both the shadow and the highlight settings are moved to the middle of their 0 to
                // 1 range, so both ends of the tonal range are adjusted.
                return new GPUImageHighlightShadowFilter(0.5f, 0.5f);
            case HUE:
                return new GPUImageHueFilter();
            case KUWAHARA:
                return new GPUImageKuwaharaFilter();
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case SATURATION:
                // 1.0 keeps the colours as they are and 0 turns them grey, so 2.0 pushes each
                // colour twice as far from its grey value.
                return new GPUImageSaturationFilter(2.0f);
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case SHARPEN:
                // 0 adds no sharpening, so 2.0 gives a clearly visible edge boost.
                return new GPUImageSharpenFilter(2.0f);
            default:
                // The composite curve keeps black and white fixed and lifts the midpoint from 0.5
                // to 0.6, so only the midtones brighten. A mid grey at 0.5 comes out near 0.6.
                GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
                toneCurve.setRgbCompositeControlPoints(new PointF[]{
                        new PointF(0.0f, 0.0f), new PointF(0.5f, 0.6f), new PointF(1.0f, 1.0f)});
                return toneCurve;
        }
    }
}
