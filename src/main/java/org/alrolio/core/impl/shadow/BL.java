/*
 * Holds one static helper, a, which returns Math.sqrt of its argument.
 */
package org.alrolio.core.impl.shadow;

/** Math helpers. */
public final class BL {
    private BL() {}

    /** The square root. */
    public static double a(final double x) {
        return Math.sqrt(x);
    }
}
