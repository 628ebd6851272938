/*
 * Collects render sections for a single ship on the client by running the inherited section
 * collection from a camera position moved into the ship's local space. The constructor takes its
 * queue types from the global chunk-build defer option and from the given sort behavior.
 * createShipRenderLists converts the viewport camera with the ship's world-to-ship render
 * transform before building the sorted lists.
 */
package org.alrolio.fix.compat.sodium08;

import net.caffeinemc.mods.sodium.client.SodiumClientMod;
import net.caffeinemc.mods.sodium.client.render.chunk.lists.SectionCollector;
import net.caffeinemc.mods.sodium.client.render.chunk.lists.SortedRenderLists;
import net.caffeinemc.mods.sodium.client.render.chunk.translucent_sorting.SortBehavior;
import net.caffeinemc.mods.sodium.client.render.viewport.CameraTransform;
import net.caffeinemc.mods.sodium.client.render.viewport.Viewport;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.alrolio.core.api.ships.ClientShip;

public final class ShipSectionCollector extends SectionCollector {

    public ShipSectionCollector(final int frame, final SortBehavior sortBehavior) {
        super(
                frame,
                SodiumClientMod.options().performance.chunkBuildDeferMode.getImportantRebuildQueueType(),
                sortBehavior.getDeferMode().getImportantRebuildQueueType()
        );
    }

    @Override
    public boolean orderIsSorted() {
        return false;
    }

    public SortedRenderLists createShipRenderLists(
            final Viewport viewport,
            final ClientShip airship,
            final CallbackInfoReturnable<Boolean> cir
    ) {
        // A pending-update revisit is reported through the callback by setting its return value to
        // true, and the lists are still built and returned afterwards.
        if (this.needsRevisitForPendingUpdates())  {
            cir.setReturnValue(true);
        }
        final CameraTransform cameraWorldSpace = viewport.getTransform();
        final Vector3d position = airship.getRenderTransform().getWorldToShip().transformPosition(
                new Vector3d(cameraWorldSpace.x, cameraWorldSpace.y, cameraWorldSpace.z)
        );
        return this.createRenderLists(new Viewport(null, position));
    }
}
