// Stand-in for Sodium's RenderSection: a 16-block section at section coordinates, maybe with a pending update.
package net.caffeinemc.mods.sodium.client.render.chunk;

public record RenderSection(int x, int y, int z, boolean pendingUpdate) {}
