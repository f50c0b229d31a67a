package com.obdenix.inventory_controller_k.configs.data_holders;

import com.obdenix.inventory_controller_k.client.gui.Enums;

/**
 * Holds all the penalty-related settings.
 */
public class ScalesConfig {
    // Group for removing a percentage of items from the player on death.
    public boolean shouldRemoveToolItems = false;
    /**
     * Minimum and maximum bound a range per category; nothing here enforces that the minimum stays
     * at or below the maximum, so callers must handle inverted or out-of-range values. The
     * defaults are 10% to 30%.
     */
    public float minToolsPercentage = 0.1f;
    public float maxToolsPercentage = 0.3f;
    public boolean shouldRemoveWeaponItems = false;
    public float minWeaponsPercentage = 0.1f;
    public float maxWeaponsPercentage = 0.3f;
    public boolean shouldRemoveArmorItems = false;
    public float minArmorsPercentage = 0.1f;
    public float maxArmorsPercentage = 0.3f;
    public boolean shouldRemoveFoodItems = false;
    public float minFoodsPercentage = 0.1f;
    public float maxFoodsPercentage = 0.3f;
    public boolean shouldRemoveOtherItems = false;
    public float minOthersPercentage = 0.1f;
    public float maxOthersPercentage = 0.3f;

    // Group for removing items that match certain conditions.
    public boolean shouldRemoveNoneStackableItems = false;
    /**
     * These flags act on item condition, independent of the per-category percentage groups above.
     */
    public boolean shouldRemoveItemsAtZeroDurability = false;
    public boolean shouldRemoveItemsAtZeroStack = false;

    // Group for protecting items based on their rarity.
    public boolean shouldUseProtectionLevelForKeeping = true;
    /**
     * Only meaningful when keeping by rarity is enabled; the default threshold is EPIC.
     */
    public boolean shouldProtectionLevelForKeepingUsePenalty = true;
    public Enums.RarityCustom protectionLevelForKeeping = Enums.RarityCustom.EPIC;

    // Rarity threshold used for the penalty.
    public boolean shouldUseProtectionLevelForPenalty = true;
    /**
     * Separate from the keeping threshold, so the two rarities may differ.
     */
    public Enums.RarityCustom protectionLevelForPenalty = Enums.RarityCustom.EPIC;
}
