/*
 * Changes the packed light an entity renderer uses so that an entity on a ship is lit by the
 * blocks around it in ship space. The ship is taken first from mounting data, then from dragging
 * information, and last from a lookup that is cached per entity and per tick. The entity's light
 * probe position is moved into ship coordinates, and the light found there is merged with the
 * vanilla value. If any check fails, the vanilla value is returned unchanged.
 */
package org.alrolio.mod.mixin.feature.shipyard_entities;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.alrolio.core.api.ships.ClientShip;
import org.alrolio.mod.common.VSGameUtilsKt;
import org.alrolio.mod.common.entity.ShipMountedToData;
import org.alrolio.mod.common.util.EntityDraggingInformation;
import org.alrolio.mod.common.util.IEntityDraggingInformationProvider;
import org.alrolio.mod.compat.ShipEntitySupport;

@Mixin(EntityRenderer.class)
public abstract class MixinShipEntityLight {

    /**
     * Weak keys let entries go once the entity is no longer referenced elsewhere. Each entry holds
     * the tick it was filled in and the ship found, which may be null, so a failed lookup is
     * remembered too.
     */
    @Unique
    private final Map<Entity, ShipEntitySupport.LightSupport> vsfix$lightSupports =
            new WeakHashMap<>();

    @ModifyReturnValue(method = "getPackedLightCoords", at = @At("RETURN"), require = 1)
    private int vsfix$shipLight(int packedLight, Entity entity, float partialTick) {
        ShipMountedToData data = VSGameUtilsKt.getShipMountedToData(entity, partialTick);
        // A mounted ship only counts if it is a ClientShip, because the render transform below is
        // read from it.
        ClientShip ship = data != null && data.getShipMountedTo() instanceof ClientShip mountedShip
                ? mountedShip : null;
        // Falls back to the last ship stood on, but only while that ship is dragging the entity
        // and the world's ship list holds it as a ClientShip.
        if (ship == null && entity instanceof IEntityDraggingInformationProvider dragging) {
            EntityDraggingInformation info = dragging.getDraggingInformation();
            if (info.isEntityBeingDraggedByAShip() && info.getLastShipStoodOn() != null
                    && VSGameUtilsKt.getShipObjectWorld(entity.level()).getAllShips()
                    .getById(info.getLastShipStoodOn()) instanceof ClientShip loadedShip) {
                ship = loadedShip;
            }
        }
        if (ship == null) {
            // Ship lookup is cached per entity for the current tick
            var cached = vsfix$lightSupports.get(entity);
            // An entry is reused only within the same tickCount, so ShipEntitySupport.find runs at
            // most once per entity per tick across repeated calls.
            if (cached != null && cached.tick() == entity.tickCount) {
                ship = cached.ship();
            } else {
                ship = ShipEntitySupport.find(entity);
                vsfix$lightSupports.put(entity,
                        new ShipEntitySupport.LightSupport(entity.tickCount, ship));
            }
        }
        if (ship == null) {
            return packedLight;
        }
        Vec3 probe = entity.getLightProbePosition(partialTick);
        // Uses the render transform, the one the ship is drawn with, to map the world probe into
        // ship space.
        Vector3d local = ship.getRenderTransform().getWorldToShip()
                .transformPosition(new Vector3d(probe.x, probe.y, probe.z));
        if (!local.isFinite()) {
            return packedLight;
        }
        BlockPos pos = BlockPos.containing(local.x, local.y, local.z);
        // The position must lie in a chunk the ship claims, checked with chunk coordinates (x >>
        // 4, so x = 37 gives chunk 2). Otherwise the probe is outside the ship and vanilla light
        // is kept.
        if (!ship.getChunkClaim().contains(pos.getX() >> 4, pos.getZ() >> 4)) {
            return packedLight;
        }
        // Light is only read where the level has the chunk.
        if (!entity.level().hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) {
            return packedLight;
        }
        int block = entity.level().getBrightness(LightLayer.BLOCK, pos);
        // Sky light starts from the vanilla value and is only lowered, never raised, where the
        // ship-space position cannot see the sky.
        int sky = LightTexture.sky(packedLight);
        if (!entity.level().canSeeSky(pos)) {
            sky = Math.min(sky, entity.level().getBrightness(LightLayer.SKY, pos));
        }
        // Block light takes the brighter of the two values, so vanilla 3 and ship 12 give 12, and
        // an entity already lit by the world is never darkened.
        return LightTexture.pack(Math.max(LightTexture.block(packedLight), block), sky);
    }
}
