/*
 * Replacement for the colour picker library (not served by the registry): hears each colour as it
 * is picked.
 */

package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
