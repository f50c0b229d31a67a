package com.obdenix.inventory_controller_k.configs.data_holders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * An entry for data related to Curios inventory slots.
 *
 * @param identifier The Curios slot type.
 * @param functionalItems A list of items in the functional slots.
 * @param cosmeticItems A list of items in the cosmetic slots.
 */
public record CuriosEntry(String identifier, List<SlotEntry> functionalItems, List<SlotEntry> cosmeticItems) {
    /**
     * Field names are the serialized keys, so renaming "functional_items" or "cosmetic_items"
     * stops older saved data from decoding. Both lists are required fields; an empty list must
     * still be written out rather than left absent.
     */
    public static final Codec<CuriosEntry> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.fieldOf("identifier").forGetter(CuriosEntry::identifier),
                    SlotEntry.CODEC.listOf().fieldOf("functional_items").forGetter(CuriosEntry::functionalItems),
                    SlotEntry.CODEC.listOf().fieldOf("cosmetic_items").forGetter(CuriosEntry::cosmeticItems)
            ).apply(instance, CuriosEntry::new)
    );
}
