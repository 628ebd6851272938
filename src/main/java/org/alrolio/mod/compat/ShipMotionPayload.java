/*
 * Carries one entity's ship-local position, and the server tick it was taken at, from server to
 * client.
 */
package org.alrolio.mod.compat;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Entity position stored in the target ship's local space. */
public record ShipMotionPayload(int entityId, UUID entityUuid, long shipId, long tick,
                                double x, double y, double z) implements CustomPacketPayload {
    /**
     * Registered id of this payload. ShipMotionNetwork matches it through TYPE and TYPE.id().
     */
    public static final Type<ShipMotionPayload> TYPE =
            new Type<>(ResourceLocation.parse("alrolio:kiura_ship_motion"));
    /**
     * The writer and reader must use the same field order. The entity id is a variable-length int
     * and the other fields are fixed width, so one payload takes 57 to 61 bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShipMotionPayload> CODEC =
            StreamCodec.of((buffer, payload) -> {
                        buffer.writeVarInt(payload.entityId);
                        buffer.writeUUID(payload.entityUuid);
                        buffer.writeLong(payload.shipId);
                        buffer.writeLong(payload.tick);
                        buffer.writeDouble(payload.x);
                        buffer.writeDouble(payload.y);
                        buffer.writeDouble(payload.z);
                    },
                    buffer -> new ShipMotionPayload(buffer.readVarInt(), buffer.readUUID(), buffer.readLong(),
                            buffer.readLong(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
