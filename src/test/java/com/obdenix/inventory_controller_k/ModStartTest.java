/*
 * Checks first load and start: constructing the main mod class writes the default general and keep
 * configs but no PvP file, and starting the game registers the invsnapshot command.
 */
package com.obdenix.inventory_controller_k;

import com.google.gson.JsonObject;

import java.nio.file.Files;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModStartTest extends GameTestBase {
    @Test
    void firstStartWritesTheDefaultConfigs() throws Exception {
        // A fresh event bus is enough for the constructor to write the default files.
        new InventoryController_k(new FMLJavaModLoadingContext(new EventBus()));

        JsonObject general = readConfig("general_configs.json");
        assertEquals(1, general.get("configsVersion").getAsInt());
        assertEquals(5, general.get("SNAPSHOTS_MAX_LIST").getAsInt());
        assertFalse(general.get("enablePvPConfig").getAsBoolean());
        JsonObject keep = readConfig("keep_inventory_controller.json");
        assertEquals(0.3, keep.get("maxXpPercentage").getAsDouble(), 1e-6);
        assertTrue(keep.getAsJsonObject("mainInventoryScales").get("shouldUseProtectionLevelForKeeping").getAsBoolean());
        assertFalse(Files.exists(CONFIG_DIR.resolve("pvp_inventory_controller.json")));
    }

    @Test
    void theLoaderRegistersTheModsCommands() {
        assertTrue(start("--username", "Steve").contains("inventory_controller_k is set!"));

        String out = run("/invsnapshot list Steve", "/invsnapshot nonsense");

        assertTrue(out.contains("No death snapshots found for Steve"), out);
        // Position 20 is the end of "invsnapshot nonsense" (11 + 1 + 8 characters), where the
        // unknown subcommand sits.
        assertTrue(out.contains("[error] Unknown or incomplete command at position 20: invsnapshot nonsense<--[HERE]"), out);
    }
}
