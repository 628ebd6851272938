// Stand-in for Sodium's chunk update queue types.
package net.caffeinemc.mods.sodium.client.render.chunk;

public enum ChunkUpdateType { REBUILD, IMPORTANT_REBUILD }
