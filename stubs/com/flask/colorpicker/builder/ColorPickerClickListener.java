/*
 * Replacement for the colour picker library (not served by the registry): hears the colour that
 * OK accepts.
 */

package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
