// Stands in for the host (Minecraft 1.20.1): the built-in sound the mod falls back to.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** UI_BUTTON_CLICK */
    public static final SoundEvent f_12490_ = SoundEvent.m_262856_(new ResourceLocation("ui.button.click"), 16F);
}
