// Stands in for the host (Minecraft 1.20.1): where a widget puts its narration.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
