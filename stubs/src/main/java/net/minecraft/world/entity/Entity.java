// Stand-in for Minecraft's Entity: identity, position, vehicle, and the ship engine's dragging on each tick.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.alrolio.mod.common.VSGameUtilsKt;
import org.alrolio.mod.common.util.EntityDraggingInformation;
import org.alrolio.mod.common.util.IEntityDraggingInformationProvider;

public class Entity implements IEntityDraggingInformationProvider {
    private static int lastId;
    private final Level level;
    private final EntityDraggingInformation dragging = new EntityDraggingInformation();
    private int id = ++lastId;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public int tickCount;
    public boolean noPhysics;
    public Entity vehicle;

    public Entity(Level level) { this.level = level; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Level level() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public ChunkPos chunkPosition() { return new ChunkPos((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4); }

    public boolean isPassenger() { return vehicle != null; }

    public boolean isControlledByLocalInstance() { return !level.isClientSide; }

    /**
     * Returns the feet position, where Minecraft's Entity probes light at the eye position for the
     * partial tick.
     */
    public Vec3 getLightProbePosition(float partialTick) { return new Vec3(x, y, z); }

    public void lerpTo(double x, double y, double z) { setPos(x, y, z); }

    public void tick() {
        tickCount++;
        VSGameUtilsKt.getShipObjectWorld(level).drag(this);
    }

    @Override
    public EntityDraggingInformation getDraggingInformation() { return dragging; }
}
