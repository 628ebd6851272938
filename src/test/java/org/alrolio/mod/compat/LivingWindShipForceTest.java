/*
 * Checks the wind force on ships: which ships of a level get it, from which tick, how large it is,
 * and that it stops once the wind is removed.
 */
package org.alrolio.mod.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.macatmovie.livingwind.api.WindApi;
import com.macatmovie.livingwind.wind.WindSnapshot;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import org.alrolio.core.api.ships.ChunkClaim;
import org.alrolio.core.api.ships.ShipObject;
import org.alrolio.mod.common.VSGameUtilsKt;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class LivingWindShipForceTest {
    /**
     * Registers the ship straight into the level's ship list, placed 64 blocks apart by id, so its
     * dimension can differ from the level's.
     */
    static ShipObject ship(ServerLevel level, long id, String dimension) {
        final ShipObject ship = new ShipObject(id, dimension, new ChunkClaim(0, 0, 0, 0), new AABB(0, 0, 0, 1, 1, 1), new Vector3d(id * 64, 80, 0));
        VSGameUtilsKt.getShipObjectWorld(level).ships.add(ship);
        return ship;
    }

    @Test
    void windPushesShipsOfTheLevelTowardWindSpeed() {
        final ServerLevel level = new ServerLevel("minecraft:overworld");
        final ShipObject atRest = ship(level, 1, level.dimension), fast = ship(level, 2, level.dimension);
        final ShipObject anchored = ship(level, 3, level.dimension), elsewhere = ship(level, 4, "minecraft:the_nether");
        // Exactly 5.5 times the wind (1.2, 1.6).
        fast.velocity.set(6.6, 0, 8.8);
        anchored.isStatic = true;
        WindApi.set(level, new WindSnapshot(1.2f, 1.6f));
        for (int i = 0; i < 4; i++) level.tick();
        assertNull(atRest.getAttachment(LivingWindShipForce.class));
        // The fifth tick is the first that attaches the force to the ship at rest.
        level.tick();
        assertNotNull(atRest.getAttachment(LivingWindShipForce.class));
        assertNull(anchored.getAttachment(LivingWindShipForce.class));
        assertNull(elsewhere.getAttachment(LivingWindShipForce.class));

        level.tick();
        // At rest the force is 400 times the wind, (480, 0, 640), and velocity then stands at
        // 0.00005 of it: 480 × 0.00005 = 0.024; the ship already moving at 5.5 times the wind gets
        // no force.
        assertEquals(0, atRest.force.distance(480, 0, 640), 1e-4);
        assertEquals(0, atRest.velocity.distance(0.024, 0, 0.032), 1e-6);
        assertEquals(0, fast.force.length());

        WindApi.set(level, null);
        for (int i = 0; i < 5; i++) level.tick();
        assertEquals(0, atRest.force.length());
    }
}
