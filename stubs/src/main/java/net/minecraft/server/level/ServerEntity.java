// Stand-in for Minecraft's ServerEntity: sends a tracked entity's world position to each tracking client.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public class ServerEntity {
    private final Entity entity;

    public ServerEntity(Entity entity) { this.entity = entity; }

    public void sendChanges() {
        for (ServerPlayer player : ((ServerLevel) entity.level()).getChunkSource().chunkMap.getPlayers(entity.chunkPosition(), false)) {
            final Entity copy = player == entity || player.connection.client == null ? null : player.connection.client.level.getEntity(entity.getId());
            // Positions are copied directly on every call, where Minecraft sends movement packets
            // at the entity's update interval.
            if (copy != null) copy.lerpTo(entity.getX(), entity.getY(), entity.getZ());
        }
    }
}
