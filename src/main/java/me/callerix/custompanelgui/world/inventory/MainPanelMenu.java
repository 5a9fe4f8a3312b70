/*
 * Menu of type ModMenus.MAIN_GUI with no slots and no state: the inventory and extra-data buffer
 * passed in are never read, m_6875_ accepts every player, and m_7648_ always gives
 * ItemStack.f_41583_.
 */
package me.callerix.custompanelgui.world.inventory;

import me.callerix.custompanelgui.init.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class MainPanelMenu extends AbstractContainerMenu {
    public MainPanelMenu(int windowId, Inventory inv, FriendlyByteBuf extraData) {
        super(ModMenus.MAIN_GUI.get(), windowId);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
