/*
 * Unchecked exception whose message gives the wrong length first, then the expected one.
 */
package org.alrolio.core.impl.shadow;

/** Thrown when two lengths that must match differ. */
public class oF extends RuntimeException {
    public oF(final int wrong, final int expected) {
        super("Dimension mismatch: " + wrong + " != " + expected);
    }
}
