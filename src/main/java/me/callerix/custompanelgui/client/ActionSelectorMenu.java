/*
 * Shows a small client screen with four stacked buttons, one per action type, for one action slot
 * of the button being edited in EditButtonScreen. Clicking an option plays a click sound and
 * rewrites that action's fields to defaults for the chosen type. It then sends those changes to
 * the server in a ConfigUpdatePacket and closes. The config map is only read here, to pick the
 * click sound.
 */
package me.callerix.custompanelgui.client;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.callerix.custompanelgui.Custompanelgui;
import me.callerix.custompanelgui.client.config.ConfigUpdatePacket;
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

@OnlyIn(Dist.CLIENT)
public class ActionSelectorMenu extends Screen {
    private final EditButtonScreen parent;
    private final int actionIndex;
    private final int xPos, yPos;
    public final Map<String, String> configData;

    public ActionSelectorMenu(EditButtonScreen parent, int actionIndex, int x, int y, Map<String, String> configData) {
        super(Component.m_237119_());
        this.parent = parent;
        this.actionIndex = actionIndex;
        this.xPos = x;
        this.yPos = y;
        this.configData = configData;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        List<String> options = List.of(
            "WAIT_TICKS",
            "PLAYER_COMMAND",
            "TO_ALL_COMMAND",
            "CONSOLE_COMMAND"
        );

        int buttonY = yPos;
        for (String option : options) {
            m_142416_(new ButtonsWebo.BotonInteractivos(
                xPos, buttonY, 120, 20,
                Component.m_237113_(option),
                (btn) -> {
                    // Obtener y reproducir sonido configurado
                    ResourceLocation soundId = new ResourceLocation(
                        configData.getOrDefault("Main.ButtonSound", "custompanelgui:button_click")
                    );
                    // The sound id comes from Main.ButtonSound and defaults to
                    // custompanelgui:button_click. An id missing from the sound registry yields
                    // null and falls back to a vanilla sound. A string that is not a valid
                    // resource location makes the ResourceLocation constructor throw.
                    SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
                    
                    Minecraft minecraft = Minecraft.m_91087_();
                    // A registered sound plays at volume 0.6 and pitch 1.0. The fallback uses the
                    // other factory, which takes a single 1.0 argument.
                    if (sound!= null) {
                        minecraft.m_91106_().m_120367_(
                            SimpleSoundInstance.m_119755_(
                                sound,
                                0.6F, // Volumen
                                1.0F   // Tono
                            )
                        );
                    } else {
                        minecraft.m_91106_().m_120367_(
                            SimpleSoundInstance.m_263171_(
                                SoundEvents.f_12490_,
                                1.0F
                            )
                        );
                    }
                    
                    updateActionType(option);
                    m_7379_();
                }
            ));
            // Buttons are 20 high and placed 22 apart starting at yPos, so the four options sit at
            // yPos, yPos+22, yPos+44 and yPos+66 with a 2 pixel gap between them.
            buttonY += 22;
        }
    }

    /**
     * Builds the key prefix Buttons.<buttonId>.Actions.<actionIndex>. from the parent screen's
     * fields. It first resets COMMAND, USER and TICKS to the text "null", then overwrites the ones
     * the new type uses. For button b1, slot 2 and WAIT_TICKS, the update is Accion=WAIT_TICKS,
     * COMMAND=null, USER=null, TICKS=20. A later put on an existing key changes its value but
     * keeps its place in the LinkedHashMap.
     */
    private void updateActionType(String newType) {
        String baseKey = "Buttons." + parent.buttonId + ".Actions." + actionIndex + ".";
        Map<String, String> updates = new LinkedHashMap<>();
        updates.put(baseKey + "Accion", newType);
        updates.put(baseKey + "COMMAND", "null");
        updates.put(baseKey + "USER", "null");
        updates.put(baseKey + "TICKS", "null");

        switch (newType) {
            case "WAIT_TICKS":
                updates.put(baseKey + "TICKS", "20");
                break;
            case "PLAYER_COMMAND":
                updates.put(baseKey + "COMMAND", "");
                updates.put(baseKey + "USER", "");
                break;
            // TO_ALL_COMMAND and CONSOLE_COMMAND land here. They get placeholder command text,
            // while USER and TICKS stay "null".
            default:
                updates.put(baseKey + "COMMAND", "Ingresa tu comando");
        }

        // Only the changed keys are sent, tagged with the parent's panel name; no local map is
        // changed here.
        if (Custompanelgui.PACKET_HANDLER != null) {
            Custompanelgui.PACKET_HANDLER.sendToServer(
                new ConfigUpdatePacket(parent.panelName, updates)
            );
        }
        m_7379_();
    }

    /**
     * The call before super draws first, so the buttons that super renders appear on top of it.
     */
    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float partialTicks) {
        m_280273_(gg);
        super.m_88315_(gg, mouseX, mouseY, partialTicks);
    }
}
