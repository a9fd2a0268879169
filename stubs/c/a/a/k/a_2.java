/*
 * Replacement for the colour picker library (not served by the registry): hears the colour that
 * OK accepts.
 */

package c.a.a.k;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
