/*
 * Holds the mod-wide settings and stores them as general_configs.json under the "Keep Inventory
 * Controller" folder of CacheManager_k.CONFIG_PATH. It covers the debug and info flags, the title
 * and pause screen button toggles with their vertical offsets, the list size caps, and a PvP
 * switch. saveConfigs writes the whole object through CacheManager_k, and loadConfigs reads it
 * back with GeneralConfigs::new supplied as the factory. Changes made through the setters persist
 * only once saveConfigs is called.
 */
package com.obdenix.inventory_controller_k.configs;

import com.obdenix.kozhin_lib_k.class_library_k.CacheManager_k;

public class GeneralConfigs {

    public void saveConfigs() {
        CacheManager_k.saveSimpleConfig(CacheManager_k.CONFIG_PATH.resolve("Keep Inventory Controller/general_configs.json"), this, GeneralConfigs.class);
    }

    public static GeneralConfigs loadConfigs() {
        return CacheManager_k.loadSimpleConfig(CacheManager_k.CONFIG_PATH.resolve("Keep Inventory Controller/general_configs.json"), GeneralConfigs.class, GeneralConfigs::new);
    }

    /**
     * Both flags start out true, so a freshly created config has debug and info enabled.
     */
    boolean isDebug = true;
    boolean isInfo = true;

    boolean disableTitleScreenButton = false;
    boolean disablePauseScreenButton = false;
    /**
     * The offsets are plain ints that start at 0, so the buttons begin with no vertical shift.
     */
    int titleButtonYAddition = 0;
    int pauseButtonYAddition = 0;

    /**
     * These caps are bytes, so any value in the JSON has to fit between -128 and 127.
     */
    public byte configsVersion = 1;
    public byte SNAPSHOTS_MAX_LIST = 5;
    public byte HISTORY_MAX_LIST = 10;
    public byte MANUAL_MAX_LIST = 15;

    /**
     * This flag is private and only reachable through its accessor pair, unlike the
     * package-private flags above.
     */
    private boolean enablePvPConfig = false;

    public boolean isEnablePvPConfig() {
        return enablePvPConfig;
    }

    public void setEnablePvPConfig(boolean enablePvPConfig) {
        this.enablePvPConfig = enablePvPConfig;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isInfo() {
        return isInfo;
    }

    public void setInfo(boolean info) {
        isInfo = info;
    }

    public boolean isDisableTitleScreenButton() {
        return disableTitleScreenButton;
    }

    public void setDisableTitleScreenButton(boolean disableTitleScreenButton) {
        this.disableTitleScreenButton = disableTitleScreenButton;
    }

    public int getTitleButtonYAddition() {
        return titleButtonYAddition;
    }

    public void setTitleButtonYAddition(int titleButtonYAddition) {
        this.titleButtonYAddition = titleButtonYAddition;
    }

    public boolean isDisablePauseScreenButton() {
        return disablePauseScreenButton;
    }

    public int getPauseButtonYAddition() {
        return pauseButtonYAddition;
    }

    public void setDisablePauseScreenButton(boolean disablePauseScreenButton) {
        this.disablePauseScreenButton = disablePauseScreenButton;
    }

    public void setPauseButtonYAddition(int pauseButtonYAddition) {
        this.pauseButtonYAddition = pauseButtonYAddition;
    }
}
