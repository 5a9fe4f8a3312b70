// Stands in for the host (Minecraft 1.20.1): plays no audio; prints each sound it is asked to play.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void m_120367_(SoundInstance sound) {
        System.out.println("[sound] " + sound);
    }
}
