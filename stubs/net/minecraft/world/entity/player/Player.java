// Stands in for the host (Minecraft 1.20.1): a player.
package net.minecraft.world.entity.player;

public abstract class Player {
}
