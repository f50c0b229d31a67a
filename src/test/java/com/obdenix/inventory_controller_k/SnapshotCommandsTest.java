/*
 * Checks the inventory snapshot commands in a game started as Steve. Tests give items and kill him
 * to make snapshots. They pass the timestamps that timestamps reports into the list, restore,
 * history, manual_save, clear and tab-completion commands through run. Each then checks the reply
 * text, the snapshot file, or a slot read through item. One test lowers SNAPSHOTS_MAX_LIST in the
 * saved config first, and the last round-trips an InventorySnapshot through its codec without
 * starting a game.
 */
package com.obdenix.inventory_controller_k;

import com.obdenix.inventory_controller_k.client.gui.Enums;
import com.obdenix.inventory_controller_k.configs.GeneralConfigs;
import com.obdenix.inventory_controller_k.configs.data_holders.CuriosEntry;
import com.obdenix.inventory_controller_k.configs.data_holders.InventoryHolder;
import com.obdenix.inventory_controller_k.configs.data_holders.InventorySnapshot;
import com.obdenix.inventory_controller_k.configs.data_holders.SlotEntry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SnapshotCommandsTest extends GameTestBase {
    /** Two deaths, the first with a sword, the second with bread. */
    private List<Long> dieTwice() throws InterruptedException {
        start("--username", "Steve");
        run("/give Steve minecraft:diamond_sword", "/kill Steve");
        // A pause between the deaths: the tests tell the two snapshots apart only by timestamp, so
        // the two must not share one.
        Thread.sleep(5);
        run("/give Steve minecraft:bread 10", "/kill Steve");
        // Oldest first: index 0 is the sword death and index 1 the bread death, which is why
        // restoring index 0 below expects the sword back.
        return timestamps(Enums.SnapshotType.DEATH);
    }

    private String item(int slot) {
        return String.valueOf(player("Steve").m_150109_().m_8020_(slot));
    }

    @Test
    void deathSnapshotsAreListedNewestFirstAndRestoredByTimestamp() throws Exception {
        List<Long> deaths = dieTwice();

        String list = run("/invsnapshot list Steve");
        assertTrue(list.indexOf("(Latest)") < list.indexOf("(1 death ago)"), list);
        // The latest entry is the bread death at index 1, and its clickable restore command
        // carries that exact timestamp before the death position.
        assertTrue(list.contains("(Latest) ") && list.contains("[click: /invsnapshot restore Steve " + deaths.get(1) + "] at 0, 64, 0"), list);
        assertTrue(run("/invsnapshot restore Steve " + deaths.get(0)).contains("Successfully restored snapshot from"));
        assertEquals("1 minecraft:diamond_sword", item(0));
    }

    @Test
    void historyHoldsTheInventoryThatARestoreReplaced() throws Exception {
        List<Long> deaths = dieTwice();
        // Cobblestone given after the second death is what the restore replaces, so it is what the
        // history restore must give back.
        run("/give Steve minecraft:cobblestone 5", "/invsnapshot restore Steve " + deaths.get(0));

        List<Long> history = timestamps(Enums.SnapshotType.HISTORY);
        assertTrue(run("/invsnapshot history list Steve").contains("[click: /invsnapshot history restore Steve " + history.get(0) + "]"));
        run("/invsnapshot history restore Steve " + history.get(0));
        assertEquals("5 minecraft:cobblestone", item(2));
    }

    @Test
    void manualSaveIsListedAndRestored() {
        start("--username", "Steve");
        run("/give Steve minecraft:ender_pearl 7");
        assertTrue(run("/invsnapshot manual_save save Steve").contains("Saved current inventory for Steve"));
        long saved = timestamps(Enums.SnapshotType.MANUAL).get(0);
        run("/kill Steve");

        assertTrue(run("/invsnapshot manual_save list_saves Steve").contains("[click: /invsnapshot manual_save restore Steve " + saved + "]"));
        run("/invsnapshot manual_save restore Steve " + saved);
        assertEquals("7 minecraft:ender_pearl", item(0));
    }

    @Test
    void clearDeletesThePlayersFileOfThatType() throws Exception {
        dieTwice();
        // Steve's snapshot file, named from m_20148_ plus .dat; the two deaths must have written
        // it.
        Path file = Path.of("world", "playerdata", "inventory_snapshots", player("Steve").m_20148_() + ".dat");
        assertTrue(Files.exists(file));

        assertTrue(run("/invsnapshot clear Steve death").contains("Cleared all death snapshots for Steve"));
        assertFalse(Files.exists(file));
        // A repeated clear, and a clear of a type never written, report an error rather than
        // success.
        assertTrue(run("/invsnapshot clear Steve death").contains("[error] No death snapshots found to clear for Steve"));
        assertTrue(run("/invsnapshot list Steve").contains("No death snapshots found for Steve"));
        assertTrue(run("/invsnapshot clear Steve history").contains("[error] No history snapshots found to clear for Steve"));
    }

    @Test
    void restoreSuggestsTheStoredTimestampsOfTheNamedPlayer() throws Exception {
        List<Long> deaths = dieTwice();

        // The trailing space leaves an empty last word, so all of Steve's stored timestamps are
        // offered, oldest first.
        assertTrue(run("tab /invsnapshot restore Steve ").contains("Suggestions: " + deaths.get(0) + ", " + deaths.get(1)));
        // With the newer timestamp typed in full only it is offered; the newline after it checks
        // that the list ends there.
        assertTrue(run("tab /invsnapshot restore Steve " + deaths.get(1)).contains("Suggestions: " + deaths.get(1) + "\n"));
        assertTrue(run("tab /invsnapshot restore Nobody ").contains("Suggestions: \n"));
    }

    @Test
    void theListIsCappedByDroppingTheOldestAndAWrongTimestampRestoresNothing() throws Exception {
        // The cap is saved before dieTwice starts the game, so it is in place for both deaths.
        GeneralConfigs general = GeneralConfigs.loadConfigs();
        general.SNAPSHOTS_MAX_LIST = 1;
        general.saveConfigs();
        List<Long> kept = dieTwice();

        // A cap of one leaves a single timestamp after two deaths; the final restore yields bread,
        // so the oldest entry was the one dropped.
        assertEquals(1, kept.size());
        String bread = item(1);
        // One less than the stored timestamp must match nothing because restore wants the exact
        // value, and the checks after it show the failure changed neither slot 1 nor history.
        assertTrue(run("/invsnapshot restore Steve " + (kept.get(0) - 1)).contains("[error] Could not find a death snapshot with that exact timestamp ID."));
        assertEquals(bread, item(1));
        assertTrue(timestamps(Enums.SnapshotType.HISTORY).isEmpty());
        run("/invsnapshot restore Steve " + kept.get(0));
        assertEquals("10 minecraft:bread", item(1));
    }

    @Test
    void aSnapshotWithAContainerAndCuriosReadsBackAsItWasWritten() {
        ItemStack box = new ItemStack(Items.SHULKER_BOX);
        box.m_41784_().m_128405_("Marker", 1);
        // A UUID, the name, timestamp 42, the box in slot 3, one ring curios entry, a holder
        // numbered 3 with 64 cobblestone in its slot 0, then position and dimension.
        InventorySnapshot snapshot = new InventorySnapshot(UUID.randomUUID(), "Steve", 42L,
                List.of(new SlotEntry(3, box)),
                List.of(new CuriosEntry("ring", List.of(new SlotEntry(1, new ItemStack(Items.DIAMOND_SWORD))), List.of())),
                List.of(new InventoryHolder(3, List.of(new SlotEntry(0, new ItemStack(Items.COBBLESTONE, 64))))),
                new Vec3(1.5, 64, -2), Level.OVERWORLD);

        Tag written = InventorySnapshot.CODEC.encodeStart(NbtOps.f_128958_, snapshot).result().orElseThrow();
        InventorySnapshot read = InventorySnapshot.CODEC.parse(NbtOps.f_128958_, written).result().orElseThrow();

        // Encoding what was read must give a tag equal to the first one, so the round trip drops
        // or alters no field.
        assertEquals(written, InventorySnapshot.CODEC.encodeStart(NbtOps.f_128958_, read).result().orElseThrow());
        assertEquals("64 minecraft:cobblestone", read.inventoryHolders().get(0).inventoryContents().get(0).stack().toString());
        assertEquals("ring", read.curiosContents().get(0).identifier());
        assertEquals(new Vec3(1.5, 64, -2), read.deathLocation());
        assertEquals(Level.OVERWORLD, read.dimension());
    }
}
