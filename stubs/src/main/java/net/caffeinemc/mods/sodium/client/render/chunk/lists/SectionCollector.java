// Stand-in for Sodium's section collector: the renderer visits sections; the lists come out nearest the camera first unless already sorted.
package net.caffeinemc.mods.sodium.client.render.chunk.lists;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.caffeinemc.mods.sodium.client.render.chunk.ChunkUpdateType;
import net.caffeinemc.mods.sodium.client.render.chunk.RenderSection;
import net.caffeinemc.mods.sodium.client.render.viewport.CameraTransform;
import net.caffeinemc.mods.sodium.client.render.viewport.Viewport;

public class SectionCollector {
    public final int frame;
    public final ChunkUpdateType importantRebuildQueueType, importantSortQueueType;
    private final List<RenderSection> sections = new ArrayList<>();
    private boolean pendingUpdates;

    public SectionCollector(int frame, ChunkUpdateType importantRebuildQueueType, ChunkUpdateType importantSortQueueType) {
        this.frame = frame;
        this.importantRebuildQueueType = importantRebuildQueueType;
        this.importantSortQueueType = importantSortQueueType;
    }

    public void visit(RenderSection section) {
        sections.add(section);
        pendingUpdates |= section.pendingUpdate();
    }

    public boolean needsRevisitForPendingUpdates() { return pendingUpdates; }

    public boolean orderIsSorted() { return true; }

    public SortedRenderLists createRenderLists(Viewport viewport) {
        final List<RenderSection> ordered = new ArrayList<>(sections);
        if (!orderIsSorted()) {
            final CameraTransform camera = viewport.getTransform();
            ordered.sort(Comparator.comparingDouble(s -> Math.pow(s.x() * 16 + 8 - camera.x, 2)
                    + Math.pow(s.y() * 16 + 8 - camera.y, 2) + Math.pow(s.z() * 16 + 8 - camera.z, 2)));
        }
        return new SortedRenderLists(ordered);
    }
}
