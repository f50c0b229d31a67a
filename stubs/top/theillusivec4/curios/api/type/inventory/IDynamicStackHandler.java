// Stand-in for Curios' IDynamicStackHandler: the slots of a group.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class IDynamicStackHandler {
    /**
     * A fixed-length array, unlike Curios' handler, which can grow and shrink.
     */
    private final ItemStack[] slots;

    public IDynamicStackHandler(int size) {
        slots = new ItemStack[size];
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    public int getSlots() {
        return slots.length;
    }

    public ItemStack getStackInSlot(int slot) {
        return slots[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        slots[slot] = stack;
    }
}
