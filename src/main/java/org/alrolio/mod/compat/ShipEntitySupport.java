/*
 * Decides, on the client, which loaded ship an entity is standing on. findAt gathers ships whose
 * bounds meet a small box around the feet and returns the first one that supportsAt accepts.
 * supportsAt moves a point just below the feet into ship space and tests it against the collision
 * boxes of the blocks there.
 */
package org.alrolio.mod.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3d;
import org.alrolio.core.api.ships.ClientShip;
import org.alrolio.mod.common.VSGameUtilsKt;

/** Finds the client ship whose blocks support an entity. */
public final class ShipEntitySupport {
    private ShipEntitySupport() {}

    public record LightSupport(int tick, ClientShip ship) {}

    public static ClientShip find(final Entity entity) {
        return findAt(entity, entity.getX(), entity.getY(), entity.getZ());
    }

    public static ClientShip findAt(final Entity entity, final double x, final double y, final double z) {
        if (!entity.level().isClientSide) return null;
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) return null;
        // The box spans 0.4 either side horizontally, 0.8 below and 0.2 above the given position.
        final AABB search = new AABB(x - 0.4, y - 0.8, z - 0.4, x + 0.4, y + 0.2, z + 0.4);
        final var loaded = VSGameUtilsKt.getShipObjectWorld(entity.level()).getLoadedShips();
        for (final var candidate : VSGameUtilsKt.getShipsIntersecting(entity.level(), search)) {
            if (loaded.getById(candidate.getId()) instanceof ClientShip ship && supportsAt(entity, ship, x, y, z)) return ship;
        }
        return null;
    }

    public static boolean supports(final Entity entity, final ClientShip ship) {
        return supportsAt(entity, ship, entity.getX(), entity.getY(), entity.getZ());
    }

    public static boolean supportsAt(
            final Entity entity,
            final ClientShip ship,
            final double worldX,
            final double worldY,
            final double worldZ
    ) {
        // The point is 0.08 below the feet, so an entity resting on a block top falls inside that
        // block's cell.
        final Vector3d local = ship.getWorldToShip().transformPosition(new Vector3d(worldX, worldY - 0.08, worldZ));
        if (!local.isFinite()) return false;
        final BlockPos support = BlockPos.containing(local.x, local.y, local.z);
        if (!ship.getChunkClaim().contains(support.getX() >> 4, support.getZ() >> 4)) return false;
        if (!entity.level().hasChunk(support.getX() >> 4, support.getZ() >> 4)) return false;
        // The cell holding the point and the one below it are tested. Each collision box is grown
        // by 0.03 and compared in block-relative coordinates. Example: local y 64.95 gives block
        // 64 and offset 0.95, which is inside a full block's box.
        for (int dy = 0; dy <= 1; dy++) {
            final BlockPos pos = support.below(dy);
            for (final AABB box : entity.level().getBlockState(pos).getCollisionShape(entity.level(), pos).toAabbs()) {
                if (box.inflate(0.03).contains(local.x - pos.getX(), local.y - pos.getY(), local.z - pos.getZ())) return true;
            }
        }
        return false;
    }
}
