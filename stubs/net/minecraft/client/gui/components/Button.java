// Stands in for the host (Minecraft 1.20.1): a widget that runs its OnPress when clicked.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class Button extends AbstractWidget {
    public static final CreateNarration f_252438_ = Supplier::get;
    private final OnPress onPress;

    /**
     * The narration factory is dropped, unlike the game's Button, which keeps it to build its
     * narration.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress,
                     CreateNarration createNarration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_7435_(Minecraft.m_91087_().m_91106_());
        onPress.onPress(this);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {}

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        Component createNarrationMessage(Supplier<Component> defaultMessage);
    }
}
