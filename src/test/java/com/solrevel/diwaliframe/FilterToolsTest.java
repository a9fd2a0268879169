/*
 * Checks that createFilter returns, for each FilterType, the filter class it names, and that the
 * lookup filter comes with its table bitmap.
 */
package com.solrevel.diwaliframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.solrevel.diwaliframe.FilterTools.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterToolsTest {

    @Test
    public void eachTypeGetsItsOwnFilter() {
        // Listed in FilterType's declaration order, so kinds[ordinal] is the expected middle of
        // the class name. The length check catches a constant added without an entry here.
        String[] kinds = {"Vignette", "Lookup", "ColorBalance", "Contrast", "Emboss", "Exposure", "FalseColor", "Gamma",
                "Haze", "HighlightShadow", "Hue", "Kuwahara", "Monochrome", "Posterize", "Saturation", "SepiaTone",
                "Sharpen", "ToneCurve"};
        assertEquals(kinds.length, FilterType.values().length);
        for (FilterType type : FilterType.values()) {
            GPUImageFilter filter = FilterTools.createFilter(RuntimeEnvironment.getApplication(), type);
            assertEquals("GPUImage" + kinds[type.ordinal()] + "Filter", filter.getClass().getSimpleName());
        }
        // The lookup filter is built again and checked for its bitmap, because the class name
        // alone does not show that the resource was loaded.
        GPUImageLookupFilter lookup = (GPUImageLookupFilter) FilterTools.createFilter(RuntimeEnvironment.getApplication(), FilterType.LOOKUP_AMATORKA);
        assertNotNull(lookup.getBitmap());
    }
}
