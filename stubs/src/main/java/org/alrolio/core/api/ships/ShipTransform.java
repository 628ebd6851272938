// Stand-in for the ship engine's ShipTransform: where the ship's shipyard point stands in the world, and its rotation.
package org.alrolio.core.api.ships;

import org.joml.Matrix4d;
import org.joml.Matrix4dc;
import org.joml.Quaterniondc;
import org.joml.Vector3dc;

public record ShipTransform(Vector3dc positionInWorld, Vector3dc positionInShip, Quaterniondc rotation) {
    public Vector3dc getPositionInWorld() { return positionInWorld; }

    public Matrix4dc getShipToWorld() {
        return new Matrix4d().translation(positionInWorld).rotate(rotation)
                .translate(-positionInShip.x(), -positionInShip.y(), -positionInShip.z());
    }

    public Matrix4dc getWorldToShip() { return getShipToWorld().invert(new Matrix4d()); }
}
