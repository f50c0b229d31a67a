package com.obdenix.inventory_controller_k.configs.data_holders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;

/**
 * One stack together with the slot index it came from.
 *
 * @param slot The slot index of the stack.
 * @param stack The stack held in that slot.
 */
public record SlotEntry(int slot, ItemStack stack) {
    /**
     * The keys "slot" and "stack" are part of the stored format; both fields are required.
     */
    public static final Codec<SlotEntry> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.INT.fieldOf("slot").forGetter(SlotEntry::slot),
                    ItemStack.f_41582_.fieldOf("stack").forGetter(SlotEntry::stack)
            ).apply(instance, SlotEntry::new)
    );
}
