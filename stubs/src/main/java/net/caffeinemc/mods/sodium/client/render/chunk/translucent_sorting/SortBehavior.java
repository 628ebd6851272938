// Stand-in for Sodium's translucent sort behaviours, each with a defer mode.
package net.caffeinemc.mods.sodium.client.render.chunk.translucent_sorting;

import net.caffeinemc.mods.sodium.client.render.chunk.DeferMode;

public enum SortBehavior {
    OFF(DeferMode.ALWAYS), REALTIME(DeferMode.ZERO_FRAMES);

    private final DeferMode deferMode;

    SortBehavior(DeferMode deferMode) { this.deferMode = deferMode; }

    public DeferMode getDeferMode() { return deferMode; }
}
