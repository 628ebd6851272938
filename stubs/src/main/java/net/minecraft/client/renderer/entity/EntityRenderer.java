// Stand-in for Minecraft's EntityRenderer: the packed light at the entity's block position.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

public class EntityRenderer {
    public final int getPackedLightCoords(Entity entity, float partialTick) {
        final Vec3 probe = entity.getLightProbePosition(partialTick);
        final BlockPos pos = BlockPos.containing(probe.x, probe.y, probe.z);
        // Both layers come straight from the level here; Minecraft's renderer gives a burning
        // entity block light 15.
        return LightTexture.pack(entity.level().getBrightness(LightLayer.BLOCK, pos), entity.level().getBrightness(LightLayer.SKY, pos));
    }
}
