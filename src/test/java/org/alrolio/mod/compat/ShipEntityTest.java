/*
 * Checks client-side behaviour of entities on a ship deck: walk speed counts only movement
 * relative to the deck, light is read at the shipyard position, and support lookup finds the ship
 * only under a client entity standing on it. It reuses the ship, placement and tick helpers of
 * ShipMotionTest, so X, Z and the deck at y 64 mean the same here.
 */
package org.alrolio.mod.compat;

import static org.alrolio.mod.compat.ShipMotionTest.X;
import static org.alrolio.mod.compat.ShipMotionTest.Z;
import static org.alrolio.mod.compat.ShipMotionTest.onDeck;
import static org.alrolio.mod.compat.ShipMotionTest.place;
import static org.alrolio.mod.compat.ShipMotionTest.ship;
import static org.alrolio.mod.compat.ShipMotionTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import org.alrolio.core.api.ships.ShipObject;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class ShipEntityTest {
    @Test
    void walkAnimationFollowsTheDeckNotTheShip() {
        final ServerLevel level = new ServerLevel("minecraft:overworld");
        final ShipObject ship = ship(level);
        ship.velocity.set(4, 0, 0);
        ship.angularVelocity.set(0, 0.4, 0);
        final Minecraft client = Minecraft.getInstance();
        final ServerPlayer modded = client.connect(level);
        place(ship, client.player, X + 0.5, 65, Z + 0.5);
        client.player.getDraggingInformation().setLastShipStoodOn(1L);
        tick(level, 3);
        final double x = client.player.getX();
        tick(level, 1);
        assertEquals(0, client.player.walkSpeed, 1e-6);
        // The ship moves 4 blocks a second, 0.2 a tick at 20 ticks a second, yet walk speed stays
        // 0 because the player does not move on the deck.
        assertEquals(0.2, Math.abs(client.player.getX() - x), 0.05);
        for (int i = 0; i < 3; i++) {
            // Going back through world-to-ship makes each step 0.25 along the deck, whatever the
            // ship's motion and turn, and walk speed reports just that step.
            final Vector3d local = ship.getWorldToShip().transformPosition(new Vector3d(client.player.getX(), client.player.getY(), client.player.getZ()));
            place(ship, client.player, local.x + 0.25, 65, local.z);
            tick(level, 1);
            assertEquals(0.25, client.player.walkSpeed, 1e-6);
        }

        final LivingEntity zombie = onDeck(ship, new LivingEntity(level), X + 0.5, Z + 2.5);
        final LivingEntity copy = (LivingEntity) client.level.getEntity(zombie.getId());
        // Nine server-side deck steps of 0.1 show up as a walk speed of 0.1 on the client copy.
        for (int i = 1; i <= 9; i++) {
            place(ship, zombie, X + 0.5 + 0.1 * i, 65, Z + 2.5);
            tick(level, 1);
        }
        assertEquals(0.1, copy.walkSpeed, 1e-6);
        // With the modded player 1000 blocks away, the copy keeps 0.1 for three more ticks and
        // reads 0 on the fourth.
        modded.setPos(1000, 64, 1000);
        tick(level, 3);
        assertEquals(0.1, copy.walkSpeed, 1e-6);
        tick(level, 1);
        assertEquals(0, copy.walkSpeed);

        modded.setPos(0, 64, 0);
        zombie.getDraggingInformation().setLastShipStoodOn(null);
        zombie.setPos(30, 64, 30);
        tick(level, 25);
        final double copyX = copy.getX(), copyZ = copy.getZ();
        zombie.setPos(31, 64, 30);
        tick(level, 1);
        // Off the ship, the copy's walk speed is its plain horizontal move, compared as a float
        // because walkSpeed is one.
        assertEquals((float) Math.hypot(copy.getX() - copyX, copy.getZ() - copyZ), copy.walkSpeed, 1e-6);
    }

    @Test
    void entitiesOnDeckAreLitByTheirShipyardPosition() {
        final ServerLevel level = new ServerLevel("minecraft:overworld");
        final ShipObject ship = ship(level);
        final Minecraft client = Minecraft.getInstance();
        client.connect(level);
        final LivingEntity entity = new LivingEntity(client.level);
        place(ship, entity, X + 2.5, 65, Z + 2.5);
        level.setBlock(new BlockPos(X + 2, 68, Z + 2), BlockState.STONE);
        level.setLight(new BlockPos(X + 2, 65, Z + 2), 12, 3);
        level.setLight(BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()), 4, 0);
        final EntityRenderer renderer = new EntityRenderer();
        // The shipyard cell's light (12, 3) wins over the 4 and 0 set at the entity's world
        // position.
        assertEquals(LightTexture.pack(12, 3), renderer.getPackedLightCoords(entity, 0));

        // After a new tick count and a move 10 blocks off the deck spot, the entity reads its
        // world cell: block 4, sky 15.
        entity.tickCount++;
        entity.setPos(entity.getX() + 10, entity.getY(), entity.getZ());
        level.setLight(BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()), 4, 0);
        assertEquals(LightTexture.pack(4, 15), renderer.getPackedLightCoords(entity, 0));
        // Raised 0.6 above the deck, it is lit from the shipyard again while its vehicle stands on
        // the deck spot.
        place(ship, entity, X + 2.5, 65.6, Z + 2.5);
        entity.vehicle = new Entity(client.level);
        entity.vehicle.setPos(X + 2.5, 65, Z + 2.5);
        assertEquals(LightTexture.pack(12, 3), renderer.getPackedLightCoords(entity, 0));

        entity.vehicle = null;
        entity.getDraggingInformation().setLastShipStoodOn(1L);
        // With shipyard chunk (4096, 4096) unloaded on the client, the light falls to block 0, sky
        // 15.
        client.level.unloadedChunks.add(new ChunkPos(X >> 4, Z >> 4));
        assertEquals(LightTexture.pack(0, 15), renderer.getPackedLightCoords(entity, 0));
    }

    @Test
    void onlyTheDeckUnderAClientEntitySupportsIt() {
        final ServerLevel level = new ServerLevel("minecraft:overworld");
        final ShipObject ship = ship(level);
        ship.angularVelocity.set(0, 1, 0);
        level.tick();
        final Minecraft client = Minecraft.getInstance();
        client.connect(level);
        final Entity entity = new Entity(client.level);
        // After one tick turning at 1, local (X + 4.9, Z + 0.1) still lies over the deck, which
        // spans X to X + 5; X + 5.5 is past its edge, and y 67 is two blocks above its top.
        place(ship, entity, X + 4.9, 65, Z + 0.1);
        assertSame(ship, ShipEntitySupport.find(entity));
        place(ship, entity, X + 5.5, 65, Z + 0.5);
        assertNull(ShipEntitySupport.find(entity));
        place(ship, entity, X + 2.5, 67, Z + 2.5);
        assertNull(ShipEntitySupport.find(entity));
        // A server-side player on the same spot gets no support.
        final ServerPlayer onServer = new ServerPlayer(level, new ServerGamePacketListenerImpl(Set.of(), null));
        place(ship, onServer, X + 2.5, 65, Z + 2.5);
        assertNull(ShipEntitySupport.find(onServer));
    }
}
