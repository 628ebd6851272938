package org.alrolio.core.impl.shadow;

import java.util.Arrays;

/**
 * Generates multivariate samples from the scaled univariate sampler.
 * In other words:
 * the vectors have independent but not identically distributed random components
 * $$
 *  \vec{\mu} + \begin{bmatrix} \sigma_0 X_0 \;\ldots\; \sigma_n X_n \end{bmatrix}^\top
 *  \text{where } iid(X_0,\ldots,X_n)
 * $$
 */
public final class ScaledVectorSampler implements zu {

    private final double[] mean;
    private final double[] scale;
    private final zn sampler;

    /**
     * Throws oF when the arrays differ in length. Both arrays are cloned, so later changes to the
     * caller's arrays don't affect this sampler.
     */
    public ScaledVectorSampler(final double[] means, final double[] scales, final zn sampler) {
        if (means.length != scales.length) {
            throw new oF(means.length, scales.length);
        }
        this.mean = means.clone();
        this.scale = scales.clone();
        this.sampler = sampler;
    }
    /**
     * Zero mean and unit scale, so each component is a raw sample from the univariate sampler.
     */
    public ScaledVectorSampler(final int scaleLength, final zn sampler) {
        this.mean = new double[scaleLength];
        this.scale = new double[scaleLength];
        Arrays.fill(this.scale, 1d);
        this.sampler = sampler;
    }

    @Override
    public final double[] a() {
        final double[] r = new double[this.mean.length];
        for (int i = 0; i < r.length; i++) {
            // Each component draws its own sample. For example, mean 2, scale 3 and sample 0.5
            // give 2 + 3 * 0.5 = 3.5.
            r[i] = this.mean[i] + (this.scale[i] * this.sampler.a());
        }
        return r;
    }
}
