/*
 * Interface whose single method a yields one array of doubles per call.
 */
package org.alrolio.core.impl.shadow;

/** A vector sampler. */
public interface zu {
    double[] a();
}
