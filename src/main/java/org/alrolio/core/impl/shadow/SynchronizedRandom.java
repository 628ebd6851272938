package org.alrolio.core.impl.shadow;

/**
 * Wraps a generator and synchronizes the sampling and seeding calls on this wrapper.
 */
public final class SynchronizedRandom implements zs {
    private final zs delegate;

    public SynchronizedRandom(final zs delegate) {
        this.delegate = delegate;
    }

    @Override
    public final synchronized void a(final int i) {
        delegate.a(i);
    }

    @Override
    public final synchronized void a(final int[] i) {
        delegate.a(i);
    }

    /**
     * The seeding and sampling methods lock on this wrapper, so concurrent callers of these
     * methods never interleave inside the delegate. The two a overloads take that lock too.
     */
    @Override
    public synchronized void setSeed(final long n) {
        delegate.setSeed(n);
    }

    @Override
    public synchronized void nextBytes(final byte[] bytes) {
        delegate.nextBytes(bytes);
    }

    @Override
    public synchronized int nextInt() {
        return delegate.nextInt();
    }

    @Override
    public synchronized int nextInt(final int n) {
        return delegate.nextInt(n);
    }

    @Override
    public synchronized long nextLong() {
        return delegate.nextLong();
    }

    @Override
    public synchronized boolean nextBoolean() {
        return delegate.nextBoolean();
    }

    @Override
    public synchronized float nextFloat() {
        return delegate.nextFloat();
    }

    @Override
    public synchronized double nextDouble() {
        return delegate.nextDouble();
    }

    @Override
    public synchronized double nextGaussian() {
        return delegate.nextGaussian();
    }
}
