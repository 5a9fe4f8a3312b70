/*
 * Registers a single sound event, button_click, in the custompanelgui namespace. register(bus)
 * attaches the deferred register to an event bus, and BUTTON_CLICK resolves only after that.
 */
package me.callerix.custompanelgui.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "custompanelgui");

    /**
     * The sound is built with the same namespace and path as its registry name and with the fixed
     * range of 16.
     */
    public static final RegistryObject<SoundEvent> BUTTON_CLICK =
            SOUNDS.register("button_click",
                    () -> SoundEvent.m_262856_(
                            new ResourceLocation("custompanelgui", "button_click"),
                            16f // alcance
                    ));

    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
