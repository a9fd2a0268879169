/*
 * Replacement for the colour picker library's view (not served by the registry): its wheel types.
 * The replacement's dialog shows a row of swatches whatever the type.
 */

package c.a.a;

public class c_2 {

    public enum c_3 {
        FLOWER
    }
}
