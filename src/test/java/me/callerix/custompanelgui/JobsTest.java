/*
 * Runs the mod end to end through the TestHost helpers. Each test feeds in packets as the server
 * would, then clicks and types on whatever screen is current. It checks the bytes the client sent,
 * the widget labels, the drawn texts and pixels, or the captured log. The first byte of a packet
 * tells its kind: 0 opens a panel, 1 is a config update, 2 a button click and 3 a debug line.
 */
package me.callerix.custompanelgui;

import static me.callerix.custompanelgui.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import me.callerix.custompanelgui.client.ActionSelectorMenu;
import me.callerix.custompanelgui.client.EditButtonScreen;
import me.callerix.custompanelgui.client.MainPanelScreen;
import me.callerix.custompanelgui.client.config.ConfigUpdatePacket;
import me.callerix.custompanelgui.world.inventory.ButtonsWebo;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** One test for each job of the mod. */
class JobsTest {
    @BeforeEach
    void setUp() {
        // TestHost keeps its state in statics that every test shares, so the open screen and the
        // sent packets are cleared before each test.
        reset();
    }

    @Test
    void loadingRegistersTheSoundTheMenusAndTheChannel() {
        // Nothing is loaded in this test: TestHost's static block already built the mod, so the
        // registries and the channel are filled before any test runs.
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("custompanelgui:button_click")));
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation("custompanelgui:main_gui")));
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation("custompanelgui:edit_gui")));
        assertNotNull(CHANNEL);
        String log = printed(() -> Custompanelgui.ClientModEvents.onClientSetup(new FMLClientSetupEvent()));
        assertTrue(log.contains("Configuración del cliente completada"), log);
    }

    @Test
    void aPanelShowsItsTextureItsTitleAndOneButtonPerConfiguredButton() {
        // Keys in this order give ids a then b. Button b has no display key, so it shows its id.
        panel("Shop", false, "Buttons.a.display", "Alpha", "Buttons.b.Actions.1.Accion", "WAIT_TICKS",
                "Buttons.a.Actions.1.Accion", "CONSOLE_COMMAND");
        assertInstanceOf(MainPanelScreen.class, MC.f_91080_);
        assertEquals(List.of("Alpha", "b"), labels());
        // 854 x 480 is the stub window size, so the panel square spans x 227 to 626 and y 40 to
        // 439. The mouse at -1, -1 hovers nothing.
        GuiGraphics frame = new GuiGraphics(854, 480);
        MC.f_91080_.m_88315_(frame, -1, -1, 0);
        assertTrue(frame.texts.contains("Shop"));
        // Pixel 427, 400 lies inside that square, so it shows the panel texture.
        assertEquals(0xFF303030, frame.image.getRGB(427, 400), "the panel texture");
    }

    @Test
    void theCloseNameClosesThePanel() {
        panel("Shop", false, "Buttons.a.display", "Alpha");
        // A panel named __close__ opens nothing and leaves no screen open.
        panel("__close__", false);
        assertNull(MC.f_91080_);
    }

    @Test
    void pressingAPanelButtonClicksAndSendsTheClickToTheServer() {
        panel("Shop", false, "Buttons.a.display", "Alpha");
        String out = printed(() -> click("Alpha"));
        assertTrue(out.contains("custompanelgui:button_click"), out);
        // The click goes out as index 2, then the panel name, then the button id.
        FriendlyByteBuf sent = SENT.get(0);
        assertEquals(2, sent.readUnsignedByte());
        assertEquals("Shop", sent.m_130277_());
        assertEquals("a", sent.m_130277_());
    }

    @Test
    void inEditModePressingAButtonOpensItsEditor() {
        panel("Shop", true, "Buttons.a.display", "Alpha");
        click("Alpha");
        assertEquals("a", assertInstanceOf(EditButtonScreen.class, MC.f_91080_).buttonId);
        assertTrue(SENT.isEmpty());
    }

    @Test
    void savingSendsTheEditsConfirmsAndCloses() {
        editButtonA("Buttons.a.display", "Alpha", "Buttons.a.Actions.1.Accion", "CONSOLE_COMMAND",
                "Buttons.a.Actions.1.COMMAND", "say hi");
        // The widget with the empty label edits the display text. Typing appends, so Alpha becomes
        // Alpha!.
        click("");
        type("!");
        String out = printed(() -> click("💾"));
        // Every pair of the button is sent back, the edited one included, after the panel name.
        assertEquals(Map.of("panel", "Shop", "Buttons.a.display", "Alpha!", "Buttons.a.Actions.1.Accion", "CONSOLE_COMMAND",
                "Buttons.a.Actions.1.COMMAND", "say hi"), lastConfigUpdate());
        assertTrue(out.contains("[action bar] §aConfiguración guardada exitosamente"), out);
        assertNull(MC.f_91080_);
    }

    @Test
    void addingAnActionSendsTheNextIndexWithThePlaceholderCommand() {
        // The next index is the highest one plus one: actions 1 and 5 give 6, not 3.
        editButtonA("Buttons.a.Actions.1.Accion", "WAIT_TICKS", "Buttons.a.Actions.5.Accion", "PLAYER_COMMAND");
        click("+");
        assertEquals(Map.of("panel", "Shop", "Buttons.a.Actions.6.Accion", "CONSOLE_COMMAND",
                "Buttons.a.Actions.6.COMMAND", "Ingresa tu comando"), lastConfigUpdate());
    }

    @Test
    void actionsArePagedFiveAPage() {
        // Seven actions at five a page make two pages. Page 1 shows actions 1 to 5, which are all
        // CONSOLE_COMMAND.
        editButtonA(sevenActions());
        assertEquals(5, labels().stream().filter("CONSOLE_COMMAND"::equals).count());
        assertTrue(labels().contains("1/2"));
        click("");
        type("Alpha");
        // The first widget labelled Comando: is the command field of action 1.
        click("Comando:");
        type("say hi");
        click("→");
        // The filter keeps only the type buttons, and page 2 holds actions 6 and 7.
        assertEquals(List.of("WAIT_TICKS", "TO_ALL_COMMAND"),
                labels().stream().filter(l -> l.endsWith("_TICKS") || l.endsWith("_COMMAND")).toList());
        assertTrue(labels().contains("2/2"));
        // What was typed before paging away and back is still there when saved.
        click("←");
        click("💾");
        Map<String, String> saved = lastConfigUpdate();
        assertEquals("Alpha", saved.get("Buttons.a.display"));
        assertEquals("say hi", saved.get("Buttons.a.Actions.1.COMMAND"));
    }

    /**
     * Fourteen strings make seven key and value pairs: actions 1 to 5 are CONSOLE_COMMAND, 6 is
     * WAIT_TICKS and 7 is TO_ALL_COMMAND.
     */
    static String[] sevenActions() {
        String[] pairs = new String[14];
        for (int i = 0; i < 7; i++) {
            pairs[2 * i] = "Buttons.a.Actions." + (i + 1) + ".Accion";
            pairs[2 * i + 1] = i == 5 ? "WAIT_TICKS" : i == 6 ? "TO_ALL_COMMAND" : "CONSOLE_COMMAND";
        }
        return pairs;
    }

    @Test
    void theTypeButtonOpensTheSelectorBelowItAndAChoiceResetsTheAction() {
        editButtonA("Buttons.a.Actions.3.Accion", "CONSOLE_COMMAND", "Buttons.a.Actions.3.COMMAND", "say hi");
        AbstractWidget typeButton = widget("CONSOLE_COMMAND");
        click(typeButton);
        assertInstanceOf(ActionSelectorMenu.class, MC.f_91080_);
        assertEquals(List.of("WAIT_TICKS", "PLAYER_COMMAND", "TO_ALL_COMMAND", "CONSOLE_COMMAND"), labels());
        assertEquals(typeButton.m_252907_() + typeButton.m_93694_(), widget("WAIT_TICKS").m_252907_());
        click("WAIT_TICKS");
        // Choosing WAIT_TICKS sends the literal string null for COMMAND and USER and 20 for TICKS.
        // No screen stays open afterwards.
        assertEquals(Map.of("panel", "Shop", "Buttons.a.Actions.3.Accion", "WAIT_TICKS", "Buttons.a.Actions.3.COMMAND", "null",
                "Buttons.a.Actions.3.USER", "null", "Buttons.a.Actions.3.TICKS", "20"), lastConfigUpdate());
        assertNull(MC.f_91080_);
    }

    @Test
    void escapeClosesTheEditorAndEIsIgnored() {
        editButtonA("Buttons.a.display", "Alpha");
        Screen editor = MC.f_91080_;
        // E returns false and leaves the editor open. Escape returns true and clears the current
        // screen.
        assertFalse(editor.m_7933_(GLFW.GLFW_KEY_E, 0, 0));
        assertSame(editor, MC.f_91080_);
        assertTrue(editor.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0));
        assertNull(MC.f_91080_);
    }

    @Test
    void debugLinesShowByTypeInTheFourCornersAndFadeOut() throws InterruptedException {
        // The type picks both the text marker (X for severe, > for fine) and which corner panel,
        // in which colour.
        for (String type : List.of("severe", "warning", "info", "fine")) debug(type, type + " line");
        GuiGraphics frame = debugFrame();
        assertTrue(frame.texts.stream().anyMatch(t -> t.endsWith("X severe line")), frame.texts::toString);
        assertTrue(frame.texts.stream().anyMatch(t -> t.endsWith("> fine line")), frame.texts::toString);
        // Pixels at 9 and 844 across and 9 and 470 down lie near the four corners of the 854 x 480
        // frame.
        assertEquals(0xFFFF4444, frame.image.getRGB(9, 9), "severe, top left");
        assertEquals(0xFFFFAA00, frame.image.getRGB(844, 9), "warning, top right");
        assertEquals(0xFF44AAFF, frame.image.getRGB(9, 470), "info, bottom left");
        assertEquals(0xFF44FF44, frame.image.getRGB(844, 470), "fine, bottom right");
        // After a little over eight seconds no line is drawn, so this test takes that long.
        Thread.sleep(8100);
        assertTrue(debugFrame().texts.isEmpty());
    }

    @Test
    void aButtonFadesItsAccentInOnHoverAndOutAfterAndDrawsItsIconAtTheLeft() throws InterruptedException {
        ButtonsWebo.IconButton button = new ButtonsWebo.IconButton(10, 10, 100, 20, Component.m_237113_("Go"), b -> {},
                new ResourceLocation("custompanelgui:textures/screens/gui.png"), 16);
        // The mouse at 50, 15 is inside the 100 x 20 button placed at 10, 10, so this first frame
        // starts the hover. 200 ms later the accent line at y 28, near the bottom edge, has its
        // full colour.
        button.m_88315_(new GuiGraphics(200, 50), 50, 15, 0);
        Thread.sleep(200);
        GuiGraphics hovered = new GuiGraphics(200, 50);
        button.m_88315_(hovered, 50, 15, 0);
        assertEquals(0xFF4A9EFF, hovered.image.getRGB(50, 28), "the accent line");
        // Pixel 20, 18 falls inside the 16 px icon drawn at the left.
        assertEquals(0xFF303030, hovered.image.getRGB(20, 18), "the icon");
        Thread.sleep(200);
        GuiGraphics left = new GuiGraphics(200, 50);
        // At 150, 45 the mouse is outside the button. 200 ms later the line is back to 0xFF1A1A1A.
        button.m_88315_(left, 150, 45, 0);
        assertEquals(0xFF1A1A1A, left.image.getRGB(50, 28));
    }

    @Test
    void theServerLogsClicksAndMarksConfigUpdatesHandled() {
        // This test drives the receiving side directly: index 2 decodes a button click and logs
        // it, index 1 a config update. Each context must report its packet as handled.
        String log = printed(() -> assertTrue(receive(2, buf -> Custompanelgui.ButtonClickPacket.encode(
                new Custompanelgui.ButtonClickPacket("Shop", "a"), buf)).getPacketHandled()));
        assertTrue(log.contains("Click enviado al servidor. Panel=Shop boton=a"), log);
        assertTrue(receive(1, buf -> ConfigUpdatePacket.encode(new ConfigUpdatePacket("Shop", Map.of("k", "v")), buf))
                .getPacketHandled());
    }
}
