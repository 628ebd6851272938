/*
 * Keeps remote living entities on a moving ship both placed and animated relative to that ship.
 * Targets arrive through vsfix$acceptShipTarget with a ship id, local coordinates and a server
 * motion tick. Each accepted target stores its local position and arrival tick, plus a per-tick
 * step distance measured from the previous packet. At the head of aiStep, vsfix$prepareRemoteLerp
 * maps the stored position into world space with the ship's current transform and writes it into
 * the vanilla lerp target. updateWalkAnimation then gets a speed measured in ship space, so being
 * carried by the ship does not animate as walking. A passenger, a target older than 20 ticks or an
 * unloaded ship clears the target.
 */
package org.alrolio.mod.mixin.feature.shipyard_entities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.FlyingAnimal;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.alrolio.core.api.ships.ClientShip;
import org.alrolio.core.api.ships.LoadedShip;
import org.alrolio.core.api.ships.Ship;
import org.alrolio.mod.common.VSGameUtilsKt;
import org.alrolio.mod.common.util.EntityDraggingInformation;
import org.alrolio.mod.common.util.IEntityDraggingInformationProvider;
import org.alrolio.mod.compat.ShipEntitySupport;
import org.alrolio.mod.compat.ShipRemoteInterpolation;

@Mixin(LivingEntity.class)
public abstract class MixinShipRelativeAnimation implements ShipRemoteInterpolation {
    @Shadow
    protected double lerpX;
    @Shadow
    protected double lerpY;
    @Shadow
    protected double lerpZ;
    @Shadow
    protected int lerpSteps;

    /**
     * Ship and local position from the previous animation sample; movement within the ship is
     * measured against these one tick later.
     */
    @Unique
    private Long vsfix$animationShip;
    @Unique
    private Vector3d vsfix$localStepPosition;
    /**
     * Tick of the last sample. MIN_VALUE means there is none, so the same-tick reuse check never
     * matches.
     */
    @Unique
    private int vsfix$animationTick = Integer.MIN_VALUE;
    /**
     * Speed returned for the last sample, handed back if updateWalkAnimation runs again in the
     * same tick.
     */
    @Unique
    private float vsfix$stepDistance;
    /**
     * Ship of the active remote target; null means no ship-relative target is active.
     */
    @Unique
    private Long vsfix$packetShip;
    @Unique
    private Vector3d vsfix$packetLocalPosition;
    /**
     * Client tickCount when the last packet was accepted, used to age the target.
     */
    @Unique
    private int vsfix$packetTick = Integer.MIN_VALUE;
    /**
     * Ticks between the last two packets, clamped to 1..20; starts at 3.
     */
    @Unique
    private int vsfix$packetInterval = 3;
    /**
     * Per-tick distance derived from the last two packets and fed to the walk animation.
     */
    @Unique
    private float vsfix$packetStepDistance;
    /**
     * True once a ship packet has been accepted since the last clear; only then is the stored
     * packet position a base for a step distance.
     */
    @Unique
    private boolean vsfix$authoritative;
    /**
     * Highest motion tick accepted. Lower ticks are dropped, while equal ticks pass.
     */
    @Unique
    private long vsfix$serverMotionTick = Long.MIN_VALUE;

    @Override
    public void vsfix$acceptShipTarget(long shipId, double x, double y, double z, long motionTick) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // Only client-side entities that are not controlled locally take these targets; all others
        // keep their own motion.
        if (!entity.level().isClientSide || entity.isControlledByLocalInstance()) {
            return;
        }
        if (motionTick < vsfix$serverMotionTick) {
            return;
        }
        // Negative ship id: entity left the ship, coordinates are world coordinates
        if (shipId < 0L) {
            vsfix$clearRemoteTarget();
            vsfix$serverMotionTick = motionTick;
            if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                lerpX = x;
                lerpY = y;
                lerpZ = z;
                // At least 3 lerp steps, so the move back to world coordinates is spread over
                // ticks: 1 becomes 3 and 5 stays 5.
                lerpSteps = Math.max(3, lerpSteps);
            }
            return;
        }
        // Passengers are placed by their vehicle, so ship targets are ignored for them.
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || entity.isPassenger()) {
            return;
        }
        Vector3d localPosition = new Vector3d(x, y, z);
        float stepDistance = 0.0F;
        // On the first packet the stored tick is Long.MIN_VALUE, and this difference wraps to a
        // negative value, which the range check below rejects.
        long tickDelta = motionTick - vsfix$serverMotionTick;
        LoadedShip ship = VSGameUtilsKt.getShipObjectWorld(entity.level()).getLoadedShips().getById(shipId);
        // A step distance is estimated only when the previous packet was for the same ship and
        // arrived 1 to 20 ticks earlier.
        if (vsfix$authoritative && Long.valueOf(shipId).equals(vsfix$packetShip) && vsfix$packetLocalPosition != null
                && tickDelta > 0L && tickDelta <= 20L && ship != null) {
            // The local change is only rotated into world orientation, not translated, so the
            // ship's own motion adds nothing. For example, 0.6 blocks over a tickDelta of 3 gives
            // 0.2 per tick.
            Vector3d world = ship.getShipToWorld().transformDirection(new Vector3d(localPosition).sub(vsfix$packetLocalPosition));
            // Entities other than flying animals drop the vertical part, so only horizontal
            // movement drives the legs.
            if (!(entity instanceof FlyingAnimal)) {
                world.y = 0D;
            }
            if (world.isFinite()) {
                stepDistance = (float) (world.length() / tickDelta);
            }
        }
        vsfix$authoritative = true;
        vsfix$serverMotionTick = motionTick;
        vsfix$packetShip = shipId;
        vsfix$packetLocalPosition = localPosition;
        // Anything under 0.001 counts as standing still.
        vsfix$packetStepDistance = stepDistance < 0.001F ? 0.0F : stepDistance;
        // A delta of 3 stays 3, 40 becomes 20, and the negative first-packet delta becomes 1.
        vsfix$packetInterval = (int) Math.max(1L, Math.min(20L, tickDelta));
        vsfix$packetTick = entity.tickCount;
    }

    /**
     * Drops every remote and animation sample. For noPhysics entities still tied to the packet
     * ship, it also clears the dragging link and the carried movement and yaw.
     */
    @Unique
    private void vsfix$clearRemoteTarget() {
        LivingEntity entity = (LivingEntity) (Object) this;
        EntityDraggingInformation dragging = ((IEntityDraggingInformationProvider) entity).getDraggingInformation();
        if (entity.noPhysics && vsfix$packetShip != null && vsfix$packetShip.equals(dragging.getLastShipStoodOn())) {
            dragging.setLastShipStoodOn(null);
            dragging.setAddedMovementLastTick(new Vector3d());
            dragging.setAddedYawRotLastTick(0.0D);
        }
        vsfix$packetShip = null;
        vsfix$packetLocalPosition = null;
        vsfix$authoritative = false;
        vsfix$animationShip = null;
        vsfix$localStepPosition = null;
        vsfix$animationTick = Integer.MIN_VALUE;
    }

    @Inject(method = "aiStep", at = @At("HEAD"), require = 1)
    private void vsfix$remoteLivingTarget(CallbackInfo info) {
        vsfix$prepareRemoteLerp();
    }

    @Override
    public void vsfix$prepareRemoteLerp() {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (vsfix$packetShip == null) {
            return;
        }
        // Age is counted in client ticks since the packet was accepted; a negative age or one over
        // 20 ends ship-relative placement.
        int age = entity.tickCount - vsfix$packetTick;
        if (entity.isPassenger() || age < 0 || age > 20) {
            vsfix$clearRemoteTarget();
            return;
        }
        // The ship must be loaded as a ClientShip for its transform to be read.
        if (!(VSGameUtilsKt.getShipObjectWorld(entity.level()).getLoadedShips().getById(vsfix$packetShip)
                instanceof ClientShip ship) || vsfix$packetLocalPosition == null) {
            vsfix$clearRemoteTarget();
            return;
        }
        // The target is recomputed every tick from the stored local position, so it follows the
        // ship as it moves or turns between packets.
        Vector3d world = ship.getShipToWorld().transformPosition(new Vector3d(vsfix$packetLocalPosition));
        // A non-finite result leaves the previous lerp target in place and keeps the stored
        // target.
        if (!world.isFinite()) {
            return;
        }
        lerpX = world.x;
        lerpY = world.y;
        lerpZ = world.z;
        ((IEntityDraggingInformationProvider) entity).getDraggingInformation().setLastShipStoodOn(vsfix$packetShip);
    }

    /**
     * Replaces the speed the walk animation receives with movement measured relative to the ship.
     */
    @ModifyVariable(method = "updateWalkAnimation", at = @At("HEAD"), argsOnly = true, require = 1)
    private float vsfix$relativeSteps(float speed) {
        LivingEntity entity = (LivingEntity) (Object) this;
        EntityDraggingInformation dragging = ((IEntityDraggingInformationProvider) entity).getDraggingInformation();
        // The dragging ship is used only while the entity is actively being dragged.
        Long shipId = dragging.isEntityBeingDraggedByAShip() ? dragging.getLastShipStoodOn() : null;
        if (entity.isPassenger()) {
            vsfix$clearRemoteTarget();
            return speed;
        }
        // A remote entity with a live target uses the packet step distance. With an interval of 3,
        // that speed holds for ages 0 to 4, and ages 5 to 20 give 0, so the legs stop when packets
        // pause.
        if (entity.level().isClientSide && !entity.isControlledByLocalInstance() && vsfix$packetShip != null) {
            int age = entity.tickCount - vsfix$packetTick;
            LoadedShip ship = VSGameUtilsKt.getShipObjectWorld(entity.level())
                    .getLoadedShips().getById(vsfix$packetShip);
            if (age >= 0 && age <= 20 && ship != null) {
                return age <= Math.max(3, vsfix$packetInterval + 1) ? vsfix$packetStepDistance : 0.0F;
            }
            // Reaching here with a target means it is too old or its ship is unloaded.
            vsfix$clearRemoteTarget();
        }
        // A second call in the same tick returns the stored speed instead of re-sampling, which
        // would measure zero against the sample just taken.
        if (entity.tickCount == vsfix$animationTick
                && (shipId == null || shipId.equals(vsfix$animationShip))) {
            return vsfix$stepDistance;
        }
        Ship ship = shipId == null
                ? ShipEntitySupport.find(entity)
                : VSGameUtilsKt.getShipObjectWorld(entity.level()).getAllShips().getById(shipId);
        // With no ship found, the sample is reset and the vanilla speed is kept.
        if (ship == null) {
            vsfix$animationShip = null;
            vsfix$localStepPosition = null;
            vsfix$animationTick = Integer.MIN_VALUE;
            return speed;
        }
        shipId = ship.getId();
        Vector3d local = ship.getWorldToShip().transformPosition(new Vector3d(entity.getX(), entity.getY(), entity.getZ()));
        float stepSpeed = speed;
        // A speed is measured only from two finite samples on the same ship, so the first tick on
        // a ship keeps the vanilla speed.
        if (local.isFinite() && shipId.equals(vsfix$animationShip) && vsfix$localStepPosition != null) {
            Vector3d world = ship.getShipToWorld().transformDirection(new Vector3d(local).sub(vsfix$localStepPosition));
            if (!(entity instanceof FlyingAnimal)) {
                world.y = 0D;
            }
            if (world.isFinite()) {
                stepSpeed = (float) world.length();
            }
        }
        vsfix$animationShip = shipId;
        // A non-finite local position is stored as null, so the next tick starts a fresh sample.
        vsfix$localStepPosition = local.isFinite() ? local : null;
        vsfix$animationTick = entity.tickCount;
        return vsfix$stepDistance = stepSpeed;
    }
}
