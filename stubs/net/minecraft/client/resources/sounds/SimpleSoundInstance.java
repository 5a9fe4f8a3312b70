// Stands in for the host (Minecraft 1.20.1): a sound id with its volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(ResourceLocation location, float volume, float pitch) implements SoundInstance {
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.location(), volume, pitch);
    }

    public static SimpleSoundInstance m_263171_(SoundEvent sound, float pitch) {
        return m_119755_(sound, pitch, 0.25F);
    }
}
