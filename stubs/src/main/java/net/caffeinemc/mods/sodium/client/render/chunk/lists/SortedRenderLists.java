// Stand-in for Sodium's SortedRenderLists: the sections to render, in order.
package net.caffeinemc.mods.sodium.client.render.chunk.lists;

import java.util.List;
import net.caffeinemc.mods.sodium.client.render.chunk.RenderSection;

public record SortedRenderLists(List<RenderSection> sections) {}
