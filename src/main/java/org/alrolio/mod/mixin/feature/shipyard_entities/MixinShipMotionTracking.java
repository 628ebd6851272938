/*
 * On the server, after each tracking update, periodically sends a living entity's ship-relative
 * position through ShipMotionNetwork. A non-null snapshot marks the entity as on a ship. The first
 * null snapshot after that sends one leave packet with world coordinates.
 */
package org.alrolio.mod.mixin.feature.shipyard_entities;

import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.alrolio.mod.compat.ShipMotionNetwork;
import org.alrolio.mod.compat.ShipMotionPayload;

@Mixin(ServerEntity.class)
public abstract class MixinShipMotionTracking {
    @Shadow
    @Final
    private Entity entity;
    /**
     * Counts sendChanges calls for this tracked entity; only the 3rd, 6th, 9th and later multiples
     * of three send anything.
     */
    @Unique
    private int vsfix$motionCounter;
    /**
     * Records whether the last packet sent was ship-relative, so the leave packet goes out once
     * rather than on every update off a ship.
     */
    @Unique
    private boolean vsfix$wasOnShip;

    @Inject(method = "sendChanges", at = @At("TAIL"))
    private void vsfix$syncDeckTarget(CallbackInfo info) {
        // Living entities are synced every third call
        if (!(entity instanceof LivingEntity) || ++vsfix$motionCounter % 3 != 0) {
            return;
        }
        ShipMotionPayload payload = ShipMotionNetwork.snapshot(entity);
        if (payload != null) {
            vsfix$wasOnShip = true;
            ShipMotionNetwork.send(entity, payload);
        } else if (vsfix$wasOnShip) {
            // Negative ship id tells the client the entity has left the ship
            vsfix$wasOnShip = false;
            // Game time goes in as the motion tick, so this packet can be ordered against the ship
            // packets sent before it.
            ShipMotionNetwork.send(entity, new ShipMotionPayload(entity.getId(), entity.getUUID(),
                    -1L, entity.level().getGameTime(), entity.getX(), entity.getY(), entity.getZ()));
        }
    }
}
