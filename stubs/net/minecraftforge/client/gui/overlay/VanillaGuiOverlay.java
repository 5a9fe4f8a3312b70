// Stands in for the host (Forge 47): the game's own overlay layers the mod knows of.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    DEBUG_TEXT("debug_text");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        type = new NamedGuiOverlay(new ResourceLocation(id));
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
