// Stands in for the host (Minecraft 1.20.1): a sound event, its id and range.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location, float range) {
    public static SoundEvent m_262856_(ResourceLocation location, float range) {
        return new SoundEvent(location, range);
    }
}
