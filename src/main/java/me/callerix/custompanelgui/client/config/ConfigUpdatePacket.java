/*
 * Carries a panel name and a map of key/value updates between the two sides of the network
 * channel. encode drops any pair with a null key or value, writes the name, then the count of
 * pairs that remain, then each pair. decode reads them back in that same order into an
 * insertion-ordered map. handle marks the packet handled and queues an empty task, so the received
 * updates are not applied anywhere.
 */
package me.callerix.custompanelgui.client.config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.callerix.custompanelgui.Custompanelgui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ConfigUpdatePacket {
    private final String panelName;
    private final Map<String, String> updatedData;

    public ConfigUpdatePacket(String panelName, Map<String, String> updatedData) {
        this.panelName = panelName;
        this.updatedData = updatedData;
    }

    public static void encode(ConfigUpdatePacket msg, FriendlyByteBuf buf) {
        try {
            buf.m_130070_(msg.panelName);
            // The pairs are filtered into a separate map first so that the count written next
            // matches the pairs actually written; for {a=1, b=null} the count is 1 and only "a"
            // follows, which is exactly what decode will read.
            Map<String, String> validEntries = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : msg.updatedData.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                validEntries.put(entry.getKey(), entry.getValue());
            }

            buf.writeInt(validEntries.size());
            for (Map.Entry<String, String> entry : validEntries.entrySet()) {
                buf.m_130070_(entry.getKey());
                buf.m_130070_(entry.getValue());
            }
        } catch (Exception e) {
            Custompanelgui.LOGGER.error("Error codificando ConfigUpdatePacket", e);
        }
    }

    public static ConfigUpdatePacket decode(FriendlyByteBuf buf) {
        String panelName = buf.m_130277_();
        int size = buf.readInt();
        Map<String, String> updates = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the key is read before the value,
            // mirroring encode; a repeated key would overwrite the earlier value.
            updates.put(buf.m_130277_(), buf.m_130277_());
        }
        return new ConfigUpdatePacket(panelName, updates);
    }

    public static void handle(ConfigUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Sin procesamiento: los cambios recibidos no se aplican aquí
        });
        ctx.get().setPacketHandled(true);
    }
}
