// Stands in for the host (Minecraft 1.20.1): draws on an image the size of the window and keeps the
// texts it drew, in order.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D graphics;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        // A colour with no alpha is drawn opaque, as the game's font does.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) draw(text, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        draw(text, x, y, color);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    private void draw(String text, int x, int y, int color) {
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 8);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int centreX, int y, int color) {
        m_280056_(font, text, centreX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        String path = "/assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        try (InputStream in = GuiGraphics.class.getResourceAsStream(path)) {
            // A texture missing from the classpath draws nothing here, whereas the game draws its
            // missing-texture pattern.
            if (in == null) return;
            BufferedImage source = ImageIO.read(in);
            int sw = source.getWidth(), sh = source.getHeight();
            graphics.drawImage(source, x, y, x + width, y + height,
                    (int) (u * sw / textureWidth), (int) (v * sh / textureHeight),
                    (int) ((u + width) * sw / textureWidth), (int) ((v + height) * sh / textureHeight), null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
