// Stand-in for Minecraft's Items: a handful of the game's items that cover every rule of the mod.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().durability(1561), "swords");
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().durability(250), "pickaxes");
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item.Properties().durability(240), "trimmable_armor");
    public static final Item BREAD = register("bread", new Item.Properties().food());
    public static final Item COBBLESTONE = register("cobblestone", new Item.Properties(), "stone_tool_materials");
    public static final Item ENDER_PEARL = register("ender_pearl", new Item.Properties().m_41487_(16));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item.Properties().food().rarity(Rarity.EPIC));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().m_41487_(1).rarity(Rarity.UNCOMMON));
    public static final Item SHULKER_BOX = register("shulker_box", new Item.Properties().containerSlots(27), "shulker_boxes");

    private static Item register(String name, Item.Properties properties, String... tags) {
        Item item = new Item(properties);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        for (String tag : tags)
            item.tags.add(TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(), new ResourceLocation("minecraft", tag)));
        return item;
    }

    public static void bootstrap() {
    }
}
