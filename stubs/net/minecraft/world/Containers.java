// Stand-in for Minecraft's Containers: dropping a stack into the world.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        // The stack is kept whole and unchanged here; the game splits it into item entities,
        // leaving it empty.
        level.drops.add(stack);
        System.out.printf("Dropped %s at %.1f, %.1f, %.1f%n", stack, x, y, z);
    }
}
