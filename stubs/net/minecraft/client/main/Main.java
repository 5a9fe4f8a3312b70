// Stands in for the host (Minecraft 1.20.1 with Forge 47): the game client's start. It loads the mod as
// Forge would, joins a world and plays the game server (a server plugin, not rebuilt) on the mod's
// channel, driven by commands read from standard input, one a line.
package net.minecraft.client.main;

import io.netty.buffer.Unpooled;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import javax.imageio.ImageIO;

import me.callerix.custompanelgui.Custompanelgui;
import me.callerix.custompanelgui.client.DebugOverlay;
import me.callerix.custompanelgui.client.config.SendDebugPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Unlike the game's Main, which reads launch arguments and starts the client window and its loop,
 * main ignores its arguments and loads the mod by hand. It then runs one command per
 * standard-input line until input ends, standing in for both the player's input and the server.
 */
public class Main {
    private static final String USAGE = "commands: panel <name> <true|false> <file> | close | debug <type> <message...>"
            + " | screen | click <x> <y> | type <text...> | key <code> | f3 | shot <file.png>";
    private static SimpleChannel channel;

    public static void main(String[] args) throws IOException {
        new Custompanelgui();
        Custompanelgui.ClientModEvents.onClientSetup(new FMLClientSetupEvent());

        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91074_ = new LocalPlayer();
        minecraft.f_91073_ = new ClientLevel();
        channel = NetworkRegistry.findTarget(new ResourceLocation(Custompanelgui.MODID, "main"));
        channel.server = Main::serverReceives;

        boolean debugScreen = false;
        int mouseX = -1, mouseY = -1;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            Screen screen = minecraft.f_91080_;
            try {
                switch (words[0]) {
                    case "panel" -> {
                        String[] a = rest.split(" ", 3);
                        Map<String, String> data = new LinkedHashMap<>();
                        for (String entry : Files.readAllLines(Path.of(a[2]))) {
                            int eq = entry.indexOf('=');
                            if (eq > 0) data.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
                        }
                        toClient(0, new Custompanelgui.PanelDataPacket(a[0], Boolean.parseBoolean(a[1]), data),
                                Custompanelgui.PanelDataPacket::encode);
                    }
                    case "close" -> toClient(0, new Custompanelgui.PanelDataPacket("__close__", false, Map.of()),
                            Custompanelgui.PanelDataPacket::encode);
                    case "debug" -> {
                        String[] a = rest.split(" ", 2);
                        toClient(3, new SendDebugPacket(a[0], a.length > 1 ? a[1] : ""), SendDebugPacket::encode);
                    }
                    case "screen" -> {
                        System.out.println(screen == null ? "none" : screen.getClass().getName());
                        if (screen != null) {
                            for (AbstractWidget w : screen.m_6702_()) {
                                System.out.printf("  %s \"%s\"%s at %d,%d size %dx%d%n", w.getClass().getSimpleName(),
                                        w.m_6035_().getString(), w instanceof EditBox box ? " value \"" + box.m_94155_() + "\"" : "",
                                        w.m_252754_(), w.m_252907_(), w.m_5711_(), w.m_93694_());
                            }
                        }
                    }
                    case "click" -> {
                        String[] a = rest.split(" ");
                        mouseX = Integer.parseInt(a[0]);
                        mouseY = Integer.parseInt(a[1]);
                        System.out.println(screen != null && screen.m_6375_(mouseX, mouseY, 0) ? "clicked" : "nothing there");
                    }
                    case "type" -> {
                        for (char c : rest.toCharArray()) {
                            if (screen != null) screen.m_5534_(c, 0);
                        }
                    }
                    case "key" -> System.out.println(screen != null && screen.m_7933_(Integer.parseInt(rest.trim()), 0, 0)
                            ? "handled" : "not handled");
                    case "f3" -> System.out.println("F3 " + ((debugScreen = !debugScreen) ? "on" : "off"));
                    case "shot" -> {
                        // Only the screen is drawn into a fresh image, plus the mod's debug
                        // overlay when F3 is on; the game also draws the world and its other
                        // overlays each frame.
                        GuiGraphics graphics = new GuiGraphics(minecraft.m_91268_().m_85445_(), minecraft.m_91268_().m_85446_());
                        if (screen != null) screen.m_88315_(graphics, mouseX, mouseY, 0);
                        if (debugScreen) {
                            DebugOverlay.onRenderOverlay(new RenderGuiOverlayEvent.Post(graphics, VanillaGuiOverlay.DEBUG_TEXT.type()));
                        }
                        ImageIO.write(graphics.image, "png", new File(rest.trim()));
                        graphics.texts.forEach(System.out::println);
                    }
                    default -> System.out.println(USAGE);
                }
            } catch (RuntimeException | IOException e) {
                System.out.println("error: " + e + "\n" + USAGE);
            }
        }
    }

    /** The server sends a packet: its index, then the mod's own encoder. */
    private static <M> void toClient(int index, M msg, BiConsumer<M, FriendlyByteBuf> encoder) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(index);
        encoder.accept(msg, buf);
        channel.receive(buf);
    }

    /** The server reads what the client sent, field by field. */
    private static void serverReceives(FriendlyByteBuf buf) {
        int index = buf.readUnsignedByte();
        if (index == 2) {
            System.out.println("[server] ButtonClickPacket panel=" + buf.m_130277_() + " button=" + buf.m_130277_());
        } else if (index == 1) {
            System.out.println("[server] ConfigUpdatePacket panel=" + buf.m_130277_());
            for (int i = buf.readInt(); i > 0; i--) {
                System.out.println("[server]   " + buf.m_130277_() + "=" + buf.m_130277_());
            }
        } else {
            System.out.println("[server] packet " + index);
        }
    }
}
