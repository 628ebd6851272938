/*
 * Sends server entities' positions, in the local space of the ship they stand on, to nearby
 * clients. register sets up an optional client-bound channel whose handler passes each payload to
 * ShipMotionClient on the client's main thread. snapshot picks the ship, first from the entity's
 * dragging information and otherwise by the same standing test ShipEntitySupport uses, then builds
 * the payload. send delivers it to players that track the entity's chunk.
 */
package org.alrolio.mod.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.joml.Vector3d;
import org.slf4j.LoggerFactory;
import org.alrolio.core.api.ships.LoadedShip;
import org.alrolio.mod.common.VSGameUtilsKt;
import org.alrolio.mod.common.util.IEntityDraggingInformationProvider;

@EventBusSubscriber(modid = "alrolio", bus = EventBusSubscriber.Bus.MOD)
public final class ShipMotionNetwork {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // optional() lets clients without this channel connect, so send checks each player's
        // channel before sending.
        event.registrar("kiura_ship_motion_1").optional()
                .playToClient(ShipMotionPayload.TYPE, ShipMotionPayload.CODEC, (payload, context) ->
                        context.enqueueWork(() -> ShipMotionClient.accept(payload)));
        LoggerFactory.getLogger(ShipMotionNetwork.class)
                .info("Kiura ship-local motion synchronization registered (2026-11-09-r4)");
    }

    public static ShipMotionPayload snapshot(final Entity entity) {
        if (entity.isPassenger() || !(entity.level() instanceof ServerLevel level)) return null;
        LoadedShip ship = null;
        final var dragging = ((IEntityDraggingInformationProvider) entity).getDraggingInformation();
        // A ship that is dragging the entity takes priority. If getById gives null because that
        // ship is no longer loaded, the code falls through to the search.
        if (dragging.isEntityBeingDraggedByAShip() && dragging.getLastShipStoodOn() != null) {
            ship = VSGameUtilsKt.getShipObjectWorld(level).getLoadedShips().getById(dragging.getLastShipStoodOn());
        }
        if (ship == null) {
            final double x = entity.getX(), y = entity.getY(), z = entity.getZ();
            if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) return null;
            // Same search box and standing test as ShipEntitySupport.findAt, but run against the
            // server level and any loaded ship.
            final AABB search = new AABB(x - 0.4, y - 0.8, z - 0.4, x + 0.4, y + 0.2, z + 0.4);
            for (final var candidate : VSGameUtilsKt.getShipsIntersecting(level, search)) {
                final var loaded = VSGameUtilsKt.getShipObjectWorld(level).getLoadedShips().getById(candidate.getId());
                if (loaded == null) continue;
                final Vector3d local = loaded.getWorldToShip().transformPosition(new Vector3d(x, y - 0.08, z));
                if (!local.isFinite()) continue;
                final BlockPos support = BlockPos.containing(local.x, local.y, local.z);
                if (!loaded.getChunkClaim().contains(support.getX() >> 4, support.getZ() >> 4)
                        || !level.hasChunk(support.getX() >> 4, support.getZ() >> 4)) continue;
                boolean standing = false;
                // The standing flag ends both loops at the first matching collision box.
                for (int dy = 0; dy <= 1 && !standing; dy++) {
                    final BlockPos pos = support.below(dy);
                    for (final AABB box : level.getBlockState(pos).getCollisionShape(level, pos).toAabbs()) {
                        if (box.inflate(0.03).contains(local.x - pos.getX(), local.y - pos.getY(), local.z - pos.getZ())) {
                            standing = true;
                            break;
                        }
                    }
                }
                if (standing) {
                    ship = loaded;
                    break;
                }
            }
        }
        if (ship == null) return null;
        // The payload uses the feet position itself, not the point 0.08 lower used for the
        // standing test, together with the current game time as its tick.
        final Vector3d local = ship.getWorldToShip().transformPosition(new Vector3d(entity.getX(), entity.getY(), entity.getZ()));
        return local.isFinite() ? new ShipMotionPayload(entity.getId(), entity.getUUID(), ship.getId(), level.getGameTime(), local.x, local.y, local.z) : null;
    }

    public static void send(final Entity entity, final ShipMotionPayload payload) {
        if (!(entity.level() instanceof ServerLevel level)) return;
        // Players tracking the entity's chunk are the candidates. The entity itself is skipped, so
        // a player is never sent its own motion.
        for (final ServerPlayer player : level.getChunkSource().chunkMap.getPlayers(entity.chunkPosition(), false)) {
            if (player == entity || !NetworkRegistry.hasChannel(player.connection, ShipMotionPayload.TYPE.id())) continue;
            PacketDistributor.sendToPlayer(player, payload);
        }
    }
}
