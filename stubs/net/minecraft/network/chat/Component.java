// Stands in for the host (Minecraft 1.20.1): a plain text component.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component m_237113_(String text) {
        return () -> text;
    }

    static Component m_237119_() {
        return m_237113_("");
    }
}
