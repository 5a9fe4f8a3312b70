// Stands in for the host (Minecraft 1.20.1): the game options the mod reads.
package net.minecraft.client;

public class Options {
    /** hideGui */
    public boolean f_92063_;
}
