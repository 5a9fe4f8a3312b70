/*
 * Declares a deferred register for menu types in the "custompanelgui" namespace and two entries,
 * main_gui and edit_gui. The entries only resolve once REGISTRY is attached to an event bus.
 */
package me.callerix.custompanelgui.init;

import me.callerix.custompanelgui.world.inventory.EditPanelMenu;
import me.callerix.custompanelgui.world.inventory.MainPanelMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
      public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "custompanelgui");

      /**
       * IForgeMenuType.create passes the extra buffer sent with the open request on to the menu
       * constructor, along with the window id and inventory.
       */
      public static final RegistryObject<MenuType<MainPanelMenu>> MAIN_GUI = REGISTRY.register("main_gui", () -> IForgeMenuType.create((windowId, inv, extraData) -> new MainPanelMenu(windowId, inv, extraData)));

      public static final RegistryObject<MenuType<EditPanelMenu>> EDIT_GUI = REGISTRY.register("edit_gui", () -> IForgeMenuType.create((windowId, inv, extraData) -> new EditPanelMenu(windowId, inv, extraData)));
}
