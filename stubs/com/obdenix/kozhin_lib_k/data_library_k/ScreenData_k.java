// Stand-in for the companion library's ScreenData_k: the scroll positions of screens, in its own cache file.
package com.obdenix.kozhin_lib_k.data_library_k;

import com.obdenix.kozhin_lib_k.class_library_k.CacheManager_k;

import java.nio.file.Path;

public class ScreenData_k {
    private static final Path FILE = CacheManager_k.CONFIG_PATH.resolve("kozhin_lib_k/screen_data.json");

    public double[] scroll_data = new double[0];

    public void saveConfigs() {
        CacheManager_k.saveSimpleConfig(FILE, this, ScreenData_k.class);
    }

    public static ScreenData_k loadConfigs() {
        return CacheManager_k.loadSimpleConfig(FILE, ScreenData_k.class, ScreenData_k::new);
    }
}
