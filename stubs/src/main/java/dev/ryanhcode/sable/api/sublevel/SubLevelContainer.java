// Stand-in for Sable's SubLevelContainer: a level's plot of chunks, bounds inclusive.
package dev.ryanhcode.sable.api.sublevel;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.level.Level;

public class SubLevelContainer {
    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();
    private final int minX, minZ, maxX, maxZ;

    public SubLevelContainer(int minX, int minZ, int maxX, int maxZ) {
        this.minX = minX;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxZ = maxZ;
    }

    public static synchronized void set(Level level, SubLevelContainer container) { CONTAINERS.put(level, container); }

    public static synchronized SubLevelContainer getContainer(Level level) { return CONTAINERS.get(level); }

    public boolean inBounds(int chunkX, int chunkZ) { return chunkX >= minX && chunkX <= maxX && chunkZ >= minZ && chunkZ <= maxZ; }
}
