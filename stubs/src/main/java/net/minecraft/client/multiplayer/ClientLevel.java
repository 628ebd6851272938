// Stand-in for Minecraft's ClientLevel: the integrated client's copy of a server level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ClientLevel extends Level {
    public final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(true, server.dimension, server);
        this.server = server;
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) if (entity.getId() == id) return entity;
        return null;
    }

    public void addCopy(Entity entity) {
        final Minecraft client = Minecraft.getInstance();
        final Entity copy;
        if (entity instanceof ServerPlayer player) {
            copy = player.connection.client == client ? (client.player = new LocalPlayer(this)) : new RemotePlayer(this);
        } else try {
            // Non-player copies are built by reflection through a public constructor taking only a
            // Level, whereas Minecraft's client creates entities from spawn packets through their
            // entity type.
            copy = entity.getClass().getConstructor(Level.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No client copy for " + entity.getClass(), e);
        }
        copy.setId(entity.getId());
        copy.setUUID(entity.getUUID());
        copy.setPos(entity.getX(), entity.getY(), entity.getZ());
        entities.add(copy);
    }

    public void tick() {
        gameTime = server.getGameTime();
        tickEntities();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
