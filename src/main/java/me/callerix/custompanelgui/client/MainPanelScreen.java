/*
 * Turns the flat configData keys into a screen. m_7856_ centres a 400 x 400 area, collects the
 * button ids from the keys and adds one BotonInteractivos per id, each 25 px below the last.
 * m_88315_ draws m_280273_, then the Main.Texture image, then the widgets, then the title. A press
 * first plays the sound named by Main.ButtonSound, or the built-in click when that id has no
 * registered sound, and only then acts.
 */
package me.callerix.custompanelgui.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import me.callerix.custompanelgui.Custompanelgui;
import me.callerix.custompanelgui.world.inventory.ButtonsWebo;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The panel the server sent: one button per configured button id. A press reports the click to the
 * server, or in edit mode opens that button's editor.
 */
@OnlyIn(Dist.CLIENT)
public class MainPanelScreen extends Screen {
    public final String panelName;
    /**
     * Held as given, not copied, and passed unchanged to EditButtonScreen, so both screens read
     * the same map.
     */
    public final Map<String, String> configData;
    public final boolean isEditMode;

    private int leftPos;
    private int topPos;
    private final int imageWidth = 400;
    private final int imageHeight = 400;

    public MainPanelScreen(String panelName, Map<String, String> configData, boolean isEditMode) {
        super(Component.m_237113_(panelName));
        this.panelName = panelName;
        this.configData = configData;
        this.isEditMode = isEditMode;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // In an 854 x 480 window leftPos = (854 - 400) / 2 = 227 and topPos = 40, so the first
        // button sits at x 277, y 80 and is 300 px wide.
        this.leftPos = (this.f_96543_ - this.imageWidth) / 2;
        this.topPos = (this.f_96544_ - this.imageHeight) / 2;

        int yPos = topPos + 40;
        for (String buttonId : getButtonIds()) {
            this.m_142416_(new ButtonsWebo.BotonInteractivos(
                    leftPos + 50, yPos, imageWidth - 100, 20,
                    Component.m_237113_(configData.getOrDefault("Buttons." + buttonId + ".display", buttonId)),
                    btn -> onButtonPressed(buttonId)
            ));
            yPos += 25;
        }
    }

    /**
     * Button ids come from the keys "Buttons.<id>.…", in the order configData holds them.
     */
    private Set<String> getButtonIds() {
        Set<String> ids = new LinkedHashSet<>();
        for (String key : configData.keySet()) {
            String[] parts = key.split("\\.");
            // Only keys of three or more dot-separated parts count: Buttons.b.Actions.1.Accion
            // gives b, Buttons.b gives nothing. Repeats are dropped, so keys a.display,
            // b.Actions…, a.Actions… give ids a then b.
            if (parts.length > 2 && parts[0].equals("Buttons")) {
                ids.add(parts[1]);
            }
        }
        return ids;
    }

    private void onButtonPressed(String buttonId) {
        // A value that is not a valid resource location makes this constructor throw, and then the
        // press neither plays a sound nor acts.
        ResourceLocation soundId = new ResourceLocation(configData.getOrDefault("Main.ButtonSound", "custompanelgui:button_click"));
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
        Minecraft minecraft = Minecraft.m_91087_();
        if (sound != null) {
            minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, 0.6F, 1.0F));
        } else {
            minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        }

        // In edit mode nothing goes to the server; the press only swaps in the editor for this id.
        if (isEditMode) {
            this.f_96541_.m_91152_(new EditButtonScreen(panelName, buttonId, configData, true));
        } else {
            Custompanelgui.sendButtonClick(panelName, buttonId);
        }
    }

    /**
     * Not an override; m_88315_ calls it. Width and height equal the texture size given, so the
     * whole texture fills the 400 x 400 square.
     */
    protected void renderBg(GuiGraphics gg) {
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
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

    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gg);
        this.renderBg(gg);
        super.m_88315_(gg, mouseX, mouseY, partialTick);
        // Drawn after the widgets so the title is on top, 15 px below the panel's top edge.
        gg.m_280137_(this.f_96547_, panelName, this.leftPos + this.imageWidth / 2, this.topPos + 15, 0xFFFFFF);
    }
}
