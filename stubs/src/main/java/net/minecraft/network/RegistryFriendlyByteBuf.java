// Stand-in for Minecraft's RegistryFriendlyByteBuf: bytes read back in the order they were written.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.UUID;

public class RegistryFriendlyByteBuf {
    /**
     * Capacity is fixed at 65536 bytes, so writing past it throws BufferOverflowException, where
     * Minecraft's Netty-backed buffer grows.
     */
    private final ByteBuffer written = ByteBuffer.allocate(1 << 16);
    private int read;

    private ByteBuffer next(int n) {
        if (read + n > written.position()) throw new IndexOutOfBoundsException("Read past the written bytes");
        return written.slice((read += n) - n, n);
    }

    public void writeVarInt(int v) {
        for (; (v & ~0x7F) != 0; v >>>= 7) written.put((byte) (v & 0x7F | 0x80));
        written.put((byte) v);
    }

    public int readVarInt() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            final byte b = next(1).get();
            v |= (b & 0x7F) << shift;
            if (b >= 0) return v;
        }
    }

    public void writeUUID(UUID id) { writeLong(id.getMostSignificantBits()); writeLong(id.getLeastSignificantBits()); }

    public UUID readUUID() { return new UUID(readLong(), readLong()); }

    public void writeLong(long v) { written.putLong(v); }

    public long readLong() { return next(8).getLong(); }

    public void writeDouble(double v) { written.putDouble(v); }

    public double readDouble() { return next(8).getDouble(); }
}
