// Stand-in for the ship engine's Ship: id, transform, chunk claim and dimension.
package org.alrolio.core.api.ships;

import org.joml.Matrix4dc;

public interface Ship {
    long getId();

    ShipTransform getTransform();

    ChunkClaim getChunkClaim();

    String getChunkClaimDimension();

    default Matrix4dc getShipToWorld() { return getTransform().getShipToWorld(); }

    default Matrix4dc getWorldToShip() { return getTransform().getWorldToShip(); }
}
