// Stand-in for the ship engine's ship world of one game: its ships, the physics step and the dragging of an entity near its ship by the ship's last move.
package org.alrolio.core.api.ships;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class ShipWorld {
    public final QueryableShipData<ShipObject> ships = new QueryableShipData<>();

    public QueryableShipData<? extends LoadedServerShip> getLoadedShips() { return ships; }

    public QueryableShipData<? extends Ship> getAllShips() { return ships; }

    public ShipObject createShip(Level level, long id, BlockPos from, BlockPos to, Vector3dc position) {
        for (int x = from.getX(); x <= to.getX(); x++) for (int y = from.getY(); y <= to.getY(); y++) for (int z = from.getZ(); z <= to.getZ(); z++) {
            level.setBlock(new BlockPos(x, y, z), BlockState.STONE);
        }
        final ShipObject ship = new ShipObject(id, level.dimension, new ChunkClaim(from.getX() >> 4, from.getZ() >> 4, to.getX() >> 4, to.getZ() >> 4),
                new AABB(from.getX(), from.getY(), from.getZ(), to.getX() + 1, to.getY() + 1, to.getZ() + 1), position);
        ships.add(ship);
        return ship;
    }

    public void physicsStep(double dt) {
        for (ShipObject ship : ships) ship.step(dt);
    }

    public void drag(Entity entity) {
        final Long id = entity.getDraggingInformation().getLastShipStoodOn();
        final ShipObject ship = id == null ? null : ships.getById(id);
        if (ship == null || ship.previous == null) return;
        final Vector3d at = ship.previous.getWorldToShip().transformPosition(new Vector3d(entity.getX(), entity.getY(), entity.getZ()));
        if (!ship.shipBox.inflate(1).contains(at.x, at.y, at.z)) {
            entity.getDraggingInformation().setLastShipStoodOn(null);
            return;
        }
        ship.getShipToWorld().transformPosition(at);
        entity.setPos(at.x, at.y, at.z);
    }
}
