/*
 * Checks that ship render lists come out nearest the camera in ship space, and that a pending
 * section update sets the callback's return value.
 */
package org.alrolio.fix.compat.sodium08;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.caffeinemc.mods.sodium.client.render.chunk.RenderSection;
import net.caffeinemc.mods.sodium.client.render.chunk.translucent_sorting.SortBehavior;
import net.caffeinemc.mods.sodium.client.render.viewport.Viewport;
import net.minecraft.world.phys.AABB;
import org.alrolio.core.api.ships.ChunkClaim;
import org.alrolio.core.api.ships.ShipObject;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class ShipSectionCollectorTest {
    @Test
    void shipSectionsAreListedNearestTheCameraInShipSpace() {
        // Ship 1 spans shipyard x 65536 to 65584, three sections wide at section x 4096 to 4098,
        // and is centred at world (0, 80, 0).
        final ShipObject ship = new ShipObject(1, "minecraft:overworld", new ChunkClaim(4096, 4096, 4098, 4096),
                new AABB(65536, 64, 65536, 65584, 65, 65537), new Vector3d(0, 80, 0));
        final ShipSectionCollector collector = new ShipSectionCollector(1, SortBehavior.REALTIME);
        for (int x = 4096; x <= 4098; x++) collector.visit(new RenderSection(x, 4, 4096, false));
        final CallbackInfoReturnable<Boolean> quiet = new CallbackInfoReturnable<>("quiet", true);
        // The camera is 20 blocks on the world +x side of the centre, which the expected order
        // maps to the high-x end, so 4098 comes first.
        final var lists = collector.createShipRenderLists(new Viewport(null, new Vector3d(20, 80, 0)), ship, quiet);
        assertEquals(List.of(4098, 4097, 4096), lists.sections().stream().map(RenderSection::x).toList());
        // None of the visited sections had a pending update, so nothing was written to the
        // callback.
        assertNull(quiet.getReturnValue());

        collector.visit(new RenderSection(4096, 5, 4096, true));
        final CallbackInfoReturnable<Boolean> pending = new CallbackInfoReturnable<>("pending", true);
        // A fourth section, at y 5 with a pending update, is listed, and the callback is set true;
        // the camera now sits on the opposite side.
        assertEquals(4, collector.createShipRenderLists(new Viewport(null, new Vector3d(-20, 80, 0)), ship, pending).sections().size());
        assertTrue(pending.getReturnValue());
    }
}
