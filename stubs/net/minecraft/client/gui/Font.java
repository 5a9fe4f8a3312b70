// Stands in for the host (Minecraft 1.20.1): text metrics, 6 px a character and 9 px a line.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int m_92895_(String text) {
        return 6 * text.codePointCount(0, text.length());
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public String m_92834_(String text, int maxWidth) {
        int characters = Math.min(text.codePointCount(0, text.length()), Math.max(0, maxWidth) / 6);
        return text.substring(0, text.offsetByCodePoints(0, characters));
    }
}
