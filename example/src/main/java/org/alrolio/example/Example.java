/*
 * Sets up one server level with a drifting, turning ship and runs server and client ticks
 * together. Every fifth tick it prints each client copy's position beside its current deck spot,
 * the copy's walk speed, the entity's light, the wind force, the ship speed and the payload count.
 * Afterwards it prints the Sable plot check for two chunks, the nearest ship render sections and a
 * few seeded samples, all built on the level, ship and client made at the start.
 */
package org.alrolio.example;

import com.macatmovie.livingwind.api.WindApi;
import com.macatmovie.livingwind.wind.WindSnapshot;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import java.util.Arrays;
import java.util.Random;
import java.util.Set;
import net.caffeinemc.mods.sodium.client.render.chunk.RenderSection;
import net.caffeinemc.mods.sodium.client.render.chunk.translucent_sorting.SortBehavior;
import net.caffeinemc.mods.sodium.client.render.viewport.Viewport;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.alrolio.core.api.ships.ShipObject;
import org.alrolio.core.impl.shadow.ScaledVectorSampler;
import org.alrolio.core.impl.shadow.UniformSampler;
import org.alrolio.core.impl.shadow.zs;
import org.alrolio.fix.compat.sodium08.ShipSectionCollector;
import org.alrolio.mod.common.VSGameUtilsKt;
import org.alrolio.mod.compat.ForeignShipyard;
import org.joml.Vector3d;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The host's part: one level with a moving, turning ship, an entity and a second player on its deck, for 40 ticks. */
public final class Example {
    /**
     * Shipyard block coordinates of the deck's corner; shifted right by 4 they give section and
     * chunk 4096.
     */
    private static final int X = 65536, Z = 65536;

    /**
     * Adapts java.util.Random to zs: Random already supplies every zs method except the two a
     * overloads, which reseed it, an int array through Arrays.hashCode so that equal arrays give
     * equal sequences.
     */
    private static final class Generator extends Random implements zs {
        Generator(long seed) { super(seed); }

        public void a(int seed) { setSeed(seed); }

        public void a(int[] seed) { setSeed(Arrays.hashCode(seed)); }
    }

    /**
     * Puts the entity one block above the y 64 deck, marks this ship as the one it last stood on,
     * and only then adds it to its level, which must be a ServerLevel for the cast.
     */
    private static <E extends Entity> E onDeck(ShipObject ship, E entity, double localX, double localZ) {
        final Vector3d at = ship.getShipToWorld().transformPosition(new Vector3d(localX, 65, localZ));
        entity.setPos(at.x, at.y, at.z);
        entity.getDraggingInformation().setLastShipStoodOn(ship.getId());
        ((ServerLevel) entity.level()).addFreshEntity(entity);
        return entity;
    }

    /**
     * The deck spot is recomputed with the ship's current transform, so the two printed points
     * should agree while the copy rides along; the cast needs a living copy.
     */
    private static String where(ShipObject ship, Entity copy, double localX, double localZ) {
        final Vector3d spot = ship.getShipToWorld().transformPosition(new Vector3d(localX, 65, localZ));
        return String.format("(%.2f %.2f %.2f) spot (%.2f %.2f %.2f) walk %.3f", copy.getX(), copy.getY(), copy.getZ(),
                spot.x, spot.y, spot.z, ((LivingEntity) copy).walkSpeed);
    }

    public static void main(String[] args) {
        final ServerLevel level = new ServerLevel("minecraft:overworld");
        final ShipObject ship = VSGameUtilsKt.getShipObjectWorld(level).createShip(level, 1, new BlockPos(X, 64, Z), new BlockPos(X + 4, 64, Z + 4), new Vector3d(0, 80, 0));
        // Stone above, and light 12 block and 3 sky, in the shipyard cell of the entity's spot: X
        // + 2.5 at y 65 falls in block X + 2, and ShipEntityTest expects 12 and 3 for an entity
        // lit there.
        level.setBlock(new BlockPos(X + 2, 68, Z + 2), BlockState.STONE);
        level.setLight(new BlockPos(X + 2, 65, Z + 2), 12, 3);
        ship.velocity.set(3, 0, 1);
        ship.angularVelocity.set(0, 0.3, 0);
        final Minecraft client = Minecraft.getInstance();
        final ServerPlayer self = client.connect(level);
        final LivingEntity zombie = onDeck(ship, new LivingEntity(level), X + 2.5, Z + 2.5);
        final ServerPlayer other = onDeck(ship, new ServerPlayer(level, new ServerGamePacketListenerImpl(Set.of(), null)), X + 0.5, Z + 3.5);
        WindApi.set(level, new WindSnapshot(1.2f, 1.6f));
        // The plot covers chunks 10 to 12 on both axes, so chunk (11, 11) later prints false and
        // (20, 20) prints true.
        SubLevelContainer.set(level, new SubLevelContainer(10, 10, 12, 12));
        for (int tick = 1; tick <= 40; tick++) {
            level.tick();
            client.tick();
            if (tick % 5 != 0) continue;
            final int light = new EntityRenderer().getPackedLightCoords(client.level.getEntity(zombie.getId()), 0);
            System.out.printf("tick %2d | zombie %s | player %s | light block %d sky %d | wind force %.0f speed %.3f | payloads %d%n",
                    tick, where(ship, client.level.getEntity(zombie.getId()), X + 2.5, Z + 2.5), where(ship, client.level.getEntity(other.getId()), X + 0.5, Z + 3.5),
                    LightTexture.block(light), LightTexture.sky(light), ship.force.length(), ship.velocity.length(), self.connection.received.size());
        }
        System.out.printf("Sable plot: chunk (11, 11) shipyard %b, chunk (20, 20) shipyard %b%n",
                ForeignShipyard.chunk(true, level, 11, 11), ForeignShipyard.chunk(true, level, 20, 20));
        final ShipSectionCollector collector = new ShipSectionCollector(1, SortBehavior.REALTIME);
        for (int x = X >> 4; x < (X >> 4) + 4; x++) collector.visit(new RenderSection(x, 4, Z >> 4, false));
        // The camera is put at ship-space (X + 60, 70, Z), just past the centre X + 56 of section
        // 4099, so a nearest-first list starts 4099, 4098, 4097.
        final Vector3d camera = ship.getShipToWorld().transformPosition(new Vector3d(X + 60, 70, Z));
        System.out.println("Sodium render lists, nearest first: " + collector.createShipRenderLists(new Viewport(null, camera), ship,
                new CallbackInfoReturnable<>("revisit", true)).sections().subList(0, 3));
        final UniformSampler uniform = new UniformSampler(new Generator(42));
        // Java evaluates arguments left to right, so the scaled vector draws after the three
        // printed values; each part is the mean plus the scale times a draw, for example 10 + 2 ×
        // draw.
        System.out.printf("Samplers: uniform %.3f %.3f %.3f, scaled %s%n", uniform.a(), uniform.a(), uniform.a(),
                Arrays.toString(new ScaledVectorSampler(new double[] {10, 0}, new double[] {2, 0.5}, uniform).a()));
    }
}
