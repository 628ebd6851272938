// Stand-in for Minecraft's client singleton: the integrated client, its level, player and queued work.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel level;
    public LocalPlayer player;
    public final List<Runnable> tasks = new ArrayList<>();

    public static Minecraft getInstance() { return INSTANCE; }

    public ServerPlayer connect(ServerLevel server) {
        tasks.clear();
        level = new ClientLevel(server);
        for (Entity entity : server.entities) level.addCopy(entity);
        final ServerPlayer self = new ServerPlayer(server, new ServerGamePacketListenerImpl(NetworkRegistry.ids(), this));
        server.addFreshEntity(self);
        return self;
    }

    public void tick() {
        final List<Runnable> queued = List.copyOf(tasks);
        tasks.clear();
        queued.forEach(Runnable::run);
        level.tick();
    }
}
