// Stand-in for NeoForge's NetworkRegistry: the registered payloads and which channels a connection has.
package net.neoforged.neoforge.network.registration;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    public record Payload<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean optional) {}

    private static final Map<ResourceLocation, Payload<?>> PAYLOADS = new LinkedHashMap<>();

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean optional) {
        PAYLOADS.put(type.id(), new Payload<>(codec, handler, optional));
    }

    public static Payload<?> get(ResourceLocation id) { return PAYLOADS.get(id); }

    public static Set<ResourceLocation> ids() { return new HashSet<>(PAYLOADS.keySet()); }

    public static Set<ResourceLocation> required() {
        final Set<ResourceLocation> ids = new HashSet<>();
        PAYLOADS.forEach((id, payload) -> { if (!payload.optional()) ids.add(id); });
        return ids;
    }

    public static boolean hasChannel(ServerGamePacketListenerImpl connection, ResourceLocation id) { return connection.channels.contains(id); }
}
