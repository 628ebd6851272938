// Stand-in for Minecraft's ChunkMap: the players that track a chunk.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private static final int VIEW_DISTANCE = 10;
    private final ServerLevel level;

    ChunkMap(ServerLevel level) { this.level = level; }

    /**
     * boundaryOnly is ignored here; with it set, Minecraft returns only players at the edge of the
     * view distance.
     */
    public List<ServerPlayer> getPlayers(ChunkPos chunk, boolean boundaryOnly) {
        final List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : level.entities) {
            if (entity instanceof ServerPlayer player && Math.max(Math.abs(player.chunkPosition().x() - chunk.x()),
                    Math.abs(player.chunkPosition().z() - chunk.z())) <= VIEW_DISTANCE) players.add(player);
        }
        return players;
    }
}
