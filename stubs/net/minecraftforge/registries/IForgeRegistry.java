// Stand-in for Forge's IForgeRegistry: registered entries by id.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();

    IForgeRegistry(String name) {
        this.key = new ResourceKey<>(new ResourceLocation("minecraft", "root"), new ResourceLocation("minecraft", name));
    }

    public void register(ResourceLocation id, T value) {
        entries.put(id, value);
        ids.put(value, id);
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public T getValue(ResourceLocation id) {
        // An unknown id gives null here, while Forge's item registry gives its default entry.
        return entries.get(id);
    }

    public Set<ResourceLocation> getKeys() {
        return entries.keySet();
    }

    public ResourceKey<Registry<T>> getRegistryKey() {
        return key;
    }
}
