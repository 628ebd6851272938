// Stand-in for the ship engine's ClientShip: a loaded ship on the client, with the transform it renders at.
package org.alrolio.core.api.ships;

public interface ClientShip extends LoadedShip {
    ShipTransform getRenderTransform();
}
