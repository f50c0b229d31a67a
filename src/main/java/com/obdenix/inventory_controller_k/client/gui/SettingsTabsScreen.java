/*
 * Tabbed settings screen built on the library's TabsScreen_k. Before init it loads screen data,
 * then adds the General and Inventory Controller tabs, plus a PvP tab when that config is enabled
 * and loaded. Tabs edit the shared data object and the DeathEvents config statics directly. On
 * close everything is saved and synced to the server, then the parent screen is restored.
 */
package com.obdenix.inventory_controller_k.client.gui;

import com.obdenix.inventory_controller_k.InventoryController_k;
import com.obdenix.inventory_controller_k.client.ClientEvents;
import com.obdenix.inventory_controller_k.client.DeathEvents;
import com.obdenix.inventory_controller_k.client.gui.screen.GeneralSettingsScreen;
import com.obdenix.inventory_controller_k.client.gui.screen.InventoryControllerScreen;
import com.obdenix.inventory_controller_k.configs.ScreenData;
import com.obdenix.kozhin_lib_k.gui_library_k.TabsScreen_k;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SettingsTabsScreen extends TabsScreen_k {
    public SettingsTabsScreen(Screen parent) {
        super(parent, "Inventory Controller Settings");
    }

    @Override
    protected void onBeforeScreenInit() {
        // Reloaded from disk each time the screen is initialised, so every tab works on the same
        // fresh object.
        data = ScreenData.loadConfigs();
    }

    @Override
    protected void onTabsAdded() {
        tabs.add(new Tab(Component.m_237113_("General"), p -> new GeneralSettingsScreen(p, data)));
        // The false and true flags tell InventoryControllerScreen whether it is editing the normal
        // config or the PvP one.
        tabs.add(new Tab(Component.m_237113_("Inventory Controller"), p -> new InventoryControllerScreen(p, data, DeathEvents.CONFIG_DEFAULT, false)));

        if(InventoryController_k.CONFIG.isEnablePvPConfig() && DeathEvents.PVP_CONFIG_DEFAULT != null) {
            tabs.add(new Tab(Component.m_237113_("Dead By Player Controller"), p -> new InventoryControllerScreen(p, data, DeathEvents.PVP_CONFIG_DEFAULT, true)));
        }
    }

    /**
     * Saves before syncing, so the server receives the values just written. The PvP config is
     * saved whenever it is loaded, but it is only sent when the general config enables it.
     */
    @Override
    public void m_7379_() {
        data.saveConfigs();
        DeathEvents.CONFIG_DEFAULT.saveConfigs("keep_inventory_controller");
        if(DeathEvents.PVP_CONFIG_DEFAULT != null)
        {
            DeathEvents.PVP_CONFIG_DEFAULT.saveConfigs("pvp_inventory_controller");
        }

        InventoryController_k.CONFIG.saveConfigs();

        ClientEvents.ForgeEvents.sendConfigsToServer(f_96541_);
        // Returns to the parent screen, which is null when the screen was opened by the key.
        if(f_96541_ != null)
            f_96541_.m_91152_(parent);
    }
}
