// Stand-in for the ship engine's game glue: the ship world of a level, ship lookups and mount data.
package org.alrolio.mod.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.alrolio.core.api.ships.Ship;
import org.alrolio.core.api.ships.ShipObject;
import org.alrolio.core.api.ships.ShipWorld;
import org.alrolio.mod.common.entity.ShipMountedToData;
import org.joml.Vector3d;

public final class VSGameUtilsKt {
    private static final Map<Level, ShipWorld> WORLDS = new WeakHashMap<>();

    public static synchronized ShipWorld getShipObjectWorld(Level level) {
        return WORLDS.computeIfAbsent(level instanceof ClientLevel client ? client.server : level, key -> new ShipWorld());
    }

    public static String getDimensionId(Level level) { return level.dimension; }

    public static List<Ship> getShipsIntersecting(Level level, AABB box) {
        final List<Ship> ships = new ArrayList<>();
        for (ShipObject ship : getShipObjectWorld(level).ships) {
            if (ship.getChunkClaimDimension().equals(getDimensionId(level)) && ship.getWorldAABB().intersects(box)) ships.add(ship);
        }
        return ships;
    }

    public static ShipMountedToData getShipMountedToData(Entity entity, float partialTick) {
        if (entity.vehicle == null) return null;
        final BlockPos seat = BlockPos.containing(entity.vehicle.getX(), entity.vehicle.getY(), entity.vehicle.getZ());
        for (ShipObject ship : getShipObjectWorld(entity.level()).ships) {
            if (ship.getChunkClaim().contains(seat.getX() >> 4, seat.getZ() >> 4)) {
                return new ShipMountedToData(ship, new Vector3d(entity.vehicle.getX(), entity.vehicle.getY(), entity.vehicle.getZ()));
            }
        }
        return null;
    }
}
