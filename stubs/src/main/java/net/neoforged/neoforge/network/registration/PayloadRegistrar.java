// Stand-in for NeoForge's PayloadRegistrar: registers play-to-client payloads, optional or required.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final boolean optional;

    /**
     * Takes an optional flag; NeoForge's takes a version string.
     */
    public PayloadRegistrar(boolean optional) { this.optional = optional; }

    public PayloadRegistrar optional() { return new PayloadRegistrar(true); }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(type, codec, handler, optional);
        return this;
    }
}
