/*
 * Handles a server player's hurt, death, experience-drop and respawn events, deciding for each
 * inventory stack whether it is kept for respawn, cut by a random percentage penalty, or moved
 * into a chest placed at the death spot. onPlayerHurt records instant-death and quick-death marks,
 * which onPlayerDeath reads through getCalculatedXp and getDeathModifierRatio to scale both XP and
 * item losses before clearDeathFlag wipes them. onPlayerDeath fills the static per-UUID keep maps
 * and stores retained XP in persisted NBT, and onPlayerRespawn puts kept stacks, container
 * contents, curios and that XP back. Lost stacks, including a bottle item that carries the lost XP
 * amount, are gathered into one list for spawnSafeDeathChest. Each player can have a normal config
 * and a separate PvP config.
 */
package com.obdenix.inventory_controller_k.client;

import com.obdenix.inventory_controller_k.InventoryController_k;
import com.obdenix.inventory_controller_k.client.gui.Enums;
import com.obdenix.inventory_controller_k.compat.CuriosCompat;
import com.obdenix.inventory_controller_k.configs.InventoryControllerConfig;
import com.obdenix.inventory_controller_k.configs.data_holders.ScalesConfig;
import com.obdenix.inventory_controller_k.core.InventoryManager;
import com.obdenix.inventory_controller_k.core.ModItems;
import com.obdenix.kozhin_lib_k.data_library_k.ItemTagsCache_k;
import com.obdenix.kozhin_lib_k.functions_k.NameProcessor_k;
import com.obdenix.pageable_chests_k.core.IPageableChest;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Core logic for the Death Event System.
 */
@Mod.EventBusSubscriber(modid = InventoryController_k.MOD_ID)
public class DeathEvents {

    // region Static Fields and Maps

    // region General Maps

    private static final Map<UUID, Map<Integer, ItemStack>> itemsToKeep = new HashMap<>();
    /**
     * For each player, maps the outer inventory slot of a kept container to the inner slot
     * contents that survived the penalty; on respawn it is matched to itemsToKeep by that same
     * slot key.
     */
    private static final Map<UUID, Map<Integer, Map<Integer, ItemStack>>> itemsToKeepAsInventory = new HashMap<>();
    /**
     * Curio results for each player, filled through CuriosCompat.handleCuriosDeath and keyed by
     * string; exposed through getItemsToKeepCurios and removed on respawn.
     */
    private static final Map<UUID, Map<String, Pair<Map<Integer, ItemStack>, Map<Integer, ItemStack>>>> itemsToKeepCurios = new HashMap<>();

    /**
     * Server tick of the player's last non-lethal hit taken at or above the quick-death health
     * share; an entry within quickDeathTimeInTick of death marks a quick death.
     */
    private static final Map<UUID, Integer> lastPlayerHurtTick = new HashMap<>();
    /**
     * Players whose lethal hit landed while health was at or above the instant-death share;
     * checked before the quick-death mark, so it wins when both apply.
     */
    private static final Set<UUID> instantDeathPlayers = new HashSet<>();

    /**
     * One toggle shared by all players, so the flags clear only on every second clearDeathFlag
     * call. A death calls it twice: once for XP and once after every item has taken its penalty.
     */
    private static boolean isCleared = false;

    // endregion

    // region Config Maps

    public static InventoryControllerConfig CONFIG_DEFAULT;
    /**
     * Null means there is no PvP default: players without their own PvP config keep their normal
     * config even when the PvP test passes.
     */
    public static InventoryControllerConfig PVP_CONFIG_DEFAULT = null;

    /**
     * Per-UUID overrides; a missing entry falls back to CONFIG_DEFAULT, so that field has to be
     * set before any event reaches getActiveConfig or the handlers read fields of null.
     */
    private static final Map<UUID, InventoryControllerConfig> playerConfigs = new HashMap<>();
    private static final Map<UUID, InventoryControllerConfig> playerPvPConfigs = new HashMap<>();

    /**
     * The PvP config is chosen only when one exists for the player or as the default, and the
     * source is non-null with m_7639_ a Player; every other case returns the normal config.
     */
    public static InventoryControllerConfig getActiveConfig(ServerPlayer player, DamageSource source) {
        InventoryControllerConfig config = playerConfigs.getOrDefault(player.m_20148_(), CONFIG_DEFAULT);
        InventoryControllerConfig pvpConfig = playerPvPConfigs.getOrDefault(player.m_20148_(), PVP_CONFIG_DEFAULT);

        if (pvpConfig != null && source != null && source.m_7639_() instanceof Player) {
            return pvpConfig;
        }

        return config;
    }

    /**
     * The normal config is always replaced; a null PvP config removes the override so
     * PVP_CONFIG_DEFAULT applies again, since a stored null would be returned as is by
     * getOrDefault.
     */
    public static void updatePlayerConfig(UUID uuid, InventoryControllerConfig config, InventoryControllerConfig pvpConfig) {
        playerConfigs.put(uuid, config);
        if (pvpConfig != null) {
            playerPvPConfigs.put(uuid, pvpConfig);
        } else  {
            playerPvPConfigs.remove(uuid);
        }
    }

    /**
     * Returns the live map rather than a copy, so callers read and change the same state that
     * onPlayerRespawn removes entries from.
     */
    public static Map<UUID, Map<String, Pair<Map<Integer, ItemStack>, Map<Integer, ItemStack>>>> getItemsToKeepCurios() {
        return itemsToKeepCurios;
    }

    // endregion

    // endregion

    // region Basic Logic Methods

    /**
     * Clears temporary flags (Quick/Instant death) for a specific player on every second call,
     * which is once per death.
     */
    private static void clearDeathFlag(UUID playerUUID) {
        // The XP call arms the toggle; the call after the items clears.
        if (isCleared) {
            instantDeathPlayers.remove(playerUUID);
            lastPlayerHurtTick.remove(playerUUID);
            isCleared = false;
        } else {
            isCleared = true;
        }
    }

    // endregion

    // region Processing Logic

    /**
     * Applies durability/stacksize penalties based on the '%' loss rules.
     * @return The LEFTOVER ItemStack to be dropped, or null if the item is not kept.
     */
    private static ItemStack applyDeathPenalty(ItemStack itemRef, Map<Integer, ItemStack> keptItemsRef, int index,
                                               boolean shouldRemoveAtZeroStack, boolean shouldRemoveAtZeroDurability, boolean shouldRemoveNonStackable, float ratio) {

        // Case 1: Item Is Damageable Damage Apply
        if (itemRef.m_41763_()) {
            // Example: maxDamage 250 and ratio 0.3 give 75 extra damage; at current damage 100 the
            // new value of 175 stays below 250, so the item is kept.
            int maxDamage = itemRef.m_41776_();
            int damageToApply = (int)(maxDamage * ratio);
            int newDamageValue = itemRef.m_41773_() + damageToApply;

            // safe Case
            if (newDamageValue < maxDamage) {
                itemRef.m_41721_(newDamageValue);
                keptItemsRef.put(index, itemRef);
                return ItemStack.f_41583_; // Keep Item (No Leftover Drop)
            }

            // Destroy Case (or -5 safety)
            if (!shouldRemoveAtZeroDurability) {
                // When the penalty would reach or pass maxDamage and removal is off, the item
                // keeps 5 points of durability instead of breaking; with removal on, control falls
                // through to return null.
                itemRef.m_41721_(maxDamage - 5); // Safe minimum
                keptItemsRef.put(index, itemRef);
                return ItemStack.f_41583_;
            }
        }
        // Case 2: Stackable Item Quantity Loss
        else if (itemRef.m_41753_()) {
            // Example with a max stack of 64 and ratio 0.25: a stack of 200 loses 50 (count
            // based), while a stack of 10 would lose 16 (max-size based), so small stacks lose
            // proportionally more.
            int originalSize = itemRef.m_41613_();
            int amountToRemove;

            // Hybrid Logic
            if (originalSize > itemRef.m_41741_()) {
                // Multi-stack: Base on Stack Count
                amountToRemove = (int)(originalSize * ratio);
            } else {
                // Single-stack: Base on Max Stack Size
                amountToRemove = (int)(itemRef.m_41741_() * ratio);
            }

            // Example: 64 items at ratio 0.25 lose 16; a copy of 16 becomes the leftover and the
            // original shrinks to 48 and is kept. itemRef is changed in place, so the kept entry
            // is the very object the caller passed in.
            if (amountToRemove < originalSize) {
                // Safe Case: Create a copy to return as leftover
                ItemStack copy = itemRef.m_41777_();
                copy.m_41764_(amountToRemove);
                itemRef.m_41774_(amountToRemove);
                keptItemsRef.put(index, itemRef);
                // A ratio small enough that amountToRemove truncates to 0 keeps the whole stack
                // and returns f_41583_, which callers treat as nothing to drop.
                return copy.m_41613_() != 0 ? copy : ItemStack.f_41583_; // Return the leftover copy
            }

            // Destroy Case (or 1 item left)
            if (!shouldRemoveAtZeroStack) {
                // Keep 1, return rest
                ItemStack returnStack = ItemStack.f_41583_;
                // Example: 10 items whose removal comes to 16 or more keep 1 and return a copy of
                // 9; a stack of 1 returns f_41583_ and is kept as is.
                if (originalSize - 1 > 0) {
                    returnStack = itemRef.m_41777_();
                    returnStack.m_41764_(originalSize - 1);
                }
                itemRef.m_41764_(1);
                keptItemsRef.put(index, itemRef);
                return returnStack;
            }
        }
        // Case 3: Unique Item
        else {
            // Neither damageable nor stackable, so no partial penalty exists: the item is kept
            // whole or, with removal on, not kept at all.
            if (!shouldRemoveNonStackable) {
                keptItemsRef.put(index, itemRef);
                return ItemStack.f_41583_;
            }
        }

        // Case 4: Item Is Not Kept
        return null;
    }

    /**
     * Main item decision logic.
     */
    public static ItemStack processItemStack(ItemStack currentStack, int i, Map<Integer, ItemStack> keptItems,
                                          RandomSource random, UUID playerUUID, ServerPlayer player, ScalesConfig scales,
                                          boolean blacklistFlag, InventoryControllerConfig CONFIG, boolean isSlotBlacklisted) {
        // Returns null when the item is not kept (the caller then drops it whole), f_41583_ when
        // it is kept with nothing to drop, or a leftover stack to drop. Checks run in order:
        // rarity protection, blacklist slot or item, whitelist, then the standard penalty, so an
        // item matching both lists is kept.
        if (currentStack.m_41619_()) return null;

        if (isItemProtected(currentStack, scales)) {
            if (scales.shouldProtectionLevelForKeepingUsePenalty) {
                // All three remove flags are false here, so the item is always kept at least partly:
                // damaged to 5 left, cut to 1, or kept whole.
                return applyDeathPenalty(currentStack, keptItems, i, false, false, false,
                        getDeathDamageRatio(currentStack, random, scales) * getDeathModifierRatio(playerUUID, player, CONFIG));
            } else {
                keptItems.put(i, currentStack);
                return ItemStack.f_41583_;
            }
        }

        // A blacklisted slot keeps any item in it, whatever its id, tags or name; blacklistFlag
        // only decides whether that kept item still takes the no-removal penalty.
        if (isSlotBlacklisted || matches(currentStack, CONFIG.itemsBlacklistID, CONFIG.itemsBlacklistTag, CONFIG.itemsBlacklistName)) {
            if (blacklistFlag) {
                return applyDeathPenalty(currentStack, keptItems, i, false, false, false,
                        getDeathDamageRatio(currentStack, random, scales) * getDeathModifierRatio(playerUUID, player, CONFIG));
            } else {
                keptItems.put(i, currentStack);
                return ItemStack.f_41583_;
            }
        }

        // Whitelist matches are never kept: returning null sends the whole stack to the chest with
        // no penalty split.
        if (matches(currentStack, CONFIG.itemsWhitelistID, CONFIG.itemsWhitelistTag, CONFIG.itemsWhitelistName)) {
            return null;
        }

        // Apply Standard Death Penalties (% Loss)
        return applyDeathPenalty(currentStack, keptItems, i,
                scales.shouldRemoveItemsAtZeroStack,
                scales.shouldRemoveItemsAtZeroDurability,
                scales.shouldRemoveNoneStackableItems,
                getDeathDamageRatio(currentStack, random, scales) * getDeathModifierRatio(playerUUID, player, CONFIG));
    }

    /**
     * True means the stack skips processItemStack and goes to the chest whole. Categories are
     * tried as armor, tools, weapon, then food, so an item in several uses the flag of the first
     * match; empty stacks also return true but add nothing downstream.
     */
    private static boolean isItemDroppedFilter(ItemStack itemStack, ScalesConfig scales) {
        if(itemStack.m_41619_()) return true;
        Item item = itemStack.m_41720_();
        if(NameProcessor_k.isArmor(item, false, false, null)) return scales.shouldRemoveArmorItems;
        if(NameProcessor_k.isTools(item, false, false, null)) return scales.shouldRemoveToolItems;
        if(NameProcessor_k.isWeapon(item, false, false, null)) return scales.shouldRemoveWeaponItems;
        if(NameProcessor_k.isFood(item, false, false)) return scales.shouldRemoveFoodItems;
        return scales.shouldRemoveOtherItems;
    }

    /**
     * Compares rarity ordinals, so the threshold protects its own level and every higher one; a
     * RARE threshold, for example, protects RARE and EPIC items but not COMMON or UNCOMMON.
     */
    private static boolean isItemProtected(ItemStack itemStack, ScalesConfig scalesConfig) {
        if (scalesConfig.shouldUseProtectionLevelForKeeping) {
            Rarity itemRarity = itemStack.m_41791_();
            try {
                // The config value is mapped to Rarity by constant name; a name with no matching
                // constant throws, which is caught, logged and treated as unprotected.
                Rarity configRarity = Rarity.valueOf(scalesConfig.protectionLevelForKeeping.name());
                return itemRarity.ordinal() >= configRarity.ordinal();
            } catch (IllegalArgumentException e) {
                InventoryController_k.LOGGER.SendToLoggerInfo("Safe Keeping Rarity Check Is Failing", ChatFormatting.YELLOW);
                return false;
            }
        }
        return false;
    }

    /**
     * Checks the registry id, then each tag string, then the name, returning on the first hit; a
     * tag string that m_135820_ turns into null is skipped.
     */
    private static boolean matches(ItemStack stack, Set<String> itemSet, Set<String> tagSet, Set<String> nameSet) {
        if (stack.m_41619_()) return false;
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId != null && itemSet.contains(itemId.toString())) return true;
        for (String tagString : tagSet) {
            ResourceLocation rl = ResourceLocation.m_135820_(tagString);
            if (rl != null) {
                TagKey<Item> tagKey = TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(), rl);
                if (stack.m_204117_(tagKey)) return true;
            }
        }
        // Names are compared exactly against the m_41786_ text and only when m_41788_ holds, so an
        // item without it never matches by name.
        if (stack.m_41788_()) {
            String itemName = stack.m_41786_().getString();
            return nameSet.contains(itemName);
        }
        return false;
    }

    /**
     * Instant death takes priority over quick death, and neither gives 1. The result multiplies
     * the random loss ratio with no cap, so a product above 1 sends damageable and stackable items
     * into their destroy branches.
     */
    private static float getDeathModifierRatio(UUID playerUUID, ServerPlayer player, InventoryControllerConfig CONFIG) {
        float penaltyMultiplier = 1.0f;
        if (wasInstantDeath(player)) {
            penaltyMultiplier = CONFIG.instantDeathMultiplier;
        } else if (wasQuickDeath(player, CONFIG)) {
            penaltyMultiplier = CONFIG.quickDeathMultiplier;
        }
        return penaltyMultiplier;
    }

    /**
     * Picks the min and max pair of the first category the item falls into, passing the penalty
     * protection flag and rarity to each check; the values are used directly as fractions, so 0.25
     * removes a quarter.
     */
    private static float getDeathDamageRatio(ItemStack itemStack, RandomSource random, ScalesConfig scales) {
        Item item = itemStack.m_41720_();
        boolean isProtected = scales.shouldUseProtectionLevelForPenalty;
        Rarity rarity = Rarity.valueOf(scales.protectionLevelForPenalty.name());

        float lossRatio;
        if (NameProcessor_k.isArmor(item, true, isProtected, rarity)) {
            lossRatio = getRandomRatio(random, scales.minArmorsPercentage, scales.maxArmorsPercentage);
        } else if (NameProcessor_k.isTools(item, true, isProtected, rarity)) {
            lossRatio = getRandomRatio(random, scales.minToolsPercentage, scales.maxToolsPercentage);
        } else if (NameProcessor_k.isWeapon(item, true, isProtected, rarity)) {
            lossRatio = getRandomRatio(random, scales.minWeaponsPercentage, scales.maxWeaponsPercentage);
        } else if (NameProcessor_k.isFood(item, true, isProtected)) {
            lossRatio = getRandomRatio(random, scales.minFoodsPercentage, scales.maxFoodsPercentage);
        } else {
            lossRatio = getRandomRatio(random, scales.minOthersPercentage, scales.maxOthersPercentage);
        }
        return lossRatio;
    }

    /**
     * Equal or inverted bounds return min. Example: min 0.1, max 0.3 and a draw of 0.5 from
     * m_188501_ give 0.1 + 0.5 * 0.2 = 0.2.
     */
    private static float getRandomRatio(RandomSource random, float min, float max) {
        if (min >= max) return min;
        return min + random.m_188501_() * (max - min);
    }

    private static boolean wasInstantDeath(ServerPlayer player) {
        return instantDeathPlayers.contains(player.m_20148_());
    }

    private static boolean wasQuickDeath(ServerPlayer player, InventoryControllerConfig CONFIG) {
        UUID playerUUID = player.m_20148_();
        if (lastPlayerHurtTick.containsKey(playerUUID)) {
            long lastHurtTime = lastPlayerHurtTick.get(playerUUID);
            // Example: a hit recorded at tick 1000, death at tick 1030 and a quickDeathTimeInTick
            // of 40 give 30 ticks, a quick death; the entry is not removed here and stays until
            // clearDeathFlag clears it.
            long currentTime = player.f_8924_.m_129921_();
            long timeSinceLastHurt = currentTime - lastHurtTime;
            return timeSinceLastHurt <= CONFIG.quickDeathTimeInTick;
        }
        return false;
    }

    // endregion

    // region Event Handling

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // region Preparation

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // The cache is built here and cleared and nulled at the end of this handler, so each death
        // starts from a fresh load.
        ItemTagsCache_k.load();

        UUID playerUUID = player.m_20148_();
        InventoryControllerConfig CONFIG = getActiveConfig(player, event.getSource());

        Map<Integer, ItemStack> keptItems = new HashMap<>();
        Map<Integer, Map<Integer, ItemStack>> keptItemsInventoryMod = new HashMap<>();
        RandomSource random = player.m_217043_();
        List<ItemStack> dropsToChest = new ArrayList<>();

        // Taken before any stack is changed or removed, so the snapshot holds the inventory as it
        // was at the moment of death.
        InventoryManager.createSnapshot(player, Enums.SnapshotType.DEATH);

        // endregion

        // region Dropping XP

        int experienceToDrop = getCalculatedXp(player, CONFIG);

        // getCalculatedXp has to run before the item loop because it arms clearDeathFlag and
        // stores the retained XP. The lost share is not dropped as orbs but stored as an Amount
        // value in a bottle item that goes into the chest.
        if (experienceToDrop > 0) {
            ItemStack xpBottle = new ItemStack(ModItems.STORED_DEATH_XP.get());
            xpBottle.m_41784_().m_128405_("Amount", experienceToDrop);
            xpBottle.m_41714_(Component.m_237113_("Dropped XP (" + experienceToDrop + ")").m_130940_(ChatFormatting.AQUA));
            dropsToChest.add(xpBottle);
        }

        // endregion

        // region Items Processing

        // region Main Loop

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack currentStack = player.m_150109_().m_8020_(i);

            AtomicInteger slotsInContainer = new AtomicInteger(0);
            currentStack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(cap -> {
                slotsInContainer.set(cap.getSlots());
            });

            // A stack counts as a container only with a handler that has slots, when it is neither
            // damageable nor stackable, when the main scales keep non-stackables, and when its
            // name is not in the blacklist names; every other stack takes the normal path.
            boolean isContainer = currentStack.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent() && slotsInContainer.get() > 0
                    && !currentStack.m_41763_() && !currentStack.m_41753_() && !CONFIG.mainInventoryScales.shouldRemoveNoneStackableItems
                    && (!currentStack.m_41788_() || !CONFIG.itemsBlacklistName.contains(currentStack.m_41786_().getString()));

            if (isContainer) {
                int finalI = i;
                currentStack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(itemHandler -> {
                    Map<Integer, ItemStack> keptItemsInner = new HashMap<>();
                    for (int j = 0; j < itemHandler.getSlots(); j++) {
                        ItemStack internalStack = itemHandler.getStackInSlot(j);
                        if (!internalStack.m_41619_()) {
                            // Filtered inner items are copied to the chest and left out of
                            // keptItemsInner, so they are gone from the container once it is
                            // restored on respawn.
                            if (isItemDroppedFilter(internalStack, CONFIG.containersInventoryScales)) {
                                dropsToChest.add(internalStack.m_41777_());
                            } else {
                                // Passes false for the slot blacklist because j indexes the
                                // container, not the player inventory; the container scales and
                                // the container blacklist flag apply instead of the main ones.
                                ItemStack processedInternalStack = processItemStack(internalStack, j, keptItemsInner, random, playerUUID, player,
                                        CONFIG.containersInventoryScales, CONFIG.shouldBlackListKeptItemsUsePenaltyContainers, CONFIG, false);
                                // A leftover goes to the chest, null sends a copy of the whole
                                // stack, and f_41583_ adds nothing because the stack already sits
                                // in keptItemsInner.
                                if (processedInternalStack != null && !processedInternalStack.m_41619_()) {
                                    dropsToChest.add(processedInternalStack);
                                } else if (processedInternalStack == null) {
                                    dropsToChest.add(internalStack.m_41777_());
                                }
                            }
                        }
                    }
                    // Saved under the outer slot, so respawn can find the container in
                    // keptItems with the same key; an empty map empties the container.
                    keptItemsInventoryMod.put(finalI, keptItemsInner);
                });
                // The container itself is always kept whole, whatever its own penalties would be,
                // and its slot is emptied so the leftover pass does not drop it as well.
                keptItems.put(i, currentStack);
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);

            } else {
                // Filtered stacks stay in their slot and reach the chest through the leftover pass
                // below.
                if (isItemDroppedFilter(currentStack, CONFIG.mainInventoryScales)) {
                    // GREAT BYE :))
                } else {
                    ItemStack itemStack = processItemStack(currentStack, i, keptItems, random, playerUUID, player,
                            CONFIG.mainInventoryScales, CONFIG.shouldBlackListKeptItemsUsePenalty, CONFIG, CONFIG.blacklistedSlots.contains(i));
                    // A null result leaves the original stack in the slot for the leftover pass to
                    // drop whole; otherwise the slot takes the leftover, or f_41583_ when nothing
                    // is to drop.
                    if (itemStack != null) {
                        player.m_150109_().m_6836_(i, itemStack);
                    }
                }
            }
        }

        // endregion

        // region LeftOvers Handling
        // This Handles Items Returned From Processing (e.g. overflow stacks)

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            // By now each slot holds only what should reach the chest: filtered stacks, stacks
            // that were not kept and penalty leftovers. Kept stacks were already swapped out, and
            // emptying every slot leaves nothing in the inventory for any later drop.
            ItemStack remaining = player.m_150109_().m_8020_(i);
            if (!remaining.m_41619_()) {
                dropsToChest.add(remaining.m_41777_());
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }

        // endregion

        // region Exceptions Handling

        if (!keptItems.isEmpty()) {
            // Stored only when something was kept; the container map can be non-empty only when
            // keptItems is, because each container is also put in keptItems.
            itemsToKeep.put(playerUUID, keptItems);
            if (!keptItemsInventoryMod.isEmpty())
                itemsToKeepAsInventory.put(playerUUID, keptItemsInventoryMod);
        }

        // endregion

        // region Curios Handling

        if (ModList.get().isLoaded("curios")) {
            Map<String, Pair<Map<Integer, ItemStack>, Map<Integer, ItemStack>>> slots = new HashMap<>();

            // Receives the shared drop list and the slots map to fill, so curio results end up in
            // the same structures as the main inventory.
            CuriosCompat.handleCuriosDeath(player, playerUUID, random, CONFIG, dropsToChest, slots);

            if (!slots.isEmpty()) {
                InventoryController_k.LOGGER.SendToLoggerDebug("Kept Curios Items", ChatFormatting.WHITE);
                itemsToKeepCurios.put(playerUUID, slots);
            }  else {
                InventoryController_k.LOGGER.SendToLoggerDebug("No Curios Items Have Kept", ChatFormatting.YELLOW);
            }
        }

        // endregion

        // endregion

        clearDeathFlag(playerUUID);

        // region Spawning Death Chest

        spawnSafeDeathChest(player, dropsToChest);

        // INSTANCE is nulled after clearing, so the next death relies on the load call at the
        // start of this handler to build it again.
        ItemTagsCache_k.INSTANCE.clear();
        ItemTagsCache_k.INSTANCE = null;

        // endregion

    }

    @SubscribeEvent
    public static void onXpDrop(LivingExperienceDropEvent event) {
        // Picks the config the same way as getActiveConfig, but tests m_21188_ for a Player
        // instead of a damage source.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        InventoryControllerConfig playerConfig = playerConfigs.getOrDefault(player.m_20148_(), CONFIG_DEFAULT);
        InventoryControllerConfig pvpConfig = playerPvPConfigs.getOrDefault(player.m_20148_(), PVP_CONFIG_DEFAULT);

        if (pvpConfig != null && player.m_21188_() instanceof Player) {
            playerConfig = pvpConfig;
        }

        // With a 0 max the game's own XP drop stays; otherwise it is zeroed because the lost share
        // travels in the chest bottle and the rest comes back on respawn.
        if (playerConfig.maxXpPercentage == 0.0f) return;
        event.setDroppedExperience(0);
    }

    private static int getCalculatedXp(ServerPlayer player, InventoryControllerConfig playerConfig) {
        float penaltyMultiplier = 1.0f;
        // The multiplier is read before clearDeathFlag, and that call comes before the early
        // return so the toggle is armed on every death.
        if (wasInstantDeath(player)) {
            penaltyMultiplier = playerConfig.instantDeathMultiplier;
        } else if (wasQuickDeath(player, playerConfig)) {
            penaltyMultiplier = playerConfig.quickDeathMultiplier;
        }
        clearDeathFlag(player.m_20148_());
        // A 0 max leaves XP to the game, as onXpDrop does, so none is retained.
        if (playerConfig.maxXpPercentage == 0.0f) return 0;

        int actualTotalXp = getPlayerRealTotalXp(player);
        float xpLossRatio = getRandomRatio(
                player.m_217043_(), playerConfig.minXpPercentage, playerConfig.maxXpPercentage
        ) * penaltyMultiplier;

        // Example: 1000 total XP, a draw of 0.3 and a quick-death multiplier of 2 give 0.6,
        // dropping 600 and retaining 400; a product such as 1.5 is capped so everything is lost.
        if (xpLossRatio > 1.0f) xpLossRatio = 1.0f;

        int experienceToDrop = (int) (actualTotalXp * xpLossRatio);
        int experienceToRetain = actualTotalXp - experienceToDrop;
        // The retained amount is written into the persisted sub-compound and the compound is put
        // back, so the value is stored even when m_128469_ returned a new compound;
        // onPlayerRespawn reads and removes it.
        CompoundTag persistedData = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        persistedData.m_128405_("InventoryController_RetainedXP", experienceToRetain);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persistedData);

        return experienceToDrop;
    }

    /**
     * Compute player total XP.
     * @param player: The Player That Keeping XP Should Be Applied To.
     */
    public static int getPlayerRealTotalXp(ServerPlayer player) {
        int level = player.f_36078_;
        float progress = player.f_36080_;
        int totalXp = 0;

        // Example: level 3 with progress 0.5 sums 7 + 9 + 11 = 27 for the finished levels, then
        // adds the truncated progress share of m_36323_, such as 6 when m_36323_ is 13, for 33.
        for (int i = 0; i < level; i++) {
            totalXp += getXpNeededForNextLevel(i);
        }

        int xpForCurrentLevel = player.m_36323_();
        totalXp += (int) (progress * xpForCurrentLevel);
        return totalXp;
    }

    /**
     * Compute Xp needed to level up to next level.
     * @param experienceLevel: The Level That We Want its XP.
     */
    public static int getXpNeededForNextLevel(int experienceLevel) {
        // Piecewise linear cost: level 0 needs 7, level 14 needs 35, level 15 needs 37, level 29
        // needs 107 and level 30 needs 112, rising by 9 per level after that.
        if (experienceLevel >= 30) {
            return 112 + (experienceLevel - 30) * 9;
        } else if (experienceLevel >= 15) {
            return 37 + (experienceLevel - 15) * 5;
        } else {
            return 7 + (experienceLevel * 2);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) return;
        UUID playerUUID = newPlayer.m_20148_();

        // region Regular Items
        if (itemsToKeep.containsKey(playerUUID)) {
            // Kept stacks are the same objects prepared at death, so container contents are
            // restored onto them before they are placed in the inventory.
            Map<Integer, ItemStack> keptItems = itemsToKeep.get(playerUUID);

            // region Mods With Inventory
            if (itemsToKeepAsInventory.containsKey(playerUUID)) {
                InventoryController_k.LOGGER.SendToLoggerDebug("Restoring Kept Item Inventories Mod", ChatFormatting.WHITE);
                // Each inner map is matched to its container by outer slot index, and a missing
                // container stack is skipped. After that, every kept stack goes back into the same
                // slot number it came from.
                itemsToKeepAsInventory.get(playerUUID).forEach((k, v) -> {
                    ItemStack itemStack = keptItems.get(k);
                    if (itemStack != null) {
                        InventoryController_k.LOGGER.SendToLoggerDebug("kept Mod Item With Inventory Found: " + itemStack.m_41720_(), ChatFormatting.WHITE);
                        InventoryManager.restoreForgeCapability(itemStack, v);
                    }
                });
                itemsToKeepAsInventory.remove(playerUUID);
            } else {
                InventoryController_k.LOGGER.SendToLoggerDebug("No Items Had Inventory", ChatFormatting.YELLOW);
            }
            // endregion

            keptItems.forEach((k, v) -> newPlayer.m_150109_().m_6836_(k, v));
            // Entries are removed after use, so a later respawn without a new death restores
            // nothing a second time.
            itemsToKeep.remove(playerUUID);
        }
        // endregion

        // region Curios Items
        if (ModList.get().isLoaded("curios")) {
            if (itemsToKeepCurios.containsKey(playerUUID)) {
                InventoryController_k.LOGGER.SendToLoggerDebug("Restoring Kept Curios Items", ChatFormatting.WHITE);
                // The curios entry is removed only after handlePlayerRespawn returns, so it stays
                // in the shared map for the whole call.
                CuriosCompat.handlePlayerRespawn(newPlayer, playerUUID);
                itemsToKeepCurios.remove(playerUUID);
            } else {
                InventoryController_k.LOGGER.SendToLoggerDebug("No Curios Items Has Been Kept", ChatFormatting.YELLOW);
            }
        }
        // endregion

        // region EXP
        CompoundTag persistedData = newPlayer.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);

        // Added to the new player through m_6756_ and then removed, so the retained XP is granted
        // only once.
        if (persistedData.m_128441_("InventoryController_RetainedXP")) {
            int retainedExperience = persistedData.m_128451_("InventoryController_RetainedXP");
            newPlayer.m_6756_(retainedExperience);
            persistedData.m_128473_("InventoryController_RetainedXP");
        }
        // endregion
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        InventoryControllerConfig CONFIG = getActiveConfig(player, event.getSource());

        float healthBeforeDamage = player.m_21223_();
        float damageAmount = event.getAmount();

        // Lethal hit: instant death is marked when healthBeforeDamage is at least m_21233_ times
        // instantHealthRate. Example: an m_21233_ of 20 and a rate of 0.9 give 18, so a killing
        // hit at 19 health counts and one at 10 does not.
        if (healthBeforeDamage - damageAmount <= 0) {
            float instantDeathHealthThreshold = player.m_21233_() * CONFIG.instantHealthRate;
            if (healthBeforeDamage >= instantDeathHealthThreshold) {
                instantDeathPlayers.add(player.m_20148_());
            }
        } else {
            float quickDeathHealthThreshold = player.m_21233_() * CONFIG.quickHealthRate;
            // A non-lethal hit above the quick threshold records the current tick, overwriting any
            // earlier one; hits below the threshold leave the previous entry in place.
            if (healthBeforeDamage >= quickDeathHealthThreshold) {
                lastPlayerHurtTick.put(player.m_20148_(), player.f_8924_.m_129921_());
            }
        }
    }

    private static void spawnSafeDeathChest(ServerPlayer player, List<ItemStack> items) {
        // Returns before touching the world when the list is empty, so no chest appears when
        // nothing was lost.
        if (items.isEmpty()) return;

        Level level = player.m_9236_();
        BlockPos pos = player.m_20183_();

        // 1. World Bottom Logic
        // If player is below bedrock/world bottom, force Y to minHeight + 1
        if (pos.m_123342_() < level.m_141937_()) {
            // Example: with a world minimum of -64, a death at Y -70 starts the scan at -63.
            pos = new BlockPos(pos.m_123341_(), level.m_141937_() + 1, pos.m_123343_());
        }

        // 2. Scan Upwards for a replaceable spot for the chest
        int limit = level.m_151558_() - 1;
        // Climbs one block at a time until a replaceable block is found or Y reaches one below
        // m_151558_. A chest left here by an earlier death has a block entity and is not
        // replaceable, so the next chest lands above it.
        while (pos.m_123342_() < limit) {
            // Check if current spot is replaceable (Chest spot)
            if (isSafeToReplace(level, pos)) {
                break; // Found our spot!
            }
            // If occupied (Terrain), move up
            pos = pos.m_7494_();
        }

        // Final Safety Check on the chosen spot
        if (!isSafeToReplace(level, pos)) {
            // Emergency Fallback: Just drop items at player feet, skip block placement
            pos = player.m_20183_();
            // This path uses the player's own position, not the scanned one, and places no blocks.
            for (ItemStack stack : items) {
                Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
            }
            player.m_5661_(Component.m_237113_("Could not find safe spot for chest! Items dropped.").m_130940_(ChatFormatting.RED), false);
            return;
        }

        // 3. Place Foundation
        BlockPos belowPos = pos.m_7495_();
        // The floor is laid only when the block under the chest is itself replaceable, and each of
        // its nine cells is checked on its own, so solid blocks around it are left alone.
        if (isSafeToReplace(level, belowPos)) {
            // Create 3x3 floor
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos platPos = belowPos.m_7918_(x, 0, z);
                    if (isSafeToReplace(level, platPos)) {
                        level.m_46597_(platPos, Blocks.f_50080_.m_49966_());
                    }
                }
            }
        }

        // 4. Replace the block above the chest
        if (isSafeToReplace(level, pos.m_7494_())) {
            // Cleared only when replaceable; a solid block above the chest stays in place.
            level.m_46597_(pos.m_7494_(), Blocks.f_50016_.m_49966_());
        }

        // 5. Place Chest
        level.m_46597_(pos, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51479_, ChestType.SINGLE));

        // 6. Insert Items
        BlockEntity be = level.m_7702_(pos);
        // Items go in all at once through the pageable chest hook; if the block entity does not
        // implement it, they drop at the player's position with no message.
        if (be instanceof IPageableChest pagedChest) {
            pagedChest.pageable_chests_k$massInsert(items);
            player.m_5661_(Component.m_237113_("Items saved at: " + pos.m_123344_()).m_130940_(ChatFormatting.YELLOW), false);
        } else {
            // Fallback
            pos = player.m_20183_();
            for (ItemStack stack : items) {
                Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
            }
        }
    }

    /**
     * Helper to check if we can place a block here without breaking it.
     * Treats Air, fluids and replaceable blocks as Safe.
     */
    private static boolean isSafeToReplace(Level level, BlockPos pos) {
        // Used both to find the chest spot and to decide which nearby blocks may be overwritten;
        // any block entity rejects a position even when its block would otherwise count as
        // replaceable.
        BlockState state = level.m_8055_(pos);
        // 1. Must not be Unbreakable (Bedrock, Barrier, etc. have hardness < 0)
        if (state.m_60800_(level, pos) < 0) return false;
        // 2. Must not be a special entity block (like a Furnace or another Chest)
        if (level.m_7702_(pos) != null) return false;
        // 3. Allow Air, fluids and replaceable blocks
        return state.m_60795_() || !state.m_60819_().m_76178_() || state.m_247087_();
    }

    // endregion
}
