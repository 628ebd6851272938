/*
 * Pushes server ships along the wind reported by an optional wind mod. Every fifth game tick,
 * sampleWind reads the wind at each loaded ship of the ticking level and stores it in a per-ship
 * attachment. It creates that attachment only once the wind there is nonzero. applyForces then
 * reads the stored sample and adds a horizontal force that accelerates the ship toward the wind
 * speed. The first failure to reach the wind API sets a shared flag, and nothing in this class
 * clears it, so sampling and forces stay off afterwards.
 */
package org.alrolio.mod.compat;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.slf4j.LoggerFactory;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.core.api.ships.PhysShip;
import org.alrolio.core.api.ships.ShipForcesInducer;
import org.alrolio.mod.common.VSGameUtilsKt;

@EventBusSubscriber(modid = "alrolio")
public final class LivingWindShipForce implements ShipForcesInducer {
    // Factor from the length of Living Wind's wind vector to the ship wind speed.
    private static final double WIND_SPEED_SCALE = 5.0;
    /**
     * Cap on the scaled wind speed. For example, a raw wind length of 3 scales to 15 and is cut to
     * 12.
     */
    private static final double MAX_WIND_SPEED = 12.0;
    // Upper bound for the acceleration the wind may apply to a ship.
    private static final double MAX_ACCELERATION = 0.8;
    private static volatile boolean integrationUnavailable;
    /**
     * Volatile, so applyForces reads the latest Wind written by sampleWind without locking. Wind
     * is an immutable record, so a read never sees a half-written sample.
     */
    private volatile Wind sample = Wind.CALM;

    @SubscribeEvent
    public static void sampleWind(final LevelTickEvent.Post event) {
        // Non-server levels, four ticks in every five, a disabled integration and an absent mod
        // all return before any ship is read.
        if (!(event.getLevel() instanceof ServerLevel level)
                || level.getGameTime() % 5L != 0L
                || integrationUnavailable
                || !ModList.get().isLoaded("livingwind")) return;

        final String dimension = VSGameUtilsKt.getDimensionId(level);
        for (final LoadedServerShip ship : VSGameUtilsKt.getShipObjectWorld(level).getLoadedShips()) {
            if (!dimension.equals(ship.getChunkClaimDimension())) continue;

            LivingWindShipForce force = ship.getAttachment(LivingWindShipForce.class);
            final var position = ship.getTransform().getPositionInWorld();
            Wind sample = Wind.CALM;
            // Static ships, non-finite positions and unloaded chunks keep CALM, which also clears
            // the wind stored in an existing attachment.
            if (!ship.isStatic() && position.isFinite()) {
                final BlockPos pos = BlockPos.containing(position.x(), position.y(), position.z());
                if (level.hasChunkAt(pos)) {
                    try {
                        // The first use of OptionalApi runs its static lookups, so a missing class
                        // appears here as an ExceptionInInitializerError and disables the
                        // integration. Virtual machine errors and ThreadDeath are rethrown
                        // instead.
                        sample = OptionalApi.get(level, pos);
                    } catch (final Throwable error) {
                        if (error instanceof VirtualMachineError vmError) throw vmError;
                        if (error instanceof ThreadDeath death) throw death;
                        integrationUnavailable = true;
                        LoggerFactory.getLogger(LivingWindShipForce.class)
                                .warn("Could not read the Living Wind server API. Ship wind is disabled.", error);
                        return;
                    }
                }
            }
            // An attachment is created only for nonzero wind. Once it exists, it is updated on
            // every sample, including back to CALM.
            if (force == null && sample.speed() > 0.0) {
                force = new LivingWindShipForce();
                ship.setAttachment(LivingWindShipForce.class, force);
            }
            if (force != null) force.sample = sample;
        }
    }

    @Override
    public void applyForces(final PhysShip ship) {
        final Wind wind = this.sample;
        if (integrationUnavailable || ship.isStatic() || ship.getEnableKinematicVelocity() || wind.speed() == 0.0) return;
        final Vector3dc linear = ship.getVelocity();
        final double mass = ship.getMass();
        if (!linear.isFinite() || !Double.isFinite(mass) || mass <= 0.0) return;
        // Ship velocity projected onto the unit wind direction in the horizontal plane.
        final double alignedSpeed = linear.x() * wind.x() + linear.z() * wind.z();
        final double deficit = wind.speed() - alignedSpeed;
        // Example: a wind speed of 5 and a ship at rest give a deficit of 5 and an acceleration of
        // 0.9, clamped to 0.8. Moving at 3 along the wind gives 0.36. Moving faster than the wind
        // gives a negative deficit, clamped to 0, so no force is applied.
        final double acceleration = Math.clamp(deficit * 0.18, 0.0, MAX_ACCELERATION);
        final double magnitude = mass * acceleration;
        if (magnitude > 0.0 && Double.isFinite(magnitude)) {
            ship.applyInvariantForce(new Vector3d(wind.x() * magnitude, 0.0, wind.z() * magnitude));
        }
    }

    /** Unit wind direction on the horizontal plane and the scaled wind speed. */
    private record Wind(double x, double z, double speed) {
        static final Wind CALM = new Wind(0.0, 0.0, 0.0);
    }

    /** Resolves the optional dependency only after its presence has been checked. */
    private static final class OptionalApi {
        private static final MethodHandle GET_AT;
        private static final MethodHandle X;
        private static final MethodHandle Z;

        static {
            try {
                ClassLoader loader = LivingWindShipForce.class.getClassLoader();
                // Class.forName with initialize false only loads the classes. This nested class is
                // itself initialized on its first use in sampleWind, which comes after the mod
                // check.
                Class<?> api = Class.forName("com.macatmovie.livingwind.api.WindApi", false, loader);
                Class<?> snapshot = Class.forName("com.macatmovie.livingwind.wind.WindSnapshot", false, loader);
                MethodHandles.Lookup lookup = MethodHandles.publicLookup();
                GET_AT = lookup.findStatic(api, "getAt",
                        MethodType.methodType(snapshot, ServerLevel.class, BlockPos.class))
                        .asType(MethodType.methodType(Object.class, ServerLevel.class, BlockPos.class));
                X = lookup.findVirtual(snapshot, "windX", MethodType.methodType(float.class))
                        .asType(MethodType.methodType(float.class, Object.class));
                Z = lookup.findVirtual(snapshot, "windZ", MethodType.methodType(float.class))
                        .asType(MethodType.methodType(float.class, Object.class));
            } catch (final ReflectiveOperationException error) {
                throw new ExceptionInInitializerError(error);
            }
        }

        static Wind get(final ServerLevel level, final BlockPos pos) throws Throwable {
            final Object publicSnapshot = GET_AT.invokeExact(level, pos);
            if (publicSnapshot == null) return Wind.CALM;
            final double x = (float) X.invokeExact(publicSnapshot);
            final double z = (float) Z.invokeExact(publicSnapshot);
            // The direction is normalized and the speed scaled from the raw vector length.
            // Non-finite vectors and vectors shorter than 1e-6 count as calm, which also avoids
            // dividing by zero. Example: raw (0.6, 0.8) has length 1 and gives direction (0.6,
            // 0.8) and speed 5.
            final double length = Math.hypot(x, z);
            if (!Double.isFinite(length) || length < 1.0e-6) return Wind.CALM;
            return new Wind(x / length, z / length, Math.min(MAX_WIND_SPEED, length * WIND_SPEED_SCALE));
        }
    }
}
