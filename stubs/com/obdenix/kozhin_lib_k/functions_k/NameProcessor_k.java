// Stand-in for the companion library's NameProcessor_k: sorts an item into armor, tool, weapon or food by its id and food property.
package com.obdenix.kozhin_lib_k.functions_k;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;

public class NameProcessor_k {
    public static boolean isArmor(Item item, boolean forPenalty, boolean isProtected, Rarity rarity) {
        return counted(item, forPenalty, isProtected, rarity) && path(item).matches(".*_(helmet|chestplate|leggings|boots)");
    }

    public static boolean isTools(Item item, boolean forPenalty, boolean isProtected, Rarity rarity) {
        return counted(item, forPenalty, isProtected, rarity) && path(item).matches(".*_(pickaxe|axe|shovel|hoe)|shears");
    }

    public static boolean isWeapon(Item item, boolean forPenalty, boolean isProtected, Rarity rarity) {
        return counted(item, forPenalty, isProtected, rarity) && path(item).matches(".*_sword|bow|crossbow|trident");
    }

    public static boolean isFood(Item item, boolean forPenalty, boolean isProtected) {
        return item.edible;
    }

    /** For a penalty with protection on, an item at or above the rarity is not counted in the category. */
    private static boolean counted(Item item, boolean forPenalty, boolean isProtected, Rarity rarity) {
        return !(forPenalty && isProtected && rarity != null && item.rarity.ordinal() >= rarity.ordinal());
    }

    private static String path(Item item) {
        return ForgeRegistries.ITEMS.getKey(item).getPath();
    }
}
