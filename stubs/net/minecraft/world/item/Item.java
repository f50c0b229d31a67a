// Stand-in for Minecraft's Item: the properties of a kind of item and what using it does.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Item {
    public final int maxStackSize;
    public final int maxDamage;
    public final Rarity rarity;
    public final boolean edible;
    /** Slots of the item handler that its stacks expose; 0 for none. */
    public final int containerSlots;
    /** The item tags it belongs to. */
    public final Set<TagKey<Item>> tags = new HashSet<>();

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.edible = properties.edible;
        this.containerSlots = properties.containerSlots;
    }

    /**
     * Always passes, even for food, which Minecraft starts eating.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    /** The default name: "diamond_sword" reads "Diamond Sword". */
    public String getDescription() {
        // Built from the registry path in this stub; Minecraft's returns a translatable component
        // keyed by the description id.
        StringBuilder name = new StringBuilder();
        for (String word : ForgeRegistries.ITEMS.getKey(this).getPath().split("_"))
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return name.toString();
    }

    public String toString() {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean edible;
        int containerSlots;

        /**
         * Unlike Minecraft, does not throw when durability is already set.
         */
        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties food() {
            this.edible = true;
            return this;
        }

        public Properties containerSlots(int containerSlots) {
            this.containerSlots = containerSlots;
            this.maxStackSize = 1;
            return this;
        }
    }
}
