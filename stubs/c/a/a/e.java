/*
 * Replacement for the colour picker library (not served by the registry): hears each colour as it
 * is picked.
 */

package c.a.a;

public interface e {
    void a(int selectedColor);
}
