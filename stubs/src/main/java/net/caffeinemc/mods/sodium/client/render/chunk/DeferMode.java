// Stand-in for Sodium's chunk build defer modes: an important rebuild waits unless deferring is off.
package net.caffeinemc.mods.sodium.client.render.chunk;

public enum DeferMode {
    ALWAYS, ONE_FRAME, ZERO_FRAMES;

    public ChunkUpdateType getImportantRebuildQueueType() {
        return this == ZERO_FRAMES ? ChunkUpdateType.IMPORTANT_REBUILD : ChunkUpdateType.REBUILD;
    }
}
