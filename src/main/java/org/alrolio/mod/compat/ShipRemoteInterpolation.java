/*
 * Lets ShipMotionClient pass a ship-local target position and tick to an entity.
 */
package org.alrolio.mod.compat;

public interface ShipRemoteInterpolation {
    void vsfix$prepareRemoteLerp();
    void vsfix$acceptShipTarget(long shipId, double x, double y, double z, long tick);
}
