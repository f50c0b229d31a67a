/*
 * Builds the client-only general settings page, binding each row to a getter and a setter on the
 * shared InventoryController_k.CONFIG object, so edits go straight into that object. Logging and
 * menu-button rows pass method references. The snapshot, history and manual-save size rows use
 * lambdas that convert between int and the byte-sized config fields. Turning the separate PvP
 * option on or off also loads, or saves and clears, a second config held in the static
 * DeathEvents.PVP_CONFIG_DEFAULT. After the last row, contentHeight grows by the final yPos,
 * corrected by this screen's scroll entry.
 */
package com.obdenix.inventory_controller_k.client.gui.screen;

import com.obdenix.inventory_controller_k.InventoryController_k;
import com.obdenix.inventory_controller_k.client.DeathEvents;
import com.obdenix.inventory_controller_k.configs.InventoryControllerConfig;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GeneralSettingsScreen extends ScreenBuilder_k {

    /**
     * Only the title is fixed here. scroll_index is not set, so this screen uses whatever value
     * the builder starts with, unlike the other two screens, which pick their own slots.
     */
    public GeneralSettingsScreen(Screen parent, ScreenData_k screenData) {
        super(Component.m_237113_("General Settings"), parent, screenData);
    }

    @Override
    protected void m_232761_() {
        // resetUI runs before the first row is added, and the rows below are requested in the
        // order they are meant to be laid out.
        resetUI();

        addTitleMessage("Mod Settings");

        buildBooleanRow("Debug Logging" ,
                InventoryController_k.CONFIG::isDebug ,
                InventoryController_k.CONFIG::setDebug,
                Component.m_237113_("Overall debug logs to catch errors or broken codes."));

        buildBooleanRow("Info Logging" ,
                InventoryController_k.CONFIG::isInfo ,
                InventoryController_k.CONFIG::setInfo,
                Component.m_237113_("more info logging changes and useful information."));

        // The two button toggles and the two Y-offset rows pass null where the other rows pass a
        // description component.
        buildBooleanRow("Disable Title Screen Button" ,
                InventoryController_k.CONFIG::isDisableTitleScreenButton ,
                InventoryController_k.CONFIG::setDisableTitleScreenButton, null);

        buildBooleanRow("Disable Pause Screen Button" ,
                InventoryController_k.CONFIG::isDisablePauseScreenButton ,
                InventoryController_k.CONFIG::setDisablePauseScreenButton,
                null);

        // The offsets are plain ints read and written through the config's getters and setters, so
        // no conversion happens, unlike the size rows further down.
        buildIntRow("Title Screen Button Y Offset",
                InventoryController_k.CONFIG::getTitleButtonYAddition,
                InventoryController_k.CONFIG::setTitleButtonYAddition, null);
        buildIntRow("Pause Screen Button Y Offset",
                InventoryController_k.CONFIG::getPauseButtonYAddition,
                InventoryController_k.CONFIG::setPauseButtonYAddition, null);

        addSpace();

        buildBooleanRow("Enable Separate PvP Config" ,
                InventoryController_k.CONFIG::isEnablePvPConfig ,
                (val)->{
                    // The flag is stored before any file work, so it already holds the new choice
                    // even if loading or saving then fails.
                    InventoryController_k.CONFIG.setEnablePvPConfig(val);
                    if (val){
                        // Enabling reads the file named "pvp_inventory_controller" into the static
                        // field and replaces any instance already held there, without saving that
                        // instance first.
                        DeathEvents.PVP_CONFIG_DEFAULT =
                                InventoryControllerConfig.loadConfigs("pvp_inventory_controller");
                    }else {
                        // Disabling first writes the held config back under the same name and then
                        // drops it. The null check skips the save when nothing was loaded, for
                        // example when the option is switched off twice.
                        if (DeathEvents.PVP_CONFIG_DEFAULT!=null){
                            DeathEvents.PVP_CONFIG_DEFAULT.saveConfigs("pvp_inventory_controller");
                        }
                        DeathEvents.PVP_CONFIG_DEFAULT = null;
                    }
                } , Component.m_237113_("Enables a separate configuration file for deaths caused by players. " +
                "Requires closing and re-opening this menu to see the new tab."));

        // The getter widens the byte field to int for display. The setter's byteValue keeps only
        // the low 8 bits, so 100 stores as 100 but 130 stores as -126. The same holds for the two
        // size rows below.
        buildIntRow("Inventory Snapshots Size" ,
                ()-> (int) InventoryController_k.CONFIG.SNAPSHOTS_MAX_LIST ,
                (val)-> InventoryController_k.CONFIG.SNAPSHOTS_MAX_LIST = val.byteValue(),
                Component.m_237113_("The maximum amount of inventory snapshots the mod can save, " +
                        "each time before death the mod saves a snapshot of your inventory," +
                        " so you can restore in case you needed it, by using the commands."));

        buildIntRow("Inventory History Size" ,
                ()-> (int) InventoryController_k.CONFIG.HISTORY_MAX_LIST ,
                (val)-> InventoryController_k.CONFIG.HISTORY_MAX_LIST = val.byteValue(),
                Component.m_237113_("The maximum amount of inventory history the mod can save, " +
                        "each time you swap an inventory with the commands " +
                        "like restore and the before death snapshots, a snapshot " +
                        "of the current inventory is saved into history list."));

        buildIntRow("Manual Save Size" ,
                ()-> (int) InventoryController_k.CONFIG.MANUAL_MAX_LIST ,
                (val)-> InventoryController_k.CONFIG.MANUAL_MAX_LIST = val.byteValue(),
                Component.m_237113_("The amount of manual save you can have, " +
                        "the oldest is replaced with latest, " +
                        "you can manually save a snapshot of your inventory " +
                        "and then restore it when you want."));

        addSpace();


        addTitleInfoMessage(Component.m_237113_("never delete this file it contains configsVersion " +
                "which is essential after updates for the rest of the mod's data, " +
                "and always make a backup of the config folder \"Inventory Controller\" " +
                "before updating the mod.").m_130940_(ChatFormatting.YELLOW));

        // Example: a final yPos of 400 and a scroll entry of 30.9 give 5 - 30 = -25 after the cast
        // truncates, so contentHeight grows by 425.
        contentHeight+=yPos-(5- (int) data.scroll_data[scroll_index]);
    }
}
