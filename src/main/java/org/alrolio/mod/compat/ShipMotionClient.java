/*
 * Applies a received ship-local position to a remote entity on the client. Payloads for the local
 * player, for unknown ids, and for ids whose UUID no longer matches are dropped.
 */
package org.alrolio.mod.compat;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public final class ShipMotionClient {
    public static void accept(final ShipMotionPayload payload) {
        final Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        final Entity entity = minecraft.level.getEntity(payload.entityId());
        if (entity == minecraft.player || entity == null || !entity.getUUID().equals(payload.entityUuid())) return;
        if (entity instanceof ShipRemoteInterpolation interpolation) {
            interpolation.vsfix$acceptShipTarget(payload.shipId(), payload.x(), payload.y(), payload.z(), payload.tick());
        }
    }
}
