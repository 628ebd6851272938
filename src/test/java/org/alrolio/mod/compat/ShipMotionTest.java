/*
 * Checks the ship motion payload: its codec and optional channel, how the server sends the deck
 * positions of riding entities to players that have the channel, and how the client keeps its
 * copies on their deck spots while dropping stale or self-directed packets. Its static helpers
 * build a five-by-five ship, place entities in ship space and tick the server, then the client;
 * ShipEntityTest uses them too.
 */
package org.alrolio.mod.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.alrolio.core.api.ships.ShipObject;
import org.alrolio.mod.common.VSGameUtilsKt;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class ShipMotionTest {
    static final int X = 65536, Z = 65536;

    /** A 5 by 5 deck at y 64 in the shipyard, its centre at world (0, 80, 0). */
    static ShipObject ship(ServerLevel level) {
        return VSGameUtilsKt.getShipObjectWorld(level).createShip(level, 1, new BlockPos(X, 64, Z), new BlockPos(X + 4, 64, Z + 4), new Vector3d(0, 80, 0));
    }

    /**
     * Local coordinates are shipyard coordinates; the ship's current transform turns them into the
     * world position.
     */
    static void place(ShipObject ship, Entity entity, double localX, double localY, double localZ) {
        final Vector3d at = ship.getShipToWorld().transformPosition(new Vector3d(localX, localY, localZ));
        entity.setPos(at.x, at.y, at.z);
    }

    /** Puts the entity on the deck spot and lets the ship drag it, then adds it to the level. */
    static <E extends Entity> E onDeck(ShipObject ship, E entity, double localX, double localZ) {
        place(ship, entity, localX, 65, localZ);
        entity.getDraggingInformation().setLastShipStoodOn(ship.getId());
        ((ServerLevel) entity.level()).addFreshEntity(entity);
        return entity;
    }

    /**
     * Each tick runs the server level first, then the client.
     */
    static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            Minecraft.getInstance().tick();
        }
    }

    static List<ShipMotionPayload> payloads(ServerPlayer player, Entity about) {
        // Every received payload is cast, so a payload of another type would fail here with
        // ClassCastException; the filter keeps only those about one entity, matched by id.
        return player.connection.received.stream().map(ShipMotionPayload.class::cast).filter(p -> p.entityId() == about.getId()).toList();
    }

    @Test
    void payloadRoundTripsOnAnOptionalChannel() {
        new ServerLevel("minecraft:overworld");
        // Ship id 3, tick 99 and a far z of 1e9 check that every field survives encoding and then
        // decoding.
        final ShipMotionPayload payload = new ShipMotionPayload(300, UUID.randomUUID(), 3L, 99L, 1.5, -2.25, 1e9);
        final RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        ShipMotionPayload.CODEC.encode(buffer, payload);
        assertEquals(payload, ShipMotionPayload.CODEC.decode(buffer));
        assertEquals("alrolio:kiura_ship_motion", ShipMotionPayload.TYPE.id().toString());
        assertTrue(NetworkRegistry.get(ShipMotionPayload.TYPE.id()).optional());
    }

    @Test
    void serverSendsDeckPositionEveryThirdTickAndOneLeavePacket() {
        final ServerLevel level = new ServerLevel("minecraft:overworld");
        final ShipObject ship = ship(level);
        ship.velocity.set(2, 0, 0);
        final ServerPlayer modded = Minecraft.getInstance().connect(level);
        // This player's connection is built with an empty set, and it is expected to receive
        // nothing.
        final ServerPlayer vanilla = new ServerPlayer(level, new ServerGamePacketListenerImpl(Set.of(), null));
        level.addFreshEntity(vanilla);
        final LivingEntity zombie = onDeck(ship, new LivingEntity(level), X + 2.5, Z + 1.5);
        // Seven ticks give sends on ticks 3 and 6, so two payloads, the second stamped with tick
        // 6.
        for (int i = 0; i < 7; i++) level.tick();
        final List<ShipMotionPayload> sent = payloads(modded, zombie);
        assertEquals(2, sent.size());
        assertEquals(List.of(zombie.getUUID(), 1L, 6L), List.of(sent.get(1).entityUuid(), sent.get(1).shipId(), sent.get(1).tick()));
        // The position sent is the shipyard spot itself, not its world position.
        assertEquals(0, new Vector3d(X + 2.5, 65, Z + 1.5).distance(sent.get(1).x(), sent.get(1).y(), sent.get(1).z()), 1e-6);
        assertTrue(vanilla.connection.received.isEmpty());
        // No payload is sent to a player about itself.
        assertTrue(payloads(modded, modded).isEmpty());

        zombie.getDraggingInformation().setLastShipStoodOn(null);
        zombie.setPos(40, 64, 40);
        // Off the ship, the next third tick, 9, sends one leave payload with ship id -1 and the
        // world position (40, 64, 40); ticks 12 and 15 send nothing more, leaving three payloads
        // in all.
        for (int i = 0; i < 9; i++) level.tick();
        assertEquals(List.of(new ShipMotionPayload(zombie.getId(), zombie.getUUID(), -1L, 9L, 40, 64, 40)), payloads(modded, zombie).subList(2, 3));
        assertEquals(3, payloads(modded, zombie).size());
    }

    @Test
    void clientCopiesStayOnTheirDeckSpotsWhileTheShipMovesAndTurns() {
        final ServerLevel level = new ServerLevel("minecraft:overworld");
        final ShipObject ship = ship(level);
        ship.velocity.set(4, 0, 1);
        ship.angularVelocity.set(0, 0.5, 0);
        final Minecraft client = Minecraft.getInstance();
        final ServerPlayer modded = client.connect(level);
        final LivingEntity zombie = onDeck(ship, new LivingEntity(level), X + 1.5, Z + 1.5);
        final ServerPlayer other = onDeck(ship, new ServerPlayer(level, new ServerGamePacketListenerImpl(Set.of(), null)), X + 3.5, Z + 2.5);
        // The second player's client copy is a RemotePlayer.
        assertInstanceOf(RemotePlayer.class, client.level.getEntity(other.getId()));
        tick(level, 40);
        // After 40 ticks of moving at (4, 0, 1) and turning at 0.5, both copies still sit within
        // 0.02 of their deck spots.
        assertOnSpot(ship, client.level.getEntity(zombie.getId()), X + 1.5, Z + 1.5);
        assertOnSpot(ship, client.level.getEntity(other.getId()), X + 3.5, Z + 2.5);

        // This payload is one tick older than the last one sent for the zombie, so the copy must
        // ignore its new spot (X + 4.5, Z + 4.5).
        PacketDistributor.sendToPlayer(modded, new ShipMotionPayload(zombie.getId(), zombie.getUUID(), 1L, payloads(modded, zombie).getLast().tick() - 1, X + 4.5, 65, Z + 4.5));
        final Vector3d player = new Vector3d(client.player.getX(), client.player.getY(), client.player.getZ());
        // A payload about the client's own player must not move it, even when it carries the
        // current tick.
        PacketDistributor.sendToPlayer(modded, new ShipMotionPayload(client.player.getId(), client.player.getUUID(), 1L, level.getGameTime(), X + 4.5, 65, Z + 4.5));
        tick(level, 1);
        assertOnSpot(ship, client.level.getEntity(zombie.getId()), X + 1.5, Z + 1.5);
        assertEquals(player, new Vector3d(client.player.getX(), client.player.getY(), client.player.getZ()));
    }

    static void assertOnSpot(ShipObject ship, Entity copy, double localX, double localZ) {
        // Deck spots are at y 65, one above the deck; 0.02 is the allowed distance in blocks.
        assertEquals(0, ship.getShipToWorld().transformPosition(new Vector3d(localX, 65, localZ)).distance(copy.getX(), copy.getY(), copy.getZ()), 0.02);
    }
}
