/*
 * Single-item stack that carries a number under the "Amount" tag key. Using it passes that number
 * to the player's m_6756_ and plays a sound, but only when the level's f_46443_ is false. One item
 * is removed unless the player's f_35937_ ability flag is set. The tooltip shows the stored amount
 * or "Empty".
 */
package com.obdenix.inventory_controller_k.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StoredXpItem extends Item {
    public StoredXpItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The tag is read and applied only when f_46443_ is false; the count step below runs
        // either way.
        if (!level.f_46443_) {
            CompoundTag tag = stack.m_41783_();
            // A stack with no tag or no "Amount" gives nothing but still reaches the count step.
            if (tag != null && tag.m_128441_("Amount")) {
                // For example, a tag with Amount 30 leads to m_6756_(30).
                int amount = tag.m_128451_("Amount");
                player.m_6756_(amount);
                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11871_,
                        SoundSource.PLAYERS, 0.5F, 1.0F);
            }
        }
        // Runs even when no tag was found, so an "Empty" stack is still used up.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // The same stack is returned, possibly now reduced by one.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        // The tag must exist and contain "Amount" to show a value; an Amount of 0 still reads
        // "Contains: 0 XP".
        if (stack.m_41782_() && stack.m_41783_() != null && stack.m_41783_().m_128441_("Amount")) {
            int amount = stack.m_41783_().m_128451_("Amount");
            tooltip.add(Component.m_237113_("Contains: " + amount + " XP").m_130940_(ChatFormatting.YELLOW));
        } else {
            tooltip.add(Component.m_237113_("Empty").m_130940_(ChatFormatting.GRAY));
        }
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack stack) {
        // Returns true for every stack, whether or not it holds an amount.
        return true;
    }
}
