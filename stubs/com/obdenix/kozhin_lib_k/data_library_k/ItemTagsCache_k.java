// Stand-in for the companion library's ItemTagsCache_k: each registered item's tags, held while loaded.
package com.obdenix.kozhin_lib_k.data_library_k;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ItemTagsCache_k {
    public static ItemTagsCache_k INSTANCE;

    public final Map<ResourceLocation, Set<TagKey<Item>>> tags = new HashMap<>();

    public static void load() {
        INSTANCE = new ItemTagsCache_k();
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys())
            INSTANCE.tags.put(id, Set.copyOf(ForgeRegistries.ITEMS.getValue(id).tags));
    }

    public void clear() {
        tags.clear();
    }
}
