/*
 * Keeps per-player lists of inventory snapshots in NBT files on the server, one file per player
 * and per snapshot type, and restores a chosen snapshot into a live player. createSnapshot loads
 * the existing list, captures the main inventory slots, the contents of item-handler items and,
 * when Curios is loaded, curios items, then appends the new snapshot, trims the oldest entries to
 * the configured limit and writes the list back. restoreSnapshotByTimestamp finds a snapshot by
 * its timestamp, saves the player's current state as a HISTORY snapshot, then clears the inventory
 * and rebuilds it, refilling container items from their saved contents.
 */
package com.obdenix.inventory_controller_k.core;

import com.obdenix.inventory_controller_k.InventoryController_k;
import com.obdenix.inventory_controller_k.client.gui.Enums;
import com.obdenix.inventory_controller_k.compat.CuriosCompat;
import com.obdenix.inventory_controller_k.configs.data_holders.CuriosEntry;
import com.obdenix.inventory_controller_k.configs.data_holders.InventoryHolder;
import com.obdenix.inventory_controller_k.configs.data_holders.InventorySnapshot;
import com.obdenix.inventory_controller_k.configs.data_holders.SlotEntry;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.ModList;

public class InventoryManager {

    /**
     * The path is the type's directory name resolved under the server's LevelResource path, plus
     * "<uuid>.dat"; clearSnapshots builds the same path on its own, so both must change together.
     */
    private static File getSnapshotFile(String directory, MinecraftServer server, UUID playerUUID) {
        Path baseDir = server.m_129843_(LevelResource.f_78176_).resolve(directory);
        return baseDir.resolve(playerUUID.toString() + ".dat").toFile();
    }

    private static List<InventorySnapshot> loadSnapshotsFromFile(MinecraftServer server, UUID playerUUID, Enums.SnapshotType type) {
        File file = getSnapshotFile(type.getDirectoryName(), server, playerUUID);
        // A missing file is not an error: the parent directory is created so later saves succeed,
        // and an empty list is returned.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            return new ArrayList<>();
        }

        try {
            CompoundTag tag = NbtIo.m_128937_(file);
            // The list is decoded only when the "snapshots" key holds the expected tag type;
            // otherwise the method falls through to an empty list.
            if (tag.m_128425_("snapshots", 9)) {
                List<InventorySnapshot> loaded = InventorySnapshot.CODEC.listOf()
                        .parse(NbtOps.f_128958_, tag.m_128437_("snapshots", 10))
                        .getOrThrow(false, System.err::println);
                // Copied into an ArrayList so callers can add and remove entries, as
                // createSnapshot does when it appends and trims.
                return new ArrayList<>(loaded);
            }
        } catch (IOException e) {
            // Read failures are logged and treated like a missing file, returning an empty list.
            InventoryController_k.LOGGER.SendToLoggerInfo("Failed to load inventory snapshot for UUID:" + playerUUID + "\nException: " + e, ChatFormatting.RED);
        }

        return new ArrayList<>();
    }

    /**
     * Returns true only when both encoding and writing succeed; each failure path is logged and
     * falls through to false.
     */
    private static boolean saveSnapshotsToFile(MinecraftServer server, UUID playerUUID, List<InventorySnapshot> snapshots, Enums.SnapshotType type) {
        DataResult<Tag> encoded = InventorySnapshot.CODEC.listOf().encodeStart(NbtOps.f_128958_, snapshots);

        if (encoded.result().isPresent()) {
            CompoundTag out = new CompoundTag();
            out.m_128365_("snapshots", encoded.result().get());

            File file = getSnapshotFile(type.getDirectoryName(), server, playerUUID);
            try {

                // Ensures the type directory exists before the write, since the file may be
                // written without having been loaded first.
                file.getParentFile().mkdirs();

                NbtIo.m_128944_(out, file);
                return true;
            } catch (IOException e) {
                InventoryController_k.LOGGER.SendToLoggerInfo("Failed to save inventory snapshots for UUID:" + playerUUID +"\nException: " + e, ChatFormatting.RED);
            }
        } else {
            // "EMPTY" is reported when the result carries neither a value nor an error message.
            String error = "EMPTY";
            if (encoded.error().isPresent()) {
                error = encoded.error().get().message();
            }
            InventoryController_k.LOGGER.SendToLoggerInfo("Failed to encode inventory snapshots for UUID:" + playerUUID + ". Reason: " + error, ChatFormatting.RED);
        }
        return false;
    }

    /**
     * Returns copies of the non-empty main-inventory stacks with their slot indices, plus one
     * InventoryHolder for each stack exposing an item handler, keyed by the same outer slot.
     * Example: a container in slot 5 holding items in inner slots 0 and 3 gives SlotEntry(5, ...)
     * and InventoryHolder(5, [entries 0 and 3]); a handler with no items still yields a holder
     * with an empty list.
     */
    public static Pair<List<SlotEntry>, List<InventoryHolder>> getInventoryContent(Player player){
        List<SlotEntry> slotEntryList = new ArrayList<>();
        List<InventoryHolder> inventoryHolders = new ArrayList<>();
        for (var i = 0; i < player.m_150109_().m_6643_(); i++) {
            var stack = player.m_150109_().m_8020_(i);
            if(!stack.m_41619_()) {
                slotEntryList.add(new SlotEntry(i, stack.m_41777_()));
                // Copied into an effectively final local so the lambda can capture it.
                var slot = i;
                stack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                    List<SlotEntry> innerEntries = new ArrayList<>();
                    for (int j = 0; j < handler.getSlots(); j++) {
                        ItemStack internalStack = handler.getStackInSlot(j);
                        if(!internalStack.m_41619_()){
                            innerEntries.add(new SlotEntry(j, internalStack.m_41777_()));
                        }
                    }
                    inventoryHolders.add(new InventoryHolder(slot, innerEntries));
                });
            }
        }
        return Pair.of(slotEntryList, inventoryHolders);
    }

    //Curios compatibility
    public static List<CuriosEntry> getCuriosContent(Player player){
        // Curios classes are only touched when that mod is loaded; otherwise an empty list is
        // returned.
        if (ModList.get().isLoaded("curios")) {
            return CuriosCompat.handleCuriosContentList(player);
        }
        return new ArrayList<>();
    }


    /**
     * Deletes the player's whole file for the type, removing every snapshot of that type at once;
     * returns false when the directory or file is missing or the deletion fails.
     */
    public static boolean clearSnapshots(MinecraftServer server, UUID playerUUID, Enums.SnapshotType type) {
        File dir = server.m_129843_(LevelResource.f_78176_)
                .resolve(type.getDirectoryName()).toFile();
        if (!dir.exists()) return false;

        File file = dir.toPath().resolve(playerUUID.toString() + ".dat").toFile();
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }


    /**
     * New snapshots are appended at the end, so a list built by this method runs from oldest at
     * index 0 to newest.
     */
    public static boolean createSnapshot(ServerPlayer player, Enums.SnapshotType type) {
         UUID playerUUID = player.m_20148_();
        List<InventorySnapshot> snapshots = loadSnapshotsFromFile(player.f_8924_, player.m_20148_(), type);

        Pair<List<SlotEntry>, List<InventoryHolder>> inventoryContent = getInventoryContent(player);

        // The timestamp in milliseconds becomes the key that restoreSnapshotByTimestamp later
        // matches exactly.
        InventorySnapshot snapshot = new InventorySnapshot(
                playerUUID,
                player.m_7755_().getString(),
                System.currentTimeMillis(),
                inventoryContent.getFirst(),
                getCuriosContent(player),
                inventoryContent.getSecond(),
                player.m_20182_(),
                player.m_9236_().m_46472_()
        );
        snapshots.add(snapshot);

            int size;
            // Picks the retention limit for the type, with 10 for any other type, then drops
            // entries from the front until the list fits. Example: limit 3 with 3 stored; adding
            // one gives 4, and one removal at index 0 keeps the newest 3.
            switch (type)
            {
                case DEATH -> size = InventoryController_k.CONFIG.SNAPSHOTS_MAX_LIST;
                case HISTORY -> size = InventoryController_k.CONFIG.HISTORY_MAX_LIST;
                case MANUAL -> size = InventoryController_k.CONFIG.MANUAL_MAX_LIST;
                default -> size = 10;
            }

            while (snapshots.size() > size) snapshots.remove(0);


        return saveSnapshotsToFile(player.f_8924_, player.m_20148_(), snapshots, type);
    }

    public static List<InventorySnapshot> getInventorySnapshotsForPlayer(MinecraftServer server, UUID playerUUID, Enums.SnapshotType type) {

        return loadSnapshotsFromFile(server, playerUUID, type);

    }

    /**
     * Takes the first snapshot whose timestamp matches exactly; returns false without touching the
     * player when none matches.
     */
    public static boolean restoreSnapshotByTimestamp(ServerPlayer targetPlayer, long timestamp, Enums.SnapshotType type) {
        UUID playerUUID = targetPlayer.m_20148_();
        MinecraftServer server = targetPlayer.f_8924_;
        List<InventorySnapshot> snapshots = loadSnapshotsFromFile(server, playerUUID, type);

        Optional<InventorySnapshot> snapshotToRestoreOpt = snapshots.stream()
                .filter(snapshot -> snapshot.timestamp() == timestamp)
                .findFirst();

        if (!snapshotToRestoreOpt.isPresent()) {
            return false;
        }

        InventorySnapshot snapshot = snapshotToRestoreOpt.get();
        // The current state is saved as a HISTORY snapshot before it is overwritten, so a restore
        // can itself be undone; its result is ignored and the restore proceeds either way.
        createSnapshot(targetPlayer, Enums.SnapshotType.HISTORY);
        return restoreInvBody(targetPlayer, snapshot);
    }


    private static boolean restoreInvBody(ServerPlayer targetPlayer, InventorySnapshot snapshot)
    {
        // Clearing first means slots absent from the snapshot end up empty.
        targetPlayer.m_150109_().m_6211_();


        //set inventory content
        Map<Integer, Map<Integer, ItemStack>> invHolder = new HashMap<>();

        // Builds a map of outer slot to (inner slot to stack); a duplicate outer or inner slot
        // keeps the last entry seen.
        snapshot.inventoryHolders().forEach(k -> {
            Map<Integer, ItemStack> stacks = new HashMap<>();
            k.inventoryContents().forEach(s -> {
                stacks.put(s.slot(), s.stack());
            });
            invHolder.put(k.slot(), stacks);
        });

        snapshot.inventoryContents().forEach(k -> {
            ItemStack stack = k.stack();
            // Container items get their saved contents written into the stack before it is placed
            // in the slot.
            if(invHolder.containsKey(k.slot())){
                Map<Integer, ItemStack> stacks = invHolder.get(k.slot());
                restoreForgeCapability(stack, stacks);
            }
            targetPlayer.m_150109_().m_6836_(k.slot(), k.stack());
        });


        if (ModList.get().isLoaded("curios"))
        {
            CuriosCompat.handleRestoreCuriosItems(targetPlayer, snapshot);
        }

        return true;
    }

    /**
     * Empties every handler slot by extracting up to Integer.MAX_VALUE, then inserts the saved
     * stack at the same index if one exists. Example: saved map {0: A, 2: B} on a 3-slot handler
     * leaves A, empty, B. Stacks without the capability are left unchanged.
     */
    public static void restoreForgeCapability(ItemStack stack, Map<Integer, ItemStack> stacks) {
        stack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
            for (int j = 0; j < handler.getSlots(); j++) {
                handler.extractItem(j, Integer.MAX_VALUE, false);
                if (stacks.containsKey(j)) {
                    handler.insertItem(j, stacks.get(j), false);
                }
            }
        });
    }
}
