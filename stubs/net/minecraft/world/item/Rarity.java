// Stand-in for Minecraft's Rarity, in the game's order.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
