// Stand-in for Minecraft's LivingEntity: vanilla's lerp toward server positions and the walk animation update.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    protected double lerpX, lerpY, lerpZ;
    protected int lerpSteps;
    public float walkSpeed;

    public LivingEntity(Level level) { super(level); }

    @Override
    public void lerpTo(double x, double y, double z) {
        lerpX = x;
        lerpY = y;
        lerpZ = z;
        // Always three steps here; Minecraft's lerpTo takes the step count as an argument.
        lerpSteps = 3;
    }

    @Override
    public void tick() {
        final double x = getX(), z = getZ();
        super.tick();
        aiStep();
        updateWalkAnimation((float) Math.hypot(getX() - x, getZ() - z));
    }

    public void aiStep() { lerpStep(); }

    protected void lerpStep() {
        if (lerpSteps <= 0) return;
        setPos(getX() + (lerpX - getX()) / lerpSteps, getY() + (lerpY - getY()) / lerpSteps, getZ() + (lerpZ - getZ()) / lerpSteps);
        lerpSteps--;
    }

    protected void updateWalkAnimation(float speed) { walkSpeed = speed; }
}
