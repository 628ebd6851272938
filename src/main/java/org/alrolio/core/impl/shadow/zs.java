/*
 * Interface for a seedable generator: the two a overloads take an int or an int array seed, and
 * the rest match java.util.Random's public signatures, so a Random subclass gets them by
 * inheritance.
 */
package org.alrolio.core.impl.shadow;

/** A random generator: two int seeding overloads and the sampling calls of java.util.Random. */
public interface zs {
    void a(int seed);

    void a(int[] seed);

    void setSeed(long seed);

    void nextBytes(byte[] bytes);

    int nextInt();

    int nextInt(int n);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();
}
