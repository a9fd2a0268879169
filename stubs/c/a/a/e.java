package c.a.a;

/**
 * Replacement for the colour picker library (not served by the registry): hears each colour as it
 * is picked.
 */
public interface e {
    void a(int selectedColor);
}
