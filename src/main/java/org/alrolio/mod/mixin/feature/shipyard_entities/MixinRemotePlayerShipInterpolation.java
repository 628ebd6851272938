/*
 * Before each AI step of a remote player, re-aims its interpolation target at the position it last
 * received relative to a ship, using the hook that the living-entity mixin implements.
 */
package org.alrolio.mod.mixin.feature.shipyard_entities;

import net.minecraft.client.player.RemotePlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.alrolio.mod.compat.ShipRemoteInterpolation;

@Mixin(RemotePlayer.class)
public abstract class MixinRemotePlayerShipInterpolation {

    /**
     * Runs at the head so the lerp target is already set when the rest of aiStep reads it.
     */
    @Inject(method = "aiStep", at = @At("HEAD"), require = 1)
    private void vsfix$shipRelativeTarget(CallbackInfo info) {
        ((ShipRemoteInterpolation) this).vsfix$prepareRemoteLerp();
    }

}
