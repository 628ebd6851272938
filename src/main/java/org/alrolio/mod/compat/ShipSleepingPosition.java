package org.alrolio.mod.compat;

import org.alrolio.mod.common.entity.ShipMountedToData;

/** Entity-local storage for the VS ship that supports an entity's sleeping pose. */
public interface ShipSleepingPosition {
    /**
     * Returns the stored ship mount that the entity's sleeping pose is tied to.
     */
    ShipMountedToData vsfix$getSleepingShipMount();
}
