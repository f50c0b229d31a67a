// Stand-in for Minecraft's FriendlyByteBuf: the bytes of a network packet, written and read back.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final ByteBuffer readable;

    public FriendlyByteBuf() {
        this.readable = null;
    }

    public FriendlyByteBuf(byte[] bytes) {
        this.readable = ByteBuffer.wrap(bytes);
    }

    public byte[] array() {
        return written.toByteArray();
    }

    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length prefix is a fixed 4-byte int here, where the game writes a VarInt, so the
        // bytes do not match the game's packets.
        written.writeBytes(ByteBuffer.allocate(4).putInt(bytes.length).array());
        written.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        byte[] bytes = new byte[readable.getInt()];
        if (bytes.length > maxLength * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + bytes.length + " > " + maxLength * 3 + ")");
        readable.get(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        return text;
    }
}
