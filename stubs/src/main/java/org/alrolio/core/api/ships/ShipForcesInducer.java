// Stand-in for the ship engine's ShipForcesInducer: an attachment the physics step asks for forces.
package org.alrolio.core.api.ships;

public interface ShipForcesInducer {
    void applyForces(PhysShip ship);
}
