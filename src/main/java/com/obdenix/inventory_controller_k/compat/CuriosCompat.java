/*
 * Handles the Curios accessory slots during death, respawn, inventory listing and snapshot
 * restore. handleCuriosDeath runs every functional and cosmetic stack of each curio group through
 * DeathEvents.processItemStack and writes back any non-null result. It then moves whatever stays
 * in the slots into dropsToChest and records the kept stacks per group identifier in slotsToKeep.
 * handlePlayerRespawn and handleRestoreCuriosItems both hand a map of that same
 * identifier-to-(functional, cosmetic) shape to restoreCuriosItems. The respawn map comes from
 * DeathEvents.getItemsToKeepCurios(), and the restore map is rebuilt from the CuriosEntry list
 * that handleCuriosContentList produces. When the player has no Curios inventory, every method
 * does nothing, and the listing method returns an empty list.
 */
package com.obdenix.inventory_controller_k.compat;

import com.obdenix.inventory_controller_k.InventoryController_k;
import com.obdenix.inventory_controller_k.client.DeathEvents;
import com.obdenix.inventory_controller_k.configs.InventoryControllerConfig;
import com.obdenix.inventory_controller_k.configs.data_holders.CuriosEntry;
import com.obdenix.inventory_controller_k.configs.data_holders.InventorySnapshot;
import com.obdenix.inventory_controller_k.configs.data_holders.SlotEntry;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class CuriosCompat {
    public static void handleCuriosDeath(ServerPlayer player, UUID playerUUID, RandomSource random, InventoryControllerConfig CONFIG,
                                         List<ItemStack> dropsToChest, Map<String, Pair<Map<Integer, ItemStack>, Map<Integer, ItemStack>>> slotsToKeep) {
        // Everything runs inside ifPresent, so a player without a Curios inventory adds nothing to
        // dropsToChest or slotsToKeep.
        CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
            handler.getCurios().forEach((slotId, stacksHandler) -> {
                // These maps are new for each group, so slot indices only need to be unique within
                // one group and not across groups.
                Map<Integer, ItemStack> keptItemsCurios = new HashMap<>();
                Map<Integer, ItemStack> keptItemsCuriosCosmetic = new HashMap<>();

                for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                    ItemStack itemStack;
                    ItemStack currentStack = stacksHandler.getStacks().getStackInSlot(i).m_41777_();
                    // The processed stack is an m_41777_ result of the slot content.
                    // keptItemsCurios is passed in so that processItemStack can fill it by index.
                    // A non-null return replaces the slot, while null leaves the slot untouched.
                    itemStack = DeathEvents.processItemStack(currentStack, i, keptItemsCurios, random, playerUUID, player,
                        CONFIG.mainInventoryScales, CONFIG.shouldBlackListKeptItemsUsePenalty, CONFIG, false);
                    if (itemStack != null) {

                        stacksHandler.getStacks().setStackInSlot(i, itemStack);

                    }
                }
                for (int i = 0; i < stacksHandler.getCosmeticStacks().getSlots(); i++) {
                    ItemStack cosmeticItemStack;
                    ItemStack currentStack = stacksHandler.getCosmeticStacks().getStackInSlot(i).m_41777_();
                    // Cosmetic slots use the same mainInventoryScales and the same penalty flag as
                    // functional slots, with a separate kept map so indices from the two lists
                    // never collide.
                    cosmeticItemStack = DeathEvents.processItemStack(currentStack, i, keptItemsCuriosCosmetic, random, playerUUID, player,
                            CONFIG.mainInventoryScales, CONFIG.shouldBlackListKeptItemsUsePenalty, CONFIG, false);
                    if (cosmeticItemStack != null) {

                        stacksHandler.getCosmeticStacks().setStackInSlot(i, cosmeticItemStack);

                    }
                }

                // Whatever is still left in the slots goes to the drop chest
                for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                    ItemStack leftover = stacksHandler.getStacks().getStackInSlot(i);
                    if (!leftover.m_41619_()) {
                        dropsToChest.add(leftover.m_41777_());
                        stacksHandler.getStacks().setStackInSlot(i, ItemStack.f_41583_);
                    }
                }

                for (int i = 0; i < stacksHandler.getCosmeticStacks().getSlots(); i++) {
                    ItemStack leftover = stacksHandler.getCosmeticStacks().getStackInSlot(i);
                    if (!leftover.m_41619_()) {
                        dropsToChest.add(leftover.m_41777_());
                        stacksHandler.getCosmeticStacks().setStackInSlot(i, ItemStack.f_41583_);
                    }
                }

                // The key is the Curios group identifier. That same key is what restoreCuriosItems
                // later uses to find the group's kept stacks.
                slotsToKeep.put(slotId, Pair.of(keptItemsCurios, keptItemsCuriosCosmetic));
            });
        });
    }

    public static void handlePlayerRespawn(ServerPlayer newPlayer, UUID playerUUID) {
        CuriosApi.getCuriosInventory(newPlayer).ifPresent(handler -> {
            handler.getCurios().forEach((slotId, stacksHandler) -> {
                // The per-player map is fetched again for every group. It has the same shape that
                // handleCuriosDeath builds into slotsToKeep.
                Map<String, Pair<Map<Integer, ItemStack>, Map<Integer, ItemStack>>> slots = DeathEvents.getItemsToKeepCurios().get(playerUUID);
                restoreCuriosItems(slotId, stacksHandler, slots);
            });
        });
    }

    /**
     * Builds one CuriosEntry per group, holding only the non-empty stacks with their slot index.
     * fromCuriosGroupList turns this list back into index maps.
     */
    public static List<CuriosEntry> handleCuriosContentList(Player player) {

        List<CuriosEntry> slots = new ArrayList<>();

        CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
            handler.getCurios().forEach((slotId, stacksHandler) -> {
                List<SlotEntry> functionalItems = new ArrayList<>();
                List<SlotEntry> cosmeticItems = new ArrayList<>();
                for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                    ItemStack currentStack = stacksHandler.getStacks().getStackInSlot(i).m_41777_();
                    if (!currentStack.m_41619_()) {
                        // The index i is stored with each stack, so an empty slot between two
                        // items keeps the later item at its original position.
                        functionalItems.add(new SlotEntry(i, currentStack.m_41777_()));
                    }
                }

                for (int i = 0; i < stacksHandler.getCosmeticStacks().getSlots(); i++) {
                    ItemStack currentStack = stacksHandler.getCosmeticStacks().getStackInSlot(i).m_41777_();
                    if (!currentStack.m_41619_()) {
                        cosmeticItems.add(new SlotEntry(i, currentStack.m_41777_()));
                    }
                }
                slots.add(new CuriosEntry(slotId, functionalItems, cosmeticItems));
            });
        });
        return slots;
    }

    public static void handleRestoreCuriosItems(ServerPlayer targetPlayer, InventorySnapshot snapshot) {
        CuriosApi.getCuriosInventory(targetPlayer).ifPresent(handler -> {
            handler.getCurios().forEach((slotId, stacksHandler) -> {
                // The whole snapshot map is rebuilt once per group, and each call produces the
                // same content.
                Map<String, Pair<Map<Integer, ItemStack>, Map<Integer, ItemStack>>> slots = fromCuriosGroupList(snapshot.curiosContents());
                restoreCuriosItems(slotId, stacksHandler, slots);
            });
        });
    }

    /**
     * Turns each group's SlotEntry lists into index-to-stack maps. For example, functional entries
     * (0,A) and (2,B) become {0:A, 2:B}. A repeated slot index or repeated identifier keeps the
     * last one seen.
     */
    private static Map<String, Pair<Map<Integer, ItemStack>, Map<Integer, ItemStack>>> fromCuriosGroupList(List<CuriosEntry> curiosGroups) {
        Map<String, Pair<Map<Integer, ItemStack>, Map<Integer, ItemStack>>> resultMap = new HashMap<>();

        for (CuriosEntry group : curiosGroups) {

            Map<Integer, ItemStack> functionalMap = new HashMap<>();
            Map<Integer, ItemStack> cosmeticMap = new HashMap<>();

            for(SlotEntry entry : group.functionalItems()) {
                functionalMap.put(entry.slot(), entry.stack());
            }

            for(SlotEntry entry : group.cosmeticItems()) {
                cosmeticMap.put(entry.slot(), entry.stack());
            }

            Pair<Map<Integer, ItemStack>, Map<Integer, ItemStack>> pair = Pair.of(functionalMap, cosmeticMap);
            resultMap.put(group.identifier(), pair);
        }
        return resultMap;
    }

    // Clears every slot of the group, then puts back the kept stacks by index
    private static void restoreCuriosItems(String slotId, ICurioStacksHandler stacksHandler, Map<String, Pair<Map<Integer, ItemStack>, Map<Integer, ItemStack>>> slots) {
        // A group that has no entry in the map is left fully untouched and is not cleared.
        if(slots.get(slotId) != null) {
            for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                // Indices missing from the map leave the slot empty. With the map {0:A, 2:B} and
                // three slots, the result is A, empty, B. Map indices at or beyond getSlots() are
                // ignored.
                ItemStack currentStack = slots.get(slotId).getFirst().get(i);
                stacksHandler.getStacks().setStackInSlot(i, ItemStack.f_41583_);
                if (currentStack != null) {
                    stacksHandler.getStacks().setStackInSlot(i, currentStack);
                    InventoryController_k.LOGGER.SendToLoggerDebug("Restoring Kept Curios Item: " + currentStack.m_41720_() + " At Slot: " + slotId + " Index: " + i, ChatFormatting.WHITE);
                }
            }
            for (int i = 0; i < stacksHandler.getCosmeticStacks().getSlots(); i++) {
                ItemStack currentStack = slots.get(slotId).getSecond().get(i);
                stacksHandler.getCosmeticStacks().setStackInSlot(i, ItemStack.f_41583_);
                if (currentStack != null) {
                    stacksHandler.getCosmeticStacks().setStackInSlot(i, currentStack);
                    InventoryController_k.LOGGER.SendToLoggerDebug("Restoring Kept Curios Cosmetic Item: " + currentStack.m_41720_() + " At Slot: " + slotId + " Index: " + i, ChatFormatting.WHITE);
                }
            }
        }
    }

}
