/*
 * Mod entry point that sets up configuration, then hooks the mod into Forge. The constructor makes
 * sure a config folder exists and loads the general config and the death-handling configs into
 * DeathEvents statics. When the stored configs version differs from MOD_VERSION, it stamps the new
 * version and saves and reloads each config. It then registers on the mod and Forge buses, adds a
 * common-setup listener that registers networking, registers items, and sets logger flags from the
 * loaded config.
 */
package com.obdenix.inventory_controller_k;

import com.obdenix.inventory_controller_k.client.DeathEvents;
import com.obdenix.inventory_controller_k.configs.GeneralConfigs;
import com.obdenix.inventory_controller_k.configs.InventoryControllerConfig;
import com.obdenix.inventory_controller_k.core.InventoryCommands;
import com.obdenix.inventory_controller_k.core.ModItems;
import com.obdenix.inventory_controller_k.network.ModNetwork;
import com.obdenix.kozhin_lib_k.class_library_k.CacheManager_k;
import com.obdenix.kozhin_lib_k.class_library_k.Logger_k;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;

import java.nio.file.Files;

import net.minecraft.ChatFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(InventoryController_k.MOD_ID)
public class InventoryController_k
{
    public static final String MOD_ID = "inventory_controller_k";
    public static final Logger_k LOGGER = new Logger_k();
    public static final byte MOD_VERSION = 1;

    public static GeneralConfigs CONFIG = new GeneralConfigs();

    public InventoryController_k(FMLJavaModLoadingContext context) {
        // Creates the "Keep Inventory Controller" folder under the library's config path when it
        // is absent; the result of mkdir is not checked.
        if(!Files.exists(CacheManager_k.CONFIG_PATH.resolve("Keep Inventory Controller"))) {
            CacheManager_k.CONFIG_PATH.resolve("Keep Inventory Controller").toFile().mkdir();
        }

        // CONFIG has to be loaded before its PvP flag is read below.
        CONFIG = GeneralConfigs.loadConfigs();
        DeathEvents.CONFIG_DEFAULT = InventoryControllerConfig.loadConfigs("keep_inventory_controller");

        // The PvP config is loaded only when the general config enables it; otherwise
        // PVP_CONFIG_DEFAULT is left as DeathEvents set it.
        if(CONFIG.isEnablePvPConfig())
            DeathEvents.PVP_CONFIG_DEFAULT = InventoryControllerConfig.loadConfigs("pvp_inventory_controller");

        // Version migration: a stored configsVersion of, say, 0 against MOD_VERSION 1 stamps 1 and
        // then writes every loaded config back to disk. It reloads each one, so the in-memory
        // objects match the rewritten files.
        if(CONFIG.configsVersion != MOD_VERSION)
        {
            CONFIG.configsVersion = MOD_VERSION;
            // Screen data is loaded and saved straight back, which only rewrites its file.
            ScreenData_k data =  ScreenData_k.loadConfigs();

            data.saveConfigs();
            CONFIG.saveConfigs();

            // Reloaded after saving so CONFIG reflects exactly what was written, version included.
            CONFIG = GeneralConfigs.loadConfigs();

            DeathEvents.CONFIG_DEFAULT.saveConfigs("keep_inventory_controller");
            DeathEvents.CONFIG_DEFAULT = InventoryControllerConfig.loadConfigs("keep_inventory_controller");

            // Only rewritten when it was loaded above.
            if(DeathEvents.PVP_CONFIG_DEFAULT != null)
            {
                DeathEvents.PVP_CONFIG_DEFAULT.saveConfigs("pvp_inventory_controller");
                DeathEvents.PVP_CONFIG_DEFAULT = InventoryControllerConfig.loadConfigs("pvp_inventory_controller");
            }
        }

        context.getModEventBus().register(this);
        // Registers the class rather than an instance, so the static onRegisterCommands handler
        // receives Forge bus events.
        MinecraftForge.EVENT_BUS.register(InventoryController_k.class);
        context.getModEventBus().addListener(this::setup);
        ModItems.register(context.getModEventBus());

        // Runs after every reload above, so the debug and info flags come from the final CONFIG.
        LOGGER.setFlags(CONFIG.isDebug(), CONFIG.isInfo(), MOD_ID);
        LOGGER.SendToLoggerDebug("inventory_controller_k is set!", ChatFormatting.WHITE);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Adds the mod's commands to the dispatcher each time Forge fires the command registration
        // event.
        InventoryCommands.register(event.getDispatcher());
    }

    /**
     * Called during common setup, after the constructor has finished loading configs.
     */
    private void setup(final FMLCommonSetupEvent event) {
        ModNetwork.register();
    }
}
