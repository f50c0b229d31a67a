// Stand-in for Forge's DeferredRegister: a mod's entries, put in the registry when registered on the mod bus.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<ResourceLocation, RegistryObject<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(supplier);
        // A repeated name replaces the entry; Forge throws.
        entries.put(new ResourceLocation(modid, name), object);
        return object;
    }

    /** Forge fills the registry when the bus fires its registry event; the stand-in game fills it at once. */
    public void register(IEventBus bus) {
        entries.forEach((id, object) -> registry.register(id, object.get()));
    }
}
