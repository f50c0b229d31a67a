/*
 * Drives the settings screens with typed keys, clicks and text entry, then checks where each edit
 * ends up. While screens are open, edits land in the in-memory configs. Once the last screen
 * closes, they also land in the config files and the server's copy for the player. Widgets are
 * found through on by the start of their label rather than by position.
 */
package com.obdenix.inventory_controller_k;

import com.obdenix.inventory_controller_k.client.DeathEvents;
import com.obdenix.inventory_controller_k.client.gui.Enums;
import com.obdenix.inventory_controller_k.configs.InventoryControllerConfig;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SettingsScreensTest extends GameTestBase {
    /** Acts on the widget of the open screen whose text starts with label. */
    private String on(String action, String label, String... text) {
        // Labels come from the current screen f_91080_, and the first match wins. A missing label
        // walks past the end of the list and throws. Only the first text argument is passed on.
        List<String> shown = game.client.f_91080_.widgets.stream().map(widget -> widget.getMessage()).toList();
        int index = 0;
        while (!shown.get(index).startsWith(label)) index++;
        return run(action + " " + index + (text.length > 0 ? " " + text[0] : ""));
    }

    @Test
    void keyIAndTheTitleAndPauseButtonsOpenTheSettings() {
        start("--username", "Steve");
        // In game, key i opens the settings, but on the title screen it does nothing; there the
        // mod's button opens them.
        assertTrue(run("key i").contains("[Inventory Controller Settings]"));
        run("esc", "title");
        assertTrue(run("key i").contains("[Title Screen]"));
        assertTrue(on("click", "inventory_controller_k").contains("[Inventory Controller Settings]"));
        assertTrue(run("esc").contains("[Title Screen]"));

        // Each flag hides the mod's button on its own screen, title or pause, and leaves the other
        // screen's button alone.
        InventoryController_k.CONFIG.setDisableTitleScreenButton(true);
        assertFalse(run("title").contains("inventory_controller_k"));
        assertTrue(run("pause").contains("inventory_controller_k"));
        InventoryController_k.CONFIG.setDisablePauseScreenButton(true);
        assertFalse(run("pause").contains("inventory_controller_k"));
    }

    @Test
    void editsOnEveryScreenKindReachTheConfigAndOnCloseTheFileAndTheServer() throws Exception {
        start("--username", "Steve");
        InventoryControllerConfig config = DeathEvents.CONFIG_DEFAULT;
        run("key i");
        // This click turns debug logging off, as isDebug reads false below.
        on("click", "Debug Logging");
        on("type", "Inventory Snapshots Size", "7");
        on("click", "Inventory Controller");
        // Non-numeric text is refused and the field keeps its 60 ticks; 40 is then accepted.
        on("type", "Quick Death Penalty Time", "abc");
        assertEquals(60, config.quickDeathTimeInTick);
        on("type", "Quick Death Penalty Time", "40");
        on("type", "Min XP Percentage", "0.5");
        on("click", "Main Inventory Scales");
        on("click", "Should Remove Food Items");
        // One click on the rarity threshold sets it to COMMON.
        on("click", "Rarity Threshold For Keeping");
        on("type", "Min Tools Percentage", "0.25");
        run("esc");
        // The blacklist edit confirmed with Save is kept; the tag whitelist edit is left with esc
        // and no Save, so the tag whitelist stays empty.
        on("click", "Items Blacklist");
        on("click", "[ ] minecraft:diamond_sword");
        on("click", "Save");
        on("click", "Tags Whitelist");
        on("click", "[ ] minecraft:swords");
        run("esc");

        assertFalse(InventoryController_k.CONFIG.isDebug());
        assertEquals(7, InventoryController_k.CONFIG.SNAPSHOTS_MAX_LIST);
        assertEquals(0.5F, config.minXpPercentage);
        assertTrue(config.mainInventoryScales.shouldRemoveFoodItems);
        assertEquals(Enums.RarityCustom.COMMON, config.mainInventoryScales.protectionLevelForKeeping);
        assertEquals(0.25F, config.mainInventoryScales.minToolsPercentage);
        assertEquals(Set.of("minecraft:diamond_sword"), config.itemsBlacklistID);
        assertTrue(config.itemsWhitelistTag.isEmpty());

        // The last esc closes every screen; after it, the keep and general files hold the new
        // values and the server returns the blacklist and the 40 ticks for Steve.
        assertTrue(run("esc").contains("(no screen)"));
        assertEquals(40, readConfig("keep_inventory_controller.json").get("quickDeathTimeInTick").getAsInt());
        assertEquals(7, readConfig("general_configs.json").get("SNAPSHOTS_MAX_LIST").getAsInt());
        InventoryControllerConfig onServer = DeathEvents.getActiveConfig(player("Steve"), null);
        assertEquals(Set.of("minecraft:diamond_sword"), onServer.itemsBlacklistID);
        assertEquals(40, onServer.quickDeathTimeInTick);
    }

    @Test
    void thePvPTabShowsOnlyWhileThePvPConfigIsEnabled() throws Exception {
        start("--username", "Steve");
        // The PvP tab stays hidden until the general option is enabled and saved by closing the
        // screen.
        assertFalse(run("key i").contains("Dead By Player Controller"));
        on("click", "Enable Separate PvP Config");
        run("esc");
        assertTrue(readConfig("general_configs.json").get("enablePvPConfig").getAsBoolean());
        assertTrue(run("key i").contains("Dead By Player Controller"));

        on("click", "Dead By Player Controller");
        // The PvP maximum is set to 0 and PvP is then switched off before closing; the PvP file
        // still gets the 0, and the tab disappears.
        on("type", "Max XP Percentage", "0");
        on("click", "General");
        on("click", "Enable Separate PvP Config");
        run("esc");
        assertEquals(0.0, readConfig("pvp_inventory_controller.json").get("maxXpPercentage").getAsDouble());
        assertFalse(run("key i").contains("Dead By Player Controller"));
    }
}
