// Stand-in for Minecraft's ChestBlockEntity, with the pages that the companion mod gives it.
package net.minecraft.world.level.block.entity;

import com.obdenix.pageable_chests_k.core.IPageableChest;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChestBlockEntity extends BlockEntity implements IPageableChest {
    public final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(27, ItemStack.f_41583_));

    public void pageable_chests_k$massInsert(List<ItemStack> stacks) {
        for (ItemStack stack : stacks) {
            int free = 0;
            while (free < slots.size() && !slots.get(free).m_41619_()) free++;
            // Grows by 27 slots when full, unlike Minecraft's fixed 27-slot chest.
            if (free == slots.size()) slots.addAll(Collections.nCopies(27, ItemStack.f_41583_));
            slots.set(free, stack);
        }
    }
}
