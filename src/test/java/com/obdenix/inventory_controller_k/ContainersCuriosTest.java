/*
 * Tests how death penalties reach the contents of a carried shulker box and the items in curios
 * slots, and how snapshots record and restore curios groups. Most tests save a keep config, start
 * the game, kill Steve and then read two things: the printed inventory listing of what was kept,
 * and the death chest at 0, 64, 0, which receives the dropped share.
 */
package com.obdenix.inventory_controller_k;

import com.obdenix.inventory_controller_k.client.gui.Enums;
import com.obdenix.inventory_controller_k.configs.InventoryControllerConfig;
import com.obdenix.inventory_controller_k.configs.data_holders.InventorySnapshot;
import com.obdenix.inventory_controller_k.core.InventoryManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ContainersCuriosTest extends GameTestBase {
    /**
     * Typed line that puts 64 cobblestone into the shulker box, which the Items listings below
     * show at Slot 0.
     */
    private static final String BOX = "put 0 minecraft:cobblestone 64";

    private List<String> chest() {
        return chest(new BlockPos(0, 64, 0)).stream().map(ItemStack::toString).toList();
    }

    /**
     * The config is saved before start because start loads it; the extra lines run after the box
     * is filled and before the kill.
     */
    private String dieWithABox(InventoryControllerConfig config, String... lines) {
        config.saveConfigs("keep_inventory_controller");
        start("--username", "Steve");
        run("/give Steve minecraft:shulker_box", BOX);
        run(lines);
        run("/kill Steve");
        return run("inv");
    }

    @Test
    void aKeptContainerKeepsTheShareOfItsContentsLeftByTheContainerScales() throws Exception {
        // Container scales are all 0.25 except weapons at 0.5. The 64 cobblestone keeps 48 and
        // sends 16 to the chest, and the sword inside ends with 780 damage.
        InventoryControllerConfig config = fixedConfig(0.25F);
        config.containersInventoryScales.minWeaponsPercentage = config.containersInventoryScales.maxWeaponsPercentage = 0.5F;
        String inv = dieWithABox(config, "put 0 minecraft:diamond_sword");

        assertTrue(inv.contains("  0: 1 minecraft:shulker_box {Items:[{id:\"minecraft:cobblestone\",Count:48,Slot:0}, "
                + "{id:\"minecraft:diamond_sword\",Count:1,tag:{Damage:780},Slot:1}]}"), inv);
        assertEquals(List.of("16 minecraft:cobblestone"), chest());
    }

    @Test
    void containerRulesForBlacklistedContentsDroppedContentsAndUnstackablesRemoved() throws Exception {
        InventoryControllerConfig config = fixedConfig(0.5F);
        config.itemsBlacklistID.add("minecraft:cobblestone");
        // Blacklisted contents stay whole at 64 unless
        // shouldBlackListKeptItemsUsePenaltyContainers is set; with it set, the 0.5 ratio applies
        // and 32 remain.
        assertTrue(dieWithABox(config).contains("{id:\"minecraft:cobblestone\",Count:64,Slot:0}"));

        config.shouldBlackListKeptItemsUsePenaltyContainers = true;
        assertTrue(dieWithABox(config).contains("{id:\"minecraft:cobblestone\",Count:32,Slot:0}"));

        config.itemsBlacklistID.clear();
        // With shouldRemoveOtherItems set, the box keeps nothing and all 64 cobblestone end up in
        // the chest.
        config.containersInventoryScales.shouldRemoveOtherItems = true;
        assertTrue(dieWithABox(config).contains("  0: 1 minecraft:shulker_box {Items:[]}"));
        assertEquals(List.of("64 minecraft:cobblestone"), chest());

        // Once the main scales remove non-stackables, the box itself leaves the inventory and
        // lands in the chest with its 64 cobblestone still inside, even though the container
        // removal rule from the previous step is still set.
        config.mainInventoryScales.shouldRemoveNoneStackableItems = true;
        assertTrue(dieWithABox(config).endsWith("Steve's inventory:\n"));
        assertTrue(chest().get(0).startsWith("1 minecraft:shulker_box {Items:[{id:\"minecraft:cobblestone\",Count:64,Slot:0}]}"));
    }

    @Test
    void curiosSlotsAreJudgedOnDeathRestoredOnRespawnAndListedInSnapshots() throws Exception {
        fixedConfig(0.5F).saveConfigs("keep_inventory_controller");
        start("--username", "Steve");
        run("equip ring 0 minecraft:diamond_sword", "equip necklace 0 minecraft:ender_pearl cosmetic", "equip ring 1 minecraft:bread");
        run("/kill Steve");

        // The sword in ring 0 takes the 0.5 damage, while the single bread and the cosmetic pearl
        // are kept. The death snapshot lists the ring group first and holds the sword with no
        // damage, that is, as it was before the penalty.
        String inv = run("inv");
        assertTrue(inv.contains("  ring 0: 1 minecraft:diamond_sword {Damage:780}"), inv);
        assertTrue(inv.contains("  ring 1: 1 minecraft:bread") && inv.contains("  necklace 0 cosmetic: 1 minecraft:ender_pearl"), inv);
        InventorySnapshot death = InventoryManager.getInventorySnapshotsForPlayer(game.server, player("Steve").m_20148_(), Enums.SnapshotType.DEATH).get(0);
        assertEquals("ring", death.curiosContents().get(0).identifier());
        assertEquals("1 minecraft:diamond_sword", death.curiosContents().get(0).functionalItems().get(0).stack().toString());
    }

    @Test
    void aSnapshotRestoresTheCuriosGroupsItNames() {
        start("--username", "Steve");
        run("equip ring 1 minecraft:totem_of_undying", "equip necklace 0 minecraft:bread cosmetic", "/invsnapshot manual_save save Steve");
        long saved = timestamps(Enums.SnapshotType.MANUAL).get(0);
        // These later equips must not survive the restore: the listing ends with only the two
        // saved entries, and the pearl put in ring 0 is gone.
        run("equip ring 0 minecraft:ender_pearl", "equip necklace 0 minecraft:cobblestone cosmetic");

        run("/invsnapshot manual_save restore Steve " + saved);
        String inv = run("inv");
        assertTrue(inv.endsWith("  ring 1: 1 minecraft:totem_of_undying\n  necklace 0 cosmetic: 1 minecraft:bread\n"), inv);
    }
}
