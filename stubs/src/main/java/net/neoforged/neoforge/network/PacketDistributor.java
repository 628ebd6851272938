// Stand-in for NeoForge's PacketDistributor: encodes a payload, decodes it for the player's client and hands it to the handler.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class PacketDistributor {
    /**
     * Decodes the payload in memory and handles it at once, where NeoForge sends a packet over the
     * connection.
     */
    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        final var registered = (NetworkRegistry.Payload<CustomPacketPayload>) NetworkRegistry.get(payload.type().id());
        final RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registered.codec().encode(buffer, payload);
        final CustomPacketPayload received = registered.codec().decode(buffer);
        player.connection.received.add(received);
        if (player.connection.client != null) registered.handler().handle(received, player.connection.client.tasks::add);
    }
}
