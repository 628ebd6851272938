// Stand-in for the ship engine's PhysShip: the physics view a force inducer is handed each step.
package org.alrolio.core.api.ships;

import org.joml.Vector3dc;

public interface PhysShip {
    boolean isStatic();

    boolean getEnableKinematicVelocity();

    Vector3dc getVelocity();

    double getMass();

    void applyInvariantForce(Vector3dc force);
}
