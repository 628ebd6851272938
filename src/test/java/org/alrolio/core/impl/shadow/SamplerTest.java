/*
 * Checks three sampler pieces against a zs backed by java.util.Random: the spread of
 * UniformSampler, the arithmetic and length check of ScaledVectorSampler, and that
 * SynchronizedRandom returns what its delegate would.
 */
package org.alrolio.core.impl.shadow;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Random;
import org.junit.jupiter.api.Test;

class SamplerTest {
    /** The caller's generator, over java.util.Random. */
    static final class SeededGenerator extends Random implements zs {
        SeededGenerator(long seed) { super(seed); }

        public void a(int seed) { setSeed(seed); }

        public void a(int[] seed) { setSeed(Arrays.hashCode(seed)); }
    }

    @Test
    void uniformSamplesHaveUnitVariance() {
        final UniformSampler sampler = new UniformSampler(new SeededGenerator(1));
        final int n = 200_000;
        double sum = 0, squares = 0;
        for (int i = 0; i < n; i++) {
            final double v = sampler.a();
            // A uniform value on [-√3, √3) has variance (2√3)² / 12 = 1, which the mean-square
            // check below relies on.
            assertTrue(v >= -Math.sqrt(3) && v < Math.sqrt(3), "out of range: " + v);
            sum += v;
            squares += v * v;
        }
        assertEquals(0, sum / n, 0.01);
        assertEquals(1, squares / n, 0.01);
    }

    @Test
    void scaledVectorsAddScaledSamplesToTheMean() {
        final double[] means = {2, 0}, scales = {3, -2};
        // Each part is the mean plus the scale times a draw: 2 + 3 × 0.5 = 3.5 and 0 + (-2) × 0.5
        // = -1; writing 100 into means after construction leaves the result unchanged, so later
        // writes to the caller's array are not seen.
        final ScaledVectorSampler sampler = new ScaledVectorSampler(means, scales, () -> 0.5);
        means[0] = 100;
        assertArrayEquals(new double[] {3.5, -1}, sampler.a());
        // Given only a length, all three parts equal the draw 0.5.
        assertArrayEquals(new double[] {0.5, 0.5, 0.5}, new ScaledVectorSampler(3, () -> 0.5).a());
        // Lengths 2 and 3 differ, so construction throws oF naming both numbers.
        final oF error = assertThrows(oF.class, () -> new ScaledVectorSampler(new double[2], new double[3], () -> 0));
        assertTrue(error.getMessage().contains("2") && error.getMessage().contains("3"), error.getMessage());
    }

    @Test
    void synchronizedRandomForwardsToItsDelegate() {
        // Both start from seed 7 and are reseeded alike, so every later call must match pair by
        // pair.
        final zs plain = new SeededGenerator(7), wrapped = new SynchronizedRandom(new SeededGenerator(7));
        plain.a(new int[] {4, 2});
        wrapped.a(new int[] {4, 2});
        assertEquals(plain.nextLong(), wrapped.nextLong());
        assertEquals(plain.nextInt(10), wrapped.nextInt(10));
        assertEquals(plain.nextGaussian(), wrapped.nextGaussian());
        plain.a(3);
        wrapped.a(3);
        assertEquals(plain.nextDouble(), wrapped.nextDouble());
    }
}
