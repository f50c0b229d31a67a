// Stand-in for Forge's ModList: the mods loaded beside this one.
package net.minecraftforge.fml;

import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * Fixed, unlike Forge's list of loaded mods.
     */
    private final Set<String> loaded = Set.of("minecraft", "forge", "curios", "kozhin_lib_k", "pageable_chests_k", "inventory_controller_k");

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
