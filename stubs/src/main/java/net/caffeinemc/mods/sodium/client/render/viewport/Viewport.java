// Stand-in for Sodium's Viewport: a frustum and the camera position.
package net.caffeinemc.mods.sodium.client.render.viewport;

import org.joml.Vector3d;

public class Viewport {
    private final Object frustum;
    private final CameraTransform transform;

    public Viewport(Object frustum, Vector3d position) {
        this.frustum = frustum;
        this.transform = new CameraTransform(position.x, position.y, position.z);
    }

    public CameraTransform getTransform() { return transform; }
}
