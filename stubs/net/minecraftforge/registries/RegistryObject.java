// Stand-in for Forge's RegistryObject: a registered entry, made on first use.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public class RegistryObject<T> {
    private final Supplier<? extends T> supplier;
    private T value;

    RegistryObject(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public T get() {
        // Made on demand; Forge throws if unregistered.
        if (value == null) value = supplier.get();
        return value;
    }
}
