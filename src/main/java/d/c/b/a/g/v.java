/*
 * Holds one int constant a, set to 0 in a static initializer.
 */
package d.c.b.a.g;

public final class v {
    public static final int a;

    static {
        a = 0;
    }
}
