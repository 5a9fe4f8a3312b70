// Stands in for the host (Minecraft 1.20.1): a shader, known by its name only.
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {
}
