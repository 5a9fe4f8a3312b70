// Stands in for the host (Minecraft 1.20.1): a stack of items; only the empty one is used.
package net.minecraft.world.item;

public class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack();
}
