// Stand-in for Minecraft's Player: inventory, abilities, experience and chat messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public int f_36078_;
    public float f_36080_;

    public Player(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return inventory.m_8020_(hand == InteractionHand.MAIN_HAND ? inventory.selected : 40);
    }

    public int m_36323_() {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    /**
     * Unlike Minecraft, keeps no score or running experience total and never lowers the level.
     */
    public void m_6756_(int points) {
        f_36080_ += (float) points / m_36323_();
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            f_36078_++;
            f_36080_ /= m_36323_();
        }
    }

    /** Every point of every level reached, and of the progress towards the next. */
    public int totalExperience() {
        int level = f_36078_;
        int total = Math.round(f_36080_ * m_36323_());
        for (f_36078_ = 0; f_36078_ < level; f_36078_++) total += m_36323_();
        return total;
    }

    /**
     * Only prints, ignoring actionBar; Minecraft shows the message in chat or the action bar.
     */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println("[chat] " + ((MutableComponent) message).toChat());
    }
}
