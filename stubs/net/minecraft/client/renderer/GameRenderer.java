// Stands in for the host (Minecraft 1.20.1): hands out the shaders by name; nothing is rendered with them.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance positionTexShader = new ShaderInstance("position_tex");
    private static final ShaderInstance positionColorShader = new ShaderInstance("position_color");

    public static ShaderInstance m_172817_() {
        return positionTexShader;
    }

    public static ShaderInstance m_172811_() {
        return positionColorShader;
    }
}
