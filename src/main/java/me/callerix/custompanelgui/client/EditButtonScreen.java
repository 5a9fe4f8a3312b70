/*
 * Builds a client-side editor for one panel button's display text and its numbered actions, read
 * from a flat map of dotted config keys such as Buttons.<id>.Actions.<n>.COMMAND. Each init pass
 * clears and rebuilds every widget: the add, save and page buttons, the display box, and one row
 * per action on the current page of five. Rows are remembered by action index in dynamicFields, so
 * a rebuild keeps typed text, and saving gathers every row built so far. Changes go to the server
 * as ConfigUpdatePacket maps, and this class only reads configData, never writes it.
 */
package me.callerix.custompanelgui.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import me.callerix.custompanelgui.Custompanelgui;
import me.callerix.custompanelgui.client.config.ConfigUpdatePacket;
import me.callerix.custompanelgui.world.inventory.ButtonsWebo;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class EditButtonScreen extends Screen {
    public final String buttonId;
    public final Map<String, String> configData;
    /**
     * Maps each action index to its row widgets. Slot 0 is the type button, and slots 1 and up are
     * the edit boxes in creation order: the ticks box for WAIT_TICKS, command then user for
     * PLAYER_COMMAND, and the command box otherwise. Entries are replaced but never removed, so
     * rows from pages visited before stay here.
     */
    private final Map<Integer, List<AbstractWidget>> dynamicFields = new HashMap<>();

    /**
     * Top-left of the 400x400 panel, centered in init. On an 854-wide screen, leftPos is
     * (854-400)/2 = 227.
     */
    private int leftPos;
    private int topPos;
    public final Boolean isEditMode;

    private int imageWidth = 400;
    private int imageHeight = 400;
    private EditBox displayInput;
    public String panelName;

    /**
     * Zero-based page shown. It survives rebuilds, and changePage clamps it to 0..totalPages-1.
     */
    private int currentPage = 0;
    private int totalPages = 1;

    private static final int ACTIONS_PER_PAGE = 5;

    public EditButtonScreen(String panelName, String buttonId, Map<String, String> configData, boolean isEditMode) {
        super(Component.m_237113_("Editando Botón"));
        this.panelName = panelName;
        this.configData = configData;
        this.isEditMode = isEditMode;
        this.buttonId = buttonId;
        setFixedSize();
    }

    private void setFixedSize() {
        imageWidth = 400;
        imageHeight = 400;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Clears all widgets first because init runs again on every page change and added action.
        // Without this, each rebuild would stack duplicate widgets.
        m_169413_();
        this.leftPos = (this.f_96543_ - this.imageWidth) / 2;
        this.topPos = (this.f_96544_ - this.imageHeight) / 2;
        // Must run before addPaginationControls, whose page label reads totalPages.
        calculateTotalPages();

        // Botón para añadir nueva acción
        ButtonsWebo.BotonInteractivos addButton = new ButtonsWebo.BotonInteractivos(
                leftPos + 25, topPos + 20, 20, 20,
                Component.m_237113_("+"), btn -> {
            // Every button callback repeats this lookup. The Main.ButtonSound id is resolved in
            // the Forge sound registry, and an unregistered id falls back to a vanilla sound. A
            // malformed id string makes the ResourceLocation constructor throw.
            ResourceLocation soundId = new ResourceLocation(configData.getOrDefault("Main.ButtonSound", "custompanelgui:button_click"));
            SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
            Minecraft minecraft = Minecraft.m_91087_();
            if (sound != null) {
                minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        sound,
                        0.6F,
                        1.0F
                ));
            } else {
                minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(
                        SoundEvents.f_12490_,
                        1.0F
                ));
            }
            // Sends the new action and rebuilds the screen, and only then is the screen closed.
            addNewAction();
            m_7379_();
        });

        this.m_142416_(addButton);

        // Campo de texto para Display
        int displayX = leftPos + imageWidth / 2 - 125;
        // A rebuild (a page change, a new action) keeps the text typed so far; only the first
        // init takes the stored value.
        EditBox typedDisplay = this.displayInput;
        this.displayInput = new EditBox(
                this.f_96547_,
                displayX,
                topPos + 40,
                250,
                20,
                Component.m_237119_()
        );
        this.displayInput.m_94144_(typedDisplay != null ? typedDisplay.m_94155_()
                : configData.getOrDefault("Buttons." + buttonId + ".display", "")
        );
        this.m_142416_(displayInput);
        // The label sits 55 pixels left of the box and 6 lower, so its 9-pixel text lines up
        // roughly with the middle of the 20-pixel box.
        this.m_142416_(new StaticTextWidget(
                displayX - 55,
                topPos + 46,
                Component.m_237113_("Display:"),
                this.f_96547_
        ));

        // Botón guardar con emoji renderizado
        this.m_142416_(new ButtonsWebo.BotonInteractivos(
                leftPos + imageWidth - 60,
                topPos + 20,
                40, 20,
                Component.m_237113_("💾"),
                btn -> {
                    // Saves before the sound plays. saveChanges itself closes the screen.
                    saveChanges();
                    ResourceLocation soundId = new ResourceLocation(configData.getOrDefault("Main.ButtonSound", "custompanelgui:button_click"));
                    SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
                    Minecraft minecraft = Minecraft.m_91087_();
                    if (sound != null) {
                        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                                sound,
                                0.6F,
                                1.0F
                        ));
                    } else {
                        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(
                                SoundEvents.f_12490_,
                                1.0F
                        ));
                    }
                }
        ));

        // Action rows are added last, after the fixed controls, in page order.
        addPaginationControls();
        loadAndCreateActionWidgets();
    }

    private void addNewAction() {
        List<Integer> indices = getSortedActionIndices();
        // Appends after the highest index rather than filling gaps. Indices [1, 2, 5] give 6, and
        // no indices give 1.
        int newIndex = indices.isEmpty() ? 1 : indices.get(indices.size() - 1) + 1;
        Map<String, String> updates = new HashMap<>();
        String baseKey = "Buttons." + buttonId + ".Actions." + newIndex + ".";
        // A new action defaults to CONSOLE_COMMAND with placeholder command text.
        updates.put(baseKey + "Accion", "CONSOLE_COMMAND");
        updates.put(baseKey + "COMMAND", "Ingresa tu comando");
        Custompanelgui.PACKET_HANDLER.sendToServer(
                new ConfigUpdatePacket(panelName, updates)
        );
        // Rebuilds at once. Rows come from configData, which this method does not change.
        m_7856_();
    }

    private void addPaginationControls() {
        // Controls sit at yPos - 15 = topPos + 355. The label shows a one-based page, such as 2/3.
        int yPos = topPos + imageHeight - 30;
        this.m_142416_(new ButtonsWebo.BotonInteractivos(
                leftPos + 20,
                yPos - 15,
                20, 20,
                Component.m_237113_("←"),
                btn -> {
                    ResourceLocation soundId = new ResourceLocation(configData.getOrDefault("Main.ButtonSound", "custompanelgui:button_click"));
                    SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
                    Minecraft minecraft = Minecraft.m_91087_();
                    if (sound != null) {
                        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                                sound,
                                0.6F,
                                1.0F
                        ));
                    } else {
                        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(
                                SoundEvents.f_12490_,
                                1.0F
                        ));
                    }
                    // Moves back one page after the sound. From page 0 it stays on page 0.
                    changePage(-1);
                }
        ));
        this.m_142416_(new StaticTextWidget(
                leftPos + imageWidth / 2 - 8,
                yPos - 11,
                Component.m_237113_((currentPage + 1) + "/" + totalPages),
                this.f_96547_
        ));
        this.m_142416_(new ButtonsWebo.BotonInteractivos(
                leftPos + imageWidth - 40,
                yPos - 15,
                20, 20,
                Component.m_237113_("→"),
                btn -> {
                    ResourceLocation soundId = new ResourceLocation(configData.getOrDefault("Main.ButtonSound", "custompanelgui:button_click"));
                    SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
                    Minecraft minecraft = Minecraft.m_91087_();
                    if (sound != null) {
                        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                                sound,
                                0.6F,
                                1.0F
                        ));
                    } else {
                        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(
                                SoundEvents.f_12490_,
                                1.0F
                        ));
                    }
                    changePage(1);
                }
        ));
    }

    private void changePage(int direction) {
        // Clamps to the valid range. From page 0, -1 gives max(0, -1) = 0; with 2 pages, +1 from
        // page 1 gives min(2, 1) = 1. The whole screen is then rebuilt for the new page.
        currentPage = Math.max(0, Math.min(currentPage + direction, totalPages - 1));
        m_7856_();
    }

    private void calculateTotalPages() {
        // Counts one key per action through its .Accion field. Seven actions give ceil(7/5) = 2
        // pages. Zero actions give 0, which is raised to 1 so the label reads 1/1 and the clamp
        // range stays valid.
        long totalActions = configData.keySet().stream()
                .filter(k -> k.startsWith("Buttons." + buttonId + ".Actions.") && k.contains(".Accion"))
                .count();
        totalPages = (int) Math.ceil(totalActions / (double) ACTIONS_PER_PAGE);
        totalPages = Math.max(totalPages, 1);
    }

    private void loadAndCreateActionWidgets() {
        List<Integer> sortedIndices = getSortedActionIndices();
        // Slices the sorted list by position, not by stored index. On page 1 with 7 actions,
        // positions 5 and 6 are shown. Rows start 80 pixels below the panel top and are 53 pixels
        // apart.
        int startIndex = currentPage * ACTIONS_PER_PAGE;
        int endIndex = Math.min(startIndex + ACTIONS_PER_PAGE, sortedIndices.size());
        int yPos = topPos + 80;
        for (int i = startIndex; i < endIndex; i++) {
            int actionIndex = sortedIndices.get(i);
            createActionWidget(actionIndex, yPos);
            yPos += 53;
        }
    }

    private List<Integer> getSortedActionIndices() {
        // Takes the fourth dot-separated part of each key under this button's actions as the
        // index, so Buttons.b1.Actions.3.COMMAND gives 3. The several fields of one action
        // collapse through distinct, and a non-numeric part makes parseInt throw.
        return configData.keySet().stream()
                .filter(k -> k.startsWith("Buttons." + buttonId + ".Actions."))
                .map(k -> Integer.parseInt(k.split("\\.")[3]))
                .distinct()
                .sorted()
                .collect(Collectors.toList());
    }

    private void createActionWidget(int index, int yPos) {
        String actionKey = "Buttons." + buttonId + ".Actions." + index;
        // A missing type falls back to CONSOLE_COMMAND, which uses the plain command layout below.
        String accionType = configData.getOrDefault(actionKey + ".Accion", "CONSOLE_COMMAND");
        // A row built again keeps what was typed in its boxes; a new row takes the stored values.
        List<AbstractWidget> typed = dynamicFields.get(index);

        // The button's label is the action type itself, and saveChanges reads the type back from
        // this label.
        ButtonsWebo.BotonInteractivos actionBtn = new ButtonsWebo.BotonInteractivos(
                leftPos + 20, yPos, 120, 20,
                Component.m_237113_(accionType),
                btn -> {
                    ResourceLocation soundId = new ResourceLocation(configData.getOrDefault("Main.ButtonSound", "custompanelgui:button_click"));
                    SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
                    Minecraft minecraft = Minecraft.m_91087_();
                    if (sound != null) {
                        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                                sound,
                                0.6F,
                                1.0F
                        ));
                    } else {
                        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(
                                SoundEvents.f_12490_,
                                1.0F
                        ));
                    }
                    openActionSelector(index, btn);
                });

        // The slot order built here must match the slots typedOrStored reads and the indices
        // saveChanges reads.
        List<AbstractWidget> fields = new ArrayList<>();
        fields.add(actionBtn);

        if (accionType.equals("WAIT_TICKS")) {
            EditBox ticksInput = new EditBox(
                    this.f_96547_, leftPos + 150, yPos, 60, 18,
                    Component.m_237113_("TICKS:"));
            // The tick box takes at most six characters, and its filter accepts only digits,
            // including the empty string.
            ticksInput.m_94199_(6);
            ticksInput.m_94144_(typedOrStored(typed, 1, actionKey + ".TICKS", "20"));
            ticksInput.m_94153_(s -> s.matches("\\d*"));
            fields.add(ticksInput);
        } else if (accionType.equals("PLAYER_COMMAND")) {
            EditBox commandInput = new EditBox(
                    this.f_96547_, leftPos + 20, yPos + 25, 200, 18,
                    Component.m_237113_("Comando:"));
            // Command boxes allow 32767 characters, where EditBox's default limit is 32.
            commandInput.m_94199_(32767);
            commandInput.m_94144_(typedOrStored(typed, 1, actionKey + ".COMMAND", ""));

            EditBox userInput = new EditBox(
                    this.f_96547_, leftPos + 150, yPos, 150, 18,
                    Component.m_237113_("Usuario:"));
            userInput.m_94144_(typedOrStored(typed, 2, actionKey + ".USER", ""));

            fields.add(commandInput);
            fields.add(userInput);
        } else {
            EditBox commandInput = new EditBox(
                    this.f_96547_, leftPos + 20, yPos + 25, 300, 18,
                    Component.m_237113_("Comando:"));
            commandInput.m_94199_(32767);
            commandInput.m_94144_(typedOrStored(typed, 1, actionKey + ".COMMAND", ""));
            fields.add(commandInput);
        }
        // Replaces any earlier row for this index, so the map holds the latest widgets of every
        // row built.
        dynamicFields.put(index, fields);
        fields.forEach(this::m_142416_);
    }

    /**
     * The text typed in the given slot of a row built before, or the stored value for a new row.
     */
    private String typedOrStored(List<AbstractWidget> typed, int slot, String key, String defaultValue) {
        // Expects the earlier row to have an EditBox at the given slot, following that row's
        // layout.
        return typed != null ? ((EditBox) typed.get(slot)).m_94155_() : configData.getOrDefault(key, defaultValue);
    }

    private void saveChanges() {
        Map<String, String> updates = new HashMap<>();

        // Guardar display
        String displayValue = displayInput.m_94155_();
        // Only non-blank values are sent, and they are trimmed first. A blank box leaves the
        // stored value untouched rather than clearing it.
        if (displayValue != null && !displayValue.trim().isEmpty()) {
            updates.put("Buttons." + buttonId + ".display", displayValue.trim());
        }

        // Guardar cada acción
        for (Map.Entry<Integer, List<AbstractWidget>> entry : dynamicFields.entrySet()) {
            int actionIndex = entry.getKey();
            List<AbstractWidget> widgets = entry.getValue();
            String baseKey = "Buttons." + buttonId + ".Actions." + actionIndex + ".";

            // Obtener tipo de acción del botón
            AbstractWidget actionButton = widgets.get(0);
            // The type comes from the button label. Any label other than WAIT_TICKS or
            // PLAYER_COMMAND takes the command branch.
            String actionType = actionButton.m_6035_().getString();
            updates.put(baseKey + "Accion", actionType);

            // Obtener campos dinámicos según tipo
            if (actionType.equals("WAIT_TICKS")) {
                if (widgets.size() > 1 && widgets.get(1) instanceof EditBox) {
                    EditBox ticksInput = (EditBox) widgets.get(1);
                    String ticksValue = ticksInput.m_94155_();
                    if (ticksValue != null && !ticksValue.trim().isEmpty()) {
                        updates.put(baseKey + "TICKS", ticksValue.trim());
                    }
                }
            } else if (actionType.equals("PLAYER_COMMAND")) {
                // PLAYER_COMMAND rows are read only when both boxes exist, with the user box at
                // slot 2 and the command box at slot 1.
                if (widgets.size() > 2) {
                    if (widgets.get(2) instanceof EditBox) {
                        EditBox userInput = (EditBox) widgets.get(2);
                        String userValue = userInput.m_94155_();
                        if (userValue != null && !userValue.trim().isEmpty()) {
                            updates.put(baseKey + "USER", userValue.trim());
                        }
                    }
                    if (widgets.get(1) instanceof EditBox) {
                        EditBox commandInput = (EditBox) widgets.get(1);
                        String commandValue = commandInput.m_94155_();
                        if (commandValue != null && !commandValue.trim().isEmpty()) {
                            updates.put(baseKey + "COMMAND", commandValue.trim());
                        }
                    }
                }
            } else {
                if (widgets.size() > 1 && widgets.get(1) instanceof EditBox) {
                    EditBox commandInput = (EditBox) widgets.get(1);
                    String commandValue = commandInput.m_94155_();
                    if (commandValue != null && !commandValue.trim().isEmpty()) {
                        updates.put(baseKey + "COMMAND", commandValue.trim());
                    }
                }
            }
        }

        // When nothing was collected, nothing is sent and no message is shown. The screen closes
        // either way.
        if (!updates.isEmpty()) {
            Custompanelgui.PACKET_HANDLER.sendToServer(
                    new ConfigUpdatePacket(panelName, updates)
            );

            // Mostrar feedback al usuario
            if (this.f_96541_.f_91074_ != null) {
                // Passing true shows the message above the hotbar instead of in chat.
                this.f_96541_.f_91074_.m_5661_(
                        Component.m_237113_("§aConfiguración guardada exitosamente"),
                        true
                );
            }
        }
        m_7379_();
    }

    private void openActionSelector(int index, Button sourceBtn) {
        // Opens the selector with this screen and the action index, placed just below the clicked
        // button at its left edge.
        this.f_96541_.m_91152_(new ActionSelectorMenu(
                this,
                index,
                sourceBtn.m_252754_(),
                sourceBtn.m_252907_() + sourceBtn.m_93694_(),
                configData
        ));
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Reports the E key as unhandled without passing it on to the widgets.
        if (keyCode == GLFW.GLFW_KEY_E) {
            return false;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Escape clears the screen directly rather than going through the close method.
            this.f_96541_.m_91152_(null);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    public class StaticTextWidget extends AbstractWidget {
        private final Component text;
        private final Font font;

        public StaticTextWidget(int x, int y, Component text, Font font) {
            // Width is the text's pixel width and height is 9. A null font throws at once.
            super(x, y, Objects.requireNonNull(font).m_92852_(text), 9, text);
            this.text = text;
            this.font = font;
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Draws the text in white, without shadow, at the widget's position.
            guiGraphics.m_280614_(
                    font,
                    text,
                    this.m_252754_(),
                    this.m_252907_(),
                    16777215,
                    false
            );
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            // No necesitamos narración para texto estático
        }
    }

    protected void renderBg(GuiGraphics gg, float pt, int gx, int gy) {
        // Resets the tint to white and enables blending, so transparent texture pixels show
        // through.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Draws the whole configured texture at panel size, since the texture size passed equals
        // the drawn area. A malformed Main.Texture id throws.
        gg.m_280163_(
                new ResourceLocation(configData.getOrDefault("Main.Texture", "custompanelgui:textures/screens/gui.png")),
                this.leftPos,
                this.topPos,
                0, 0,
                this.imageWidth,
                this.imageHeight,
                this.imageWidth,
                this.imageHeight
        );
        RenderSystem.disableBlend();
    }

    protected void renderLabels(GuiGraphics gg, int mouseX, int mouseY) {
        // The title shows the stored display text, not the typed text, and falls back to the
        // button id.
        String displayName = configData.getOrDefault(
                "Buttons." + buttonId + ".display", buttonId
        );

        Component title = Component.m_237113_("Editando: " + displayName);
        gg.m_280614_(
                this.f_96547_,
                title,
                this.leftPos + (this.imageWidth - this.f_96547_.m_92852_(title)) / 2,
                this.topPos + 23,
                0xFFFFFF,
                false
        );
    }

    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        // This order sets the layering: dimmed backdrop, panel texture, widgets, then the title on
        // top.
        this.m_280273_(gg);
        this.renderBg(gg, partialTick, mouseX, mouseY);
        super.m_88315_(gg, mouseX, mouseY, partialTick);
        this.renderLabels(gg, mouseX, mouseY);
    }
}
