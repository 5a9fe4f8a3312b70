/*
 * Pins the edge rules under the end-to-end jobs, using the same TestHost helpers. It covers the
 * exact byte layouts of packets, decoding of partial debug packets, and when a panel closes or is
 * dropped. It also covers the sound fallback, action numbering, paging limits, which fields a save
 * sends and how typed input is filtered. Last come the debug overlay's line cap and layer, and how
 * button text is cut.
 */
package me.callerix.custompanelgui;

import static me.callerix.custompanelgui.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.callerix.custompanelgui.client.DebugOverlay;
import me.callerix.custompanelgui.client.config.ConfigUpdatePacket;
import me.callerix.custompanelgui.client.config.SendDebugPacket;
import me.callerix.custompanelgui.world.inventory.ButtonsWebo;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest {
    @BeforeEach
    void setUp() {
        reset();
    }

    /**
     * Drains every readable byte, so the buffer is spent afterwards.
     */
    private static byte[] toArray(FriendlyByteBuf buf) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (buf.isReadable()) bytes.write(buf.readUnsignedByte());
        return bytes.toByteArray();
    }

    @Test
    void clicksAndConfigUpdatesAreLaidOutAsTheServerReadsThem() {
        Custompanelgui.sendButtonClick("P", "b1");
        // Index 2 comes first, then each string as its length and its bytes: 1 'P', then 2 'b'
        // '1'.
        assertArrayEquals(new byte[] {2, 1, 'P', 2, 'b', '1'}, toArray(SENT.get(0)));

        Map<String, String> updates = new LinkedHashMap<>();
        // Entries with a null key or a null value are left out and not counted.
        updates.put("k", null);
        updates.put(null, "v");
        updates.put("a", "é");
        FriendlyByteBuf buf = bytes(b -> ConfigUpdatePacket.encode(new ConfigUpdatePacket("P", updates), b));
        // bytes() encodes directly, so there is no index byte. The layout is the panel name, the
        // count 1 as a four-byte int, then a, then é as its two UTF-8 bytes with length 2.
        assertArrayEquals(new byte[] {1, 'P', 0, 0, 0, 1, 1, 'a', 2, (byte) 0xC3, (byte) 0xA9}, toArray(buf));
    }

    @Test
    void debugPacketsDecodeMarkedUnmarkedAndCutShort() {
        SendDebugPacket marked = SendDebugPacket.decode(bytes(b -> SendDebugPacket.encode(new SendDebugPacket("fine", "ok"), b)));
        assertEquals(List.of("fine", "ok"), List.of(marked.typeDebug, marked.message));

        // Two strings with no leading byte still decode as type and message.
        SendDebugPacket unmarked = SendDebugPacket.decode(bytes(b -> b.m_130070_("warning").m_130070_("hot")));
        assertEquals(List.of("warning", "hot"), List.of(unmarked.typeDebug, unmarked.message));

        // The byte 2 followed only by a type gives an empty message rather than failing.
        SendDebugPacket cut = SendDebugPacket.decode(bytes(b -> b.writeByte(2).m_130070_("severe")));
        assertEquals(List.of("severe", ""), List.of(cut.typeDebug, cut.message));
    }

    @Test
    void mainCloseClosesAndWithNoPlayerThePanelIsDropped() {
        panel("Shop", false, "Buttons.a.display", "Alpha");
        panel("Shop", false, "Main.close", "true");
        assertNull(MC.f_91080_);

        LocalPlayer player = MC.f_91074_;
        // With no player, a received panel opens nothing. The player is put back in finally
        // because MC is shared by every test.
        MC.f_91074_ = null;
        try {
            panel("Shop", false, "Buttons.a.display", "Alpha");
            assertNull(MC.f_91080_);
        } finally {
            MC.f_91074_ = player;
        }
    }

    @Test
    void anUnregisteredButtonSoundPlaysTheBuiltInClick() {
        // custompanelgui:missing is a valid id with no registered sound, so the lookup gives null
        // and the fallback click plays.
        panel("Shop", false, "Main.ButtonSound", "custompanelgui:missing", "Buttons.a.display", "Alpha");
        String out = printed(() -> click("Alpha"));
        assertTrue(out.contains("minecraft:ui.button.click"), out);
    }

    @Test
    void theFirstAddedActionIsNumberOne() {
        editButtonA("Buttons.a.display", "Alpha");
        click("+");
        assertEquals("CONSOLE_COMMAND", lastConfigUpdate().get("Buttons.a.Actions.1.Accion"));
    }

    @Test
    void pagingStopsAtTheFirstAndLastPage() {
        editButtonA(JobsTest.sevenActions());
        // ← on page 1 and a second → on page 2 change nothing, and page 2 still shows action 7.
        click("←");
        assertTrue(labels().contains("1/2"));
        click("→");
        click("→");
        assertTrue(labels().contains("2/2"));
        assertTrue(labels().contains("TO_ALL_COMMAND"));
    }

    @Test
    void savingSendsEachTypesFieldsLeavesBlanksOutAndTicksTakeSixDigits() {
        editButtonA("Buttons.a.Actions.1.Accion", "WAIT_TICKS", "Buttons.a.Actions.1.TICKS", "4",
                "Buttons.a.Actions.2.Accion", "PLAYER_COMMAND", "Buttons.a.Actions.2.COMMAND", "spawn",
                "Buttons.a.Actions.3.Accion", "TO_ALL_COMMAND", "Buttons.a.Actions.3.COMMAND", "  ");
        // The TICKS field holds 4 and typing appends. The letter x is refused and the field stops
        // at six digits, so 2x34567 leaves 423456.
        click("TICKS:");
        type("2x34567");
        click("💾");
        // Each action sends only its type's fields: TICKS for WAIT_TICKS, COMMAND for the command
        // types. Action 3's whitespace-only command is not sent at all.
        assertEquals(Map.of("panel", "Shop", "Buttons.a.Actions.1.Accion", "WAIT_TICKS", "Buttons.a.Actions.1.TICKS", "423456",
                "Buttons.a.Actions.2.Accion", "PLAYER_COMMAND", "Buttons.a.Actions.2.COMMAND", "spawn",
                "Buttons.a.Actions.3.Accion", "TO_ALL_COMMAND"), lastConfigUpdate());
    }

    /**
     * Opens the editor on one WAIT_TICKS action, presses its type button, picks the given type and
     * returns the update that choice sent.
     */
    private static Map<String, String> chooseType(String type) {
        editButtonA("Buttons.a.Actions.1.Accion", "WAIT_TICKS");
        click("WAIT_TICKS");
        click(type);
        return lastConfigUpdate();
    }

    @Test
    void eachTypeChoiceResetsTheFieldsItUses() {
        // PLAYER_COMMAND resets COMMAND and USER to empty strings, and TO_ALL_COMMAND gets the
        // placeholder command. Fields a type does not use are sent as the string null.
        assertEquals(Map.of("panel", "Shop", "Buttons.a.Actions.1.Accion", "PLAYER_COMMAND", "Buttons.a.Actions.1.COMMAND", "",
                "Buttons.a.Actions.1.USER", "", "Buttons.a.Actions.1.TICKS", "null"), chooseType("PLAYER_COMMAND"));
        assertEquals(Map.of("panel", "Shop", "Buttons.a.Actions.1.Accion", "TO_ALL_COMMAND",
                "Buttons.a.Actions.1.COMMAND", "Ingresa tu comando", "Buttons.a.Actions.1.USER", "null",
                "Buttons.a.Actions.1.TICKS", "null"), chooseType("TO_ALL_COMMAND"));
    }

    @Test
    void theOverlayKeepsThirtyFiveLinesAndPutsUnknownTypesBottomLeft() {
        for (int i = 0; i < 40; i++) debug("fine", "line " + i);
        debug("Odd", "strange");
        GuiGraphics frame = debugFrame();
        assertTrue(frame.texts.stream().noneMatch(t -> t.endsWith("line 5")), "the oldest are dropped");
        assertTrue(frame.texts.stream().anyMatch(t -> t.endsWith("line 6")));
        // An unknown type gets the ? marker and is drawn in the bottom-left panel, in info's
        // colour.
        assertTrue(frame.texts.stream().anyMatch(t -> t.endsWith("? strange")));
        assertEquals(0xFF44AAFF, frame.image.getRGB(9, 470), "the bottom left panel");
    }

    @Test
    void theOverlayDrawsOnlyOnTheDebugTextLayerWithTheGuiShown() {
        debug("info", "hello");
        GuiGraphics other = new GuiGraphics(854, 480);
        // Any layer other than DEBUG_TEXT, here one named hotbar, gets nothing drawn.
        DebugOverlay.onRenderOverlay(new RenderGuiOverlayEvent.Post(other, new NamedGuiOverlay(new ResourceLocation("hotbar"))));
        assertTrue(other.texts.isEmpty());
        // With f_92063_ set, nothing is drawn even on the debug layer. The flag is reset in
        // finally because MC is shared.
        MC.f_91066_.f_92063_ = true;
        try {
            assertTrue(debugFrame().texts.isEmpty());
        } finally {
            MC.f_91066_.f_92063_ = false;
        }
    }

    private static List<String> drawnText(String label, int width) {
        GuiGraphics graphics = new GuiGraphics(200, 40);
        // The mouse at -1, -1 keeps the button unhovered, and the label is the first text drawn.
        new ButtonsWebo.BotonInteractivos(0, 0, width, 20, Component.m_237113_(label), b -> {}).m_88315_(graphics, -1, -1, 0);
        return graphics.texts;
    }

    @Test
    void buttonTextIsCutWithAnEllipsisToFit() {
        // The stub font counts 6 px a character: Hi is 12 px and fits in 40, and Hello... is 48
        // px.
        assertEquals("Hi", drawnText("Hi", 40).get(0));
        assertEquals("Hello...", drawnText("Hello world", 60).get(0));
        assertEquals("..", drawnText("Hello world", 20).get(0), "the ellipsis alone is clipped");
        assertEquals("Hel", drawnText("Hello world", 30).get(0), "no room for a character and the ellipsis");
    }
}
