// Stand-in for the ship engine's ship world of one game: its ships, the physics step and the dragging of entities.
package org.alrolio.core.api.ships;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.joml.Vector3d;

public class ShipWorld {
    public final QueryableShipData<ShipObject> ships = new QueryableShipData<>();

    public QueryableShipData<? extends LoadedServerShip> getLoadedShips() { return ships; }

    public QueryableShipData<? extends Ship> getAllShips() { return ships; }

    public void physicsStep(double dt) {
        for (ShipObject ship : ships) ship.step(dt);
    }

    public void drag(Level level) {
        for (Entity entity : level.entities) {
            final Long id = entity.getDraggingInformation().getLastShipStoodOn();
            final ShipObject ship = id == null ? null : ships.getById(id);
            if (ship == null || ship.previous == null) continue;
            final Vector3d at = ship.getShipToWorld().transformPosition(
                    ship.previous.getWorldToShip().transformPosition(new Vector3d(entity.getX(), entity.getY(), entity.getZ())));
            entity.setPos(at.x, at.y, at.z);
        }
    }
}
