/*
 * Lets a chunk or block keep its original ship classification unless an optional container class
 * reports the position as inside its bounds. The static initializer looks up that class's static
 * getContainer and instance inBounds methods by name once. When the class is absent, both handles
 * stay null and every query returns its input unchanged. Other lookup or call failures go through
 * warn and also leave the input unchanged.
 */
package org.alrolio.mod.compat;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.world.level.Level;

import org.slf4j.LoggerFactory;

/** Cross-mod containment boundary accepting absent Sable objects as {@code null}. */
public final class ForeignShipyard {
    private static final MethodHandle CONTAINER;
    private static final MethodHandle IN_BOUNDS;
    private static volatile boolean warned;

    static {
        MethodHandle container = null, inBounds = null;
        try {
            final Class<?> type = Class.forName(
                    "dev.ryanhcode.sable.api.sublevel.SubLevelContainer",
                    false,
                    ForeignShipyard.class.getClassLoader()
            );
            final var lookup = MethodHandles.publicLookup();
            // asType turns the return type into Object, so the handle can be called with
            // invokeExact without compiling against the container type. Call sites must match that
            // Object-based shape exactly.
            container = lookup.findStatic(type, "getContainer", MethodType.methodType(type, Level.class))
                    .asType(MethodType.methodType(Object.class, Level.class));
            inBounds = lookup.findVirtual(
                    type,
                    "inBounds",
                    MethodType.methodType(boolean.class, int.class, int.class)
            ).asType(MethodType.methodType(boolean.class, Object.class, int.class, int.class));
        } catch (final ClassNotFoundException ignored) {
        } catch (final ReflectiveOperationException | LinkageError | RuntimeException e) {
            warn(e);
        }
        CONTAINER = container;
        IN_BOUNDS = inBounds;
    }

    private static void warn(final Throwable error) {
        if (!warned) {
            warned = true;
            LoggerFactory.getLogger(ForeignShipyard.class)
                    .warn("Unable to inspect Sable plot bounds; keeping original VS classification", error);
        }
    }

    /** Preserves Valkyrien Skies classification except in a positively loaded Sable Plot. */
    public static boolean chunk(final boolean original, final Level level, final int x, final int z) {
        // Only a true classification can change. False, a missing handle or a null level returns
        // the input as it is.
        if (!original || CONTAINER == null || IN_BOUNDS == null || level == null) return original;
        try {
            final Object container = CONTAINER.invokeExact(level);
            // Example: with original true, a non-null container and inBounds(x, z) true, the
            // result is false. A null container returns true.
            return container == null || !(boolean) IN_BOUNDS.invokeExact(container, x, z);
        } catch (final Throwable e) {
            if (e instanceof VirtualMachineError error) throw error;
            if (e instanceof ThreadDeath death) throw death;
            warn(e);
            return original;
        }
    }

    /** Preserves Valkyrien Skies classification except in a positively loaded Sable Plot. */
    public static boolean block(final boolean original, final Level level, final int x, final int z) {
        // The arithmetic shift floors block coordinates to chunk coordinates, negatives included:
        // 17 gives 1 and -1 gives -1.
        return chunk(original, level, x >> 4, z >> 4);
    }
}
