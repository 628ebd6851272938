package org.alrolio.core.impl.shadow;

/**
 * Uniform samples symmetric around zero, spread over {@code [-BOUND, BOUND]}.
 */
public final class UniformSampler implements zn {
    private static final double BOUND = BL.a(3d);
    private final zs random;

    public UniformSampler(final zs random) {
        this.random = random;
    }

    public final double a() {
        // Maps nextDouble's [0, 1) onto [-1, 1), then stretches it by BOUND.
        return BOUND * (2 * this.random.nextDouble() - 1);
    }
}
