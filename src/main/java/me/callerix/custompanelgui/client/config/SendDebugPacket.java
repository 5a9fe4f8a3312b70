package me.callerix.custompanelgui.client.config;

import java.util.function.Supplier;

import me.callerix.custompanelgui.client.DebugOverlay;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SendDebugPacket {
    public final String typeDebug;
    public final String message;

    public SendDebugPacket(String typeDebug, String message) {
        this.typeDebug = typeDebug;
        this.message = message;
    }

    // Encode explícito con marcador de versión
    public static void encode(SendDebugPacket msg, FriendlyByteBuf buf) {
        // Leading byte 2 marks this three-string layout, so decode can tell it apart from packets
        // without a marker.
        buf.writeByte(2); // marcador de formato v2
        buf.m_130070_(msg.typeDebug);     // String length + UTF-8
        // Campo intermedio reservado, siempre vacío
        buf.m_130070_("");
        buf.m_130070_(msg.message);       // String length + UTF-8
    }

    // Decode compatible con formato v2 y con paquetes sin marcador
    public static SendDebugPacket decode(FriendlyByteBuf buf) {
        // In the unmarked branch the first byte belongs to the type, so reading starts over there.
        int start = buf.readerIndex();
        int firstByte = buf.readUnsignedByte();
        // Si es formato v2
        if (firstByte == 2 && buf.isReadable()) {
            String typeDebug = buf.m_130277_();
            // El campo intermedio se lee y se descarta
            if (buf.isReadable()) {
                buf.m_130277_();
            }
            // A packet cut short after the middle field gives an empty message instead of an
            // exception.
            String message = buf.isReadable() ? buf.m_130277_() : "";
            return new SendDebugPacket(typeDebug, message);
        } else {
            // Paquete sin marcador: se relee desde el primer byte, de forma tolerante
            buf.readerIndex(start);
            String typeDebug = "info";
            String message = "";
            // Any read failure leaves "info" and "" as the result, so decode never throws here.
            try {
                typeDebug = buf.m_130277_();
                if (buf.isReadable()) message = buf.m_130277_();
            } catch (Exception e) {
                // si falla, devolvemos valores por defecto
            }
            return new SendDebugPacket(typeDebug, message);
        }
    }

    public static void handle(SendDebugPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The overlay is updated on the main thread, not the network thread.
        ctx.get().enqueueWork(() -> {
            DebugOverlay.addDebugMessage(msg.typeDebug, msg.message);
        });
        ctx.get().setPacketHandled(true);
    }
}
