/*
 * Sets up the mod's entry point. When the loader constructs the class, it registers sounds and
 * menus on the mod event bus and binds four message types to one shared network channel.
 * ButtonClickPacket carries a panel name and a button id from the client to the server.
 * PanelDataPacket carries a panel name, an edit flag and ordered key/value config to the client,
 * where it either opens a MainPanelScreen or clears the screen. Every send goes through the static
 * PACKET_HANDLER, which static initialisation builds before the constructor registers messages on
 * it.
 */
package me.callerix.custompanelgui;

import com.mojang.logging.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.callerix.custompanelgui.client.MainPanelScreen;
import me.callerix.custompanelgui.client.config.ConfigUpdatePacket;
import me.callerix.custompanelgui.client.config.SendDebugPacket;
import me.callerix.custompanelgui.init.ModMenus;
import me.callerix.custompanelgui.init.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

@Mod(Custompanelgui.MODID)
public class Custompanelgui {
    public static final String MODID = "custompanelgui";
    public static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * The channel id is custompanelgui:main with protocol "1.0". Both accept predicates return
     * true, so a peer reporting any protocol version string is accepted.
     */
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation(MODID, "main"))
            .networkProtocolVersion(() -> "1.0")
            .clientAcceptedVersions(protocolVersion -> true)
            .serverAcceptedVersions(protocolVersion -> true)
            .simpleChannel();

    public Custompanelgui() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // Registrar sonidos
        ModSounds.register(modEventBus);
        // Both registrars are attached while the mod is being constructed, so they are already on
        // the mod bus before its registry events fire.
        ModMenus.REGISTRY.register(modEventBus);

        // Registro de paquetes
        PACKET_HANDLER.registerMessage(0, PanelDataPacket.class, 
            PanelDataPacket::encode, 
            PanelDataPacket::decode, 
            PanelDataPacket::handle
        );
        
        // Each message type gets its own discriminator: PanelDataPacket 0, this one 1,
        // ButtonClickPacket 2 and SendDebugPacket 3. Both sides must map the same ids to the same
        // classes, or a received id decodes as the wrong type.
        PACKET_HANDLER.registerMessage(1, ConfigUpdatePacket.class, 
            ConfigUpdatePacket::encode, 
            ConfigUpdatePacket::decode, 
            ConfigUpdatePacket::handle
        );
        
        PACKET_HANDLER.registerMessage(2, ButtonClickPacket.class,
            ButtonClickPacket::encode,
            ButtonClickPacket::decode,
            ButtonClickPacket::handle
        );
        PACKET_HANDLER.registerMessage(3, SendDebugPacket.class,
            SendDebugPacket::encode,
            SendDebugPacket::decode,
            SendDebugPacket::handle
        );
    }

    // Para envío desde cliente a servidor:
    public static void sendButtonClick(String panelName, String buttonId) {
        // Called on the client. The packet is written by ButtonClickPacket.encode, and on the
        // receiving side it is decoded and passed to ButtonClickPacket.handle.
        PACKET_HANDLER.sendToServer(new Custompanelgui.ButtonClickPacket(panelName, buttonId));
    }

    /**
     * Subscribes only on the client distribution and on the mod bus, so onClientSetup runs during
     * client setup and never on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("Configuración del cliente completada");
        }
    }

    /**
     * Client-to-server message holding a panel name and a button id, both as plain strings.
     */
    public static class ButtonClickPacket {
        private final String panelName;
        private final String buttonId;

        public ButtonClickPacket(String panelName, String buttonId) {
            this.panelName = panelName;
            this.buttonId = buttonId;
        }

        /**
         * Writes panelName and then buttonId; decode must read them back in exactly this order.
         */
        public static void encode(ButtonClickPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.panelName);
            buf.m_130070_(msg.buttonId);
        }

        public static ButtonClickPacket decode(FriendlyByteBuf buf) {
            String panelName = buf.m_130277_();
            String buttonId = buf.m_130277_();
            return new ButtonClickPacket(panelName, buttonId);
        }

        /**
         * The log line is queued with enqueueWork to run later on the main thread.
         * setPacketHandled(true) is set right away on the calling thread so the packet counts as
         * consumed.
         */
        public static void handle(ButtonClickPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() ->
                LOGGER.debug("Click enviado al servidor. Panel={} boton={}", msg.panelName, msg.buttonId)
            );
            ctx.get().setPacketHandled(true);
        }
    }
    
    /**
     * Server-to-client message that names which panel to show, says whether it opens in edit mode,
     * and carries the panel's config flattened into string pairs.
     */
    public static class PanelDataPacket {
        private final String panelName;
        private final boolean isEditMode;
        private final Map<String, String> configData;

        public PanelDataPacket(String panelName, boolean isEditMode, Map<String, String> configData) {
            this.panelName = panelName;
            this.isEditMode = isEditMode;
            this.configData = configData;
        }

        /**
         * The wire layout is panel name, edit flag, a 32-bit entry count, then that many key/value
         * string pairs; for example, a count of 2 reads four more strings. A count of zero or
         * below leaves the map empty. A repeated key keeps its first position but takes the last
         * value. LinkedHashMap keeps the wire order for MainPanelScreen.
         */
        public static PanelDataPacket decode(FriendlyByteBuf buf) {
            String panelName = buf.m_130277_();
            boolean isEditMode = buf.readBoolean();
            int entryCount = buf.readInt();
            Map<String, String> configData = new LinkedHashMap<>();
            
            for (int i = 0; i < entryCount; i++) {
                String key = buf.m_130277_();
                String value = buf.m_130277_();
                configData.put(key, value);
            }
            
            return new PanelDataPacket(panelName, isEditMode, configData);
        }

        /**
         * Mirrors decode field for field. The count is written before the pairs so the reader
         * knows how many strings follow.
         */
        public static void encode(PanelDataPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.panelName);
            buf.writeBoolean(msg.isEditMode);
            buf.writeInt(msg.configData.size());
            msg.configData.forEach((k, v) -> {
                buf.m_130070_(k);
                buf.m_130070_(v);
            });
        }

        /**
         * The screen change is queued with enqueueWork so it runs on the client's main thread
         * rather than the network thread that calls handle.
         */
        public static void handle(PanelDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Minecraft minecraft = Minecraft.m_91087_();
                // Nothing happens while the client field f_91074_ is null.
                if (minecraft.f_91074_ == null) return;

                // Verificar si es un paquete de cierre
                if ("__close__".equalsIgnoreCase(msg.panelName) || 
                    "true".equalsIgnoreCase(msg.configData.get("Main.close"))) {
                    // A close request is recognised either by the reserved panel name "__close__"
                    // or by a Main.close value of "true", both compared case-insensitively. A
                    // missing Main.close gives null, which equalsIgnoreCase treats as no match.
                    // For a close request, null is passed instead of a new screen.
                    minecraft.m_91152_(null);
                    return;
                }

                // Otherwise a MainPanelScreen is built from the packet's name, config map and edit
                // flag, and passed to the same call.
                minecraft.m_91152_(new MainPanelScreen(
                    msg.panelName,
                    msg.configData,
                    msg.isEditMode
                ));
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
