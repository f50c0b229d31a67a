// Stand-in for Forge's ForgeRegistries: the item registry, holding the game's own items from the start.
package net.minecraftforge.registries;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>("item");

    static {
        Items.bootstrap();
    }
}
