package com.obdenix.inventory_controller_k.configs.data_holders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * A container for storing inventory contents from accessories.
 *
 * @param slot The slot index this holder corresponds to.
 * @param inventoryContents A list of all inventory slot items held by this container.
 */
public record InventoryHolder(int slot, List<SlotEntry> inventoryContents) {
    /**
     * The key "inventoryContents" is camel case while CuriosEntry uses snake case; each must stay
     * as written to keep reading existing data. Both fields are required, so a holder without a
     * slot number fails to decode.
     */
    public static final Codec<InventoryHolder> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.INT.fieldOf("slot").forGetter(InventoryHolder::slot),
                    SlotEntry.CODEC.listOf().fieldOf("inventoryContents").forGetter(InventoryHolder::inventoryContents)
            ).apply(instance, InventoryHolder::new)
    );
}
