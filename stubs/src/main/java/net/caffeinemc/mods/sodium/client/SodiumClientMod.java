// Stand-in for Sodium's client mod: its options.
package net.caffeinemc.mods.sodium.client;

import net.caffeinemc.mods.sodium.client.render.chunk.DeferMode;

public class SodiumClientMod {
    private static final Options OPTIONS = new Options();

    public static Options options() { return OPTIONS; }

    public static class Options {
        public final Performance performance = new Performance();
    }

    public static class Performance {
        public DeferMode chunkBuildDeferMode = DeferMode.ALWAYS;
    }
}
