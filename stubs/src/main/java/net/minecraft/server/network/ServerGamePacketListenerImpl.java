// Stand-in for Minecraft's server-side connection: the payload ids its client registered and what it received.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    public final Set<ResourceLocation> channels;
    public final Minecraft client;
    public final List<CustomPacketPayload> received = new ArrayList<>();

    public ServerGamePacketListenerImpl(Set<ResourceLocation> channels, Minecraft client) {
        // Throws here, where NeoForge's channel negotiation disconnects a client that lacks
        // required channels.
        if (!channels.containsAll(NetworkRegistry.required())) throw new IllegalStateException("Client lacks required channels " + NetworkRegistry.required());
        this.channels = channels;
        this.client = client;
    }
}
