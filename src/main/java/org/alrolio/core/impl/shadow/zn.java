/*
 * Interface whose single method a yields one double per call.
 */
package org.alrolio.core.impl.shadow;

/** A univariate sampler. */
public interface zn {
    double a();
}
