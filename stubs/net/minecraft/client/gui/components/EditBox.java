// Stands in for the host (Minecraft 1.20.1): a one-line text field with a filter and a max length.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        }
    }

    public String m_94155_() {
        return value;
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) value = value.substring(0, length);
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /**
     * Appends at the end without checking focus, cursor, editability or allowed characters, unlike
     * the game's EditBox, which inserts at the cursor only when focused and editable.
     */
    @Override
    public boolean m_5534_(char character, int modifiers) {
        String next = value + character;
        if (next.length() > maxLength || !filter.test(next)) return false;
        value = next;
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        graphics.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        graphics.m_280056_(font, font.m_92834_(value, f_93618_ - 8), x + 4, y + (f_93619_ - 8) / 2, 0xFFE0E0E0, true);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {}
}
