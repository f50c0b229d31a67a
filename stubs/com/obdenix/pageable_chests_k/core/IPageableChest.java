// Stand-in for the companion mod's IPageableChest: a chest whose slots grow by pages.
package com.obdenix.pageable_chests_k.core;

import net.minecraft.world.item.ItemStack;

import java.util.List;

public interface IPageableChest {
    /** Puts every stack in the chest, adding pages of 27 slots as needed. */
    void pageable_chests_k$massInsert(List<ItemStack> stacks);
}
