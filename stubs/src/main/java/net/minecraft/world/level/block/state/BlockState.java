// Stand-in for Minecraft's BlockState: air, or a solid full-cube block.
package net.minecraft.world.level.block.state;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(VoxelShape shape) {
    public static final BlockState AIR = new BlockState(new VoxelShape(List.of()));
    public static final BlockState STONE = new BlockState(new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1))));

    /**
     * level and pos are ignored here; Minecraft passes them on to the block, whose shape may
     * depend on them.
     */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) { return shape; }
}
