/*
 * Keeps the screen scroll positions, stored as screen_cache.json in the "Keep Inventory
 * Controller" folder. The constructor sizes scroll_data to three entries set to 0.0. saveConfigs
 * and loadConfigs both go through CacheManager_k, and ScreenData::new is passed as the factory.
 */
package com.obdenix.inventory_controller_k.configs;

import com.obdenix.kozhin_lib_k.class_library_k.CacheManager_k;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;

public class ScreenData extends ScreenData_k {
    ScreenData() {
        // Any code that indexes scroll_data relies on this length of three.
        scroll_data = new double[3];
        scroll_data[0] = 0.0D;
        scroll_data[1] = 0.0D;
        scroll_data[2] = 0.0D;
    }


    @Override
    public void saveConfigs() {
        CacheManager_k.saveSimpleConfig(CacheManager_k.CONFIG_PATH.resolve("Keep Inventory Controller/screen_cache.json"), this, ScreenData.class);
    }

    public static ScreenData loadConfigs() {
        return CacheManager_k.loadSimpleConfig(
                CacheManager_k.CONFIG_PATH.resolve("Keep Inventory Controller/screen_cache.json"),
                ScreenData.class,
                ScreenData::new
        );
    }
}
