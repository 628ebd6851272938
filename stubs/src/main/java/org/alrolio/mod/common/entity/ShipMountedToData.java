// Stand-in for the ship engine's ShipMountedToData: the ship an entity's vehicle stands in.
package org.alrolio.mod.common.entity;

import org.alrolio.core.api.ships.LoadedShip;
import org.joml.Vector3dc;

public class ShipMountedToData {
    private final LoadedShip shipMountedTo;
    private final Vector3dc mountPosInShip;

    public ShipMountedToData(LoadedShip shipMountedTo, Vector3dc mountPosInShip) {
        this.shipMountedTo = shipMountedTo;
        this.mountPosInShip = mountPosInShip;
    }

    public LoadedShip getShipMountedTo() { return shipMountedTo; }
}
