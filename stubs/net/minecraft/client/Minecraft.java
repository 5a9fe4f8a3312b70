// Stands in for the host (Minecraft 1.20.1): the client instance, its player, level, screen and sounds.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    /** The current screen, null when none is open. */
    public Screen f_91080_;
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window();

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(Screen screen) {
        // Unlike the game, the old screen is never told it was removed.
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public Window m_91268_() {
        return window;
    }
}
