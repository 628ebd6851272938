// Stand-in for the ship engine's EntityDraggingInformation: the ship an entity last stood on, which drags it.
package org.alrolio.mod.common.util;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class EntityDraggingInformation {
    private Long lastShipStoodOn;
    private Vector3dc addedMovementLastTick = new Vector3d();
    private double addedYawRotLastTick;

    public Long getLastShipStoodOn() { return lastShipStoodOn; }

    public void setLastShipStoodOn(Long id) { lastShipStoodOn = id; }

    public void setAddedMovementLastTick(Vector3dc movement) { addedMovementLastTick = movement; }

    public void setAddedYawRotLastTick(double yaw) { addedYawRotLastTick = yaw; }

    public boolean isEntityBeingDraggedByAShip() { return lastShipStoodOn != null; }
}
