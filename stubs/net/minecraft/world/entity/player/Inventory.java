// Stand-in for Minecraft's player Inventory: 36 slots, 4 armor slots and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class Inventory implements Container {
    private final ItemStack[] slots = new ItemStack[41];
    public int selected;

    public Inventory() {
        m_6211_();
    }

    public int m_6643_() {
        return slots.length;
    }

    public ItemStack m_8020_(int slot) {
        return slots[slot];
    }

    public void m_6836_(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    public void m_6211_() {
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    /** Puts the stack in the first empty slot of the 36; false when they are full. */
    public boolean add(ItemStack stack) {
        // Unlike Minecraft, this never merges into a partial stack of the same item.
        for (int i = 0; i < 36; i++) {
            if (slots[i].m_41619_()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }
}
