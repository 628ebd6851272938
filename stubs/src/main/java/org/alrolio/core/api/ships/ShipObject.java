// Stand-in for the ship engine's ship: one loaded ship seen by the server and the client of one game, and its rigid body.
package org.alrolio.core.api.ships;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.phys.AABB;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class ShipObject implements LoadedServerShip, ClientShip, PhysShip {
    private final long id;
    private final String dimension;
    private final ChunkClaim claim;
    final AABB shipBox;
    private final Map<Class<?>, Object> attachments = new HashMap<>();
    private ShipTransform transform;
    ShipTransform previous;
    public final Vector3d velocity = new Vector3d(), angularVelocity = new Vector3d();
    public final Vector3d force = new Vector3d();
    public double mass = 1000;
    public boolean isStatic, kinematic;

    public ShipObject(long id, String dimension, ChunkClaim claim, AABB shipBox, Vector3dc position) {
        this.id = id;
        this.dimension = dimension;
        this.claim = claim;
        this.shipBox = shipBox;
        this.transform = new ShipTransform(new Vector3d(position), new Vector3d((shipBox.minX() + shipBox.maxX()) / 2,
                (shipBox.minY() + shipBox.maxY()) / 2, (shipBox.minZ() + shipBox.maxZ()) / 2), new Quaterniond());
    }

    void step(double dt) {
        force.zero();
        if (!isStatic) {
            for (Object attachment : attachments.values()) if (attachment instanceof ShipForcesInducer inducer) inducer.applyForces(this);
            velocity.fma(dt / mass, force);
        }
        previous = transform;
        transform = new ShipTransform(new Vector3d(velocity).mul(dt).add(transform.positionInWorld()), transform.positionInShip(),
                new Quaterniond(transform.rotation()).integrate(dt, angularVelocity.x, angularVelocity.y, angularVelocity.z).normalize());
    }

    public AABB getWorldAABB() {
        final Vector3d min = new Vector3d(), max = new Vector3d();
        getShipToWorld().transformAab(shipBox.minX(), shipBox.minY(), shipBox.minZ(), shipBox.maxX(), shipBox.maxY(), shipBox.maxZ(), min, max);
        return new AABB(min.x, min.y, min.z, max.x, max.y, max.z);
    }

    public long getId() { return id; }

    public ShipTransform getTransform() { return transform; }

    public ShipTransform getRenderTransform() { return transform; }

    public ChunkClaim getChunkClaim() { return claim; }

    public String getChunkClaimDimension() { return dimension; }

    public <T> T getAttachment(Class<T> type) { return type.cast(attachments.get(type)); }

    public <T> void setAttachment(Class<T> type, T value) { attachments.put(type, value); }

    public boolean isStatic() { return isStatic; }

    public boolean getEnableKinematicVelocity() { return kinematic; }

    public Vector3dc getVelocity() { return velocity; }

    public double getMass() { return mass; }

    public void applyInvariantForce(Vector3dc f) { force.add(f); }
}
