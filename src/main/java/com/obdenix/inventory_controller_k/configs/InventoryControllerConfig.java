/*
 * Stores one named keep-inventory rule set per JSON file, at "Keep Inventory
 * Controller/<fileName>.json" under CacheManager_k.CONFIG_PATH. It holds separate scale settings
 * for the main inventory and for containers, an XP percentage range, whitelists and blacklists by
 * ID, tag and name, blacklisted slot numbers, and the multipliers and timing for instant and quick
 * deaths. Curios handling reads mainInventoryScales and shouldBlackListKeptItemsUsePenalty from
 * this class.
 */
package com.obdenix.inventory_controller_k.configs;

import com.obdenix.inventory_controller_k.configs.data_holders.ScalesConfig;
import com.obdenix.kozhin_lib_k.class_library_k.CacheManager_k;

import java.util.HashSet;
import java.util.Set;

public class InventoryControllerConfig {

    public ScalesConfig mainInventoryScales = new ScalesConfig();
    public ScalesConfig containersInventoryScales = new ScalesConfig();

    /**
     * The defaults give a range from 0.1 to 0.3. Nothing here checks that the minimum stays below
     * the maximum.
     */
    public float minXpPercentage = 0.1f;
    public float maxXpPercentage = 0.3f;

    /**
     * Hash sets keep no order and collapse duplicate entries.
     */
    public Set<String> itemsWhitelistID = new HashSet<>();
    public Set<String> itemsWhitelistTag = new HashSet<>();
    public Set<String> itemsWhitelistName = new HashSet<>();
    public Set<String> itemsBlacklistID = new HashSet<>();
    public Set<String> itemsBlacklistTag = new HashSet<>();
    public Set<String> itemsBlacklistName = new HashSet<>();
    public Set<Integer> blacklistedSlots = new HashSet<>();

    public boolean shouldBlackListKeptItemsUsePenalty = false;
    public boolean shouldBlackListKeptItemsUsePenaltyContainers = false;


    public float instantDeathMultiplier = 0.3F;
    public float instantHealthRate = 0.95F;
    public float quickDeathMultiplier = 0.5F;
    /**
     * 60 ticks is three seconds at Minecraft's standard 20 ticks per second.
     */
    public int quickDeathTimeInTick = 60;
    public float quickHealthRate = 0.75F;


    /**
     * fileName is joined in as is, so "main" maps to "Keep Inventory Controller/main.json". Save
     * and load have to use the same name.
     */
    public void saveConfigs(String fileName) {
        CacheManager_k.saveSimpleConfig(CacheManager_k.CONFIG_PATH.resolve("Keep Inventory Controller/" + fileName + ".json"), this, InventoryControllerConfig.class);
    }

    public static InventoryControllerConfig loadConfigs(String fileName) {
        return CacheManager_k.loadSimpleConfig(
                CacheManager_k.CONFIG_PATH.resolve("Keep Inventory Controller/" + fileName + ".json"),
                InventoryControllerConfig.class,
                InventoryControllerConfig::new
        );
    }
}
