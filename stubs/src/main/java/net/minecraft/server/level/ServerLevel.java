// Stand-in for Minecraft's ServerLevel and its tick loop, with the ship engine's physics step before entities tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import org.alrolio.mod.common.VSGameUtilsKt;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final List<ServerEntity> tracked = new ArrayList<>();

    public ServerLevel(String dimension) {
        super(false, dimension, null);
        ModLoader.load();
    }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    /**
     * Nothing is checked here, whereas Minecraft's addFreshEntity adds nothing and returns false
     * when the UUID already exists.
     */
    public void addFreshEntity(Entity entity) {
        entities.add(entity);
        tracked.add(new ServerEntity(entity));
        final Minecraft client = Minecraft.getInstance();
        if (client.level != null && client.level.server == this) client.level.addCopy(entity);
    }

    public void tick() {
        gameTime++;
        VSGameUtilsKt.getShipObjectWorld(this).physicsStep(0.05);
        tickEntities();
        for (ServerEntity entity : tracked) entity.sendChanges();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
