/*
 * Checks when a chunk or block classed as shipyard stops being so because it lies inside the
 * level's Sable plot.
 */
package org.alrolio.mod.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;

class ForeignShipyardTest {
    @Test
    void onlyChunksInsideALoadedSablePlotLoseTheShipyardClassification() {
        final ServerLevel level = new ServerLevel("minecraft:overworld");
        // Plot: chunk x from -1 to 2, chunk z 1 only.
        SubLevelContainer.set(level, new SubLevelContainer(-1, 1, 2, 1));
        assertFalse(ForeignShipyard.chunk(true, level, 2, 1));
        assertTrue(ForeignShipyard.chunk(true, level, 3, 1));
        assertFalse(ForeignShipyard.chunk(false, level, 5, 5));
        assertTrue(ForeignShipyard.chunk(true, new ServerLevel("minecraft:overworld"), 2, 1));
        // Block (-1, 17) lies in chunk (-1, 1), inside the plot; block x -17 floors to chunk -2,
        // outside it.
        assertFalse(ForeignShipyard.block(true, level, -1, 17));
        assertTrue(ForeignShipyard.block(true, level, -17, 17));
    }
}
