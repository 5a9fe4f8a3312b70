// Stands in for the host (Minecraft 1.20.1): a netty ByteBuf with the game's string encoding, a VarInt
// byte length then UTF-8.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

/**
 * Wraps a ByteBuf rather than extending it as the game's class does, so only these methods exist.
 */
public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /**
     * There is no length check, unlike the game's writeUtf, which rejects text over 32767 chars.
     */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        int length = readVarInt();
        if (length < 0 || length > MAX_STRING_LENGTH * 3) {
            throw new IllegalStateException("String buffer length " + length + " is out of bounds");
        }
        String text = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (text.length() > MAX_STRING_LENGTH) {
            throw new IllegalStateException("String length " + text.length() + " is over " + MAX_STRING_LENGTH);
        }
        return text;
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public short readUnsignedByte() {
        return source.readUnsignedByte();
    }

    public boolean isReadable() {
        return source.isReadable();
    }

    public int readerIndex() {
        return source.readerIndex();
    }

    public FriendlyByteBuf readerIndex(int readerIndex) {
        source.readerIndex(readerIndex);
        return this;
    }
}
