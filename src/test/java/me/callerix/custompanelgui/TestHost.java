/*
 * Builds one mod instance for the whole run and offers helpers that act on whatever screen is
 * current. The static block builds the mod, gives the client a player and a level, and finds the
 * channel custompanelgui:main. It then points that channel's server side at SENT, so each packet
 * the client sends is kept for the tests. Incoming packets go through receive with their index
 * byte. The other helpers find widgets by label, click them, type characters, and decode what was
 * sent.
 */
package me.callerix.custompanelgui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import me.callerix.custompanelgui.client.DebugOverlay;
import me.callerix.custompanelgui.client.config.SendDebugPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod as the stand-in host joins it, loaded once for the whole run, in a joined world. */
final class TestHost {
    static final Minecraft MC = Minecraft.m_91087_();
    static final SimpleChannel CHANNEL;
    /** What the client sent to the server, oldest first. */
    static final List<FriendlyByteBuf> SENT = new ArrayList<>();

    static {
        new Custompanelgui();
        MC.f_91074_ = new LocalPlayer();
        MC.f_91073_ = new ClientLevel();
        CHANNEL = NetworkRegistry.findTarget(new ResourceLocation(Custompanelgui.MODID, "main"));
        // With the server side set to SENT::add, every send lands in SENT, oldest first.
        CHANNEL.server = SENT::add;
    }

    static void reset() {
        // Only the open screen and SENT are reset; state held elsewhere, such as debug lines, is
        // not.
        MC.m_91152_(null);
        SENT.clear();
    }

    static FriendlyByteBuf bytes(Consumer<FriendlyByteBuf> body) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        body.accept(buf);
        return buf;
    }

    /** A packet from the other side: its index, then what the body writes. */
    static NetworkEvent.Context receive(int index, Consumer<FriendlyByteBuf> body) {
        return CHANNEL.receive(bytes(buf -> {
            // The index byte goes first so the channel can route the rest to that packet's
            // decoder.
            buf.writeByte(index);
            body.accept(buf);
        }));
    }

    static void panel(String name, boolean editMode, String... pairs) {
        Map<String, String> data = new LinkedHashMap<>();
        // Pairs must come in an even count, since an odd count makes pairs[i + 1] throw. A
        // repeated key keeps its first position with its last value.
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        receive(0, buf -> Custompanelgui.PanelDataPacket.encode(new Custompanelgui.PanelDataPacket(name, editMode, data), buf));
    }

    /** Opens panel "Shop" in edit mode and presses its first button, the one of id "a". */
    static void editButtonA(String... pairs) {
        panel("Shop", true, pairs);
        // Widget 0 is the button of the first id found in the keys, so id a must come first. With
        // no Buttons key there is no widget and get(0) throws.
        click(MC.f_91080_.m_6702_().get(0));
    }

    static void debug(String type, String message) {
        receive(3, buf -> SendDebugPacket.encode(new SendDebugPacket(type, message), buf));
    }

    static AbstractWidget widget(String label) {
        // Returns the first widget whose label matches; if none matches, it throws
        // NoSuchElementException.
        return MC.f_91080_.m_6702_().stream().filter(w -> w.m_6035_().getString().equals(label)).findFirst().orElseThrow();
    }

    static List<String> labels() {
        return MC.f_91080_.m_6702_().stream().map(w -> w.m_6035_().getString()).toList();
    }

    static void click(AbstractWidget widget) {
        // Clicks one pixel in from the widget's position, with button 0.
        MC.f_91080_.m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, 0);
    }

    static void click(String label) {
        click(widget(label));
    }

    static void type(String text) {
        // Each character goes to the current screen on its own, with no modifiers.
        for (char c : text.toCharArray()) MC.f_91080_.m_5534_(c, 0);
    }

    /** The last ConfigUpdatePacket the server got, read from its bytes: "panel", then its pairs. */
    static Map<String, String> lastConfigUpdate() {
        FriendlyByteBuf buf = SENT.get(SENT.size() - 1);
        // Reading spends the last buffer, so each update can be read once. The assert checks it is
        // a config update, index 1.
        assertEquals(1, buf.readUnsignedByte());
        Map<String, String> pairs = new LinkedHashMap<>();
        pairs.put("panel", buf.m_130277_());
        // Each put reads the key and then the value, because Java evaluates arguments left to
        // right.
        for (int i = buf.readInt(); i > 0; i--) pairs.put(buf.m_130277_(), buf.m_130277_());
        return pairs;
    }

    /** One frame of the F3 screen's DEBUG_TEXT layer. */
    static GuiGraphics debugFrame() {
        GuiGraphics graphics = new GuiGraphics(854, 480);
        // Each call draws a fresh 854 x 480 frame, the stub window size.
        DebugOverlay.onRenderOverlay(new RenderGuiOverlayEvent.Post(graphics, VanillaGuiOverlay.DEBUG_TEXT.type()));
        return graphics;
    }

    /** What the host printed and logged while the action ran. */
    static String printed(Runnable action) {
        // Both streams go into one buffer and are restored in finally, even if the action throws.
        // UTF-8 keeps accented log text intact.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(captured, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }
}
