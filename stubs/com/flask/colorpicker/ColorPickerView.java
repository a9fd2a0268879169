/*
 * Replacement for the colour picker library's view (not served by the registry): its wheel types.
 * The replacement's dialog shows a row of swatches whatever the type.
 */

package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER
    }
}
