// Stands in for the host (Forge 47): the registries the mod registers into and reads.
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;

public class ForgeRegistries {
    /**
     * Starts empty, unlike Forge.
     */
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>();
    public static final ForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>();
}
