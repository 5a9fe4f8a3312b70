// Stands in for the host (Mojang's Blaze3D): the game window, 854 x 480 gui-scaled pixels.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * The size is fixed here; the game's window reports its current scaled size.
     */
    public int m_85445_() {
        return 854;
    }

    public int m_85446_() {
        return 480;
    }
}
