// Stand-in for Minecraft's Level: blocks, light, loaded chunks and entities, as the host sets them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final boolean isClientSide;
    public final String dimension;
    public final List<Entity> entities = new ArrayList<>();
    public final Set<ChunkPos> unloadedChunks = new HashSet<>();
    private final Map<BlockPos, BlockState> blocks;
    private final Map<BlockPos, int[]> light;
    protected long gameTime;

    protected Level(boolean isClientSide, String dimension, Level shared) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
        this.blocks = shared == null ? new HashMap<>() : shared.blocks;
        this.light = shared == null ? new HashMap<>() : shared.light;
    }

    public long getGameTime() { return gameTime; }

    /**
     * Every chunk counts as loaded unless listed in unloadedChunks, whereas Minecraft's hasChunk
     * asks the chunk source.
     */
    public boolean hasChunk(int x, int z) { return !unloadedChunks.contains(new ChunkPos(x, z)); }

    public boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }

    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    public void setLight(BlockPos pos, int block, int sky) { light.put(pos, new int[] {sky, block}); }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY && canSeeSky(pos)) return 15;
        final int[] values = light.get(pos);
        return values == null ? 0 : values[layer.ordinal()];
    }

    public boolean canSeeSky(BlockPos pos) {
        for (var block : blocks.entrySet()) {
            final BlockPos at = block.getKey();
            if (at.getX() == pos.getX() && at.getZ() == pos.getZ() && at.getY() > pos.getY() && block.getValue() != BlockState.AIR) return false;
        }
        return true;
    }

    protected void tickEntities() {
        for (Entity entity : List.copyOf(entities)) entity.tick();
    }
}
