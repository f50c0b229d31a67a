// Stand-in for Minecraft's ServerPlayer: a player on the server, and what a hit does to it.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Containers;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final GameProfile profile;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(server.level, profile.getId(), profile.getName());
        this.f_8924_ = server;
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    /**
     * A hit, in the game's order: the hurt event, health, and at 0 the death event, the drops of
     * what is left, the experience drop, then the respawn at once.
     */
    public void hurt(DamageSource source, float amount) {
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source, amount));
        // Cancelling or changing the hurt event has no effect here, unlike the game.
        health -= amount;
        if (health > 0) return;
        health = 0;
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        BlockPos pos = m_20183_();
        // Items drop even under keepInventory here, unlike the game.
        for (int i = 0; i < m_150109_().m_6643_(); i++) {
            ItemStack left = m_150109_().m_8020_(i);
            if (left.m_41619_()) continue;
            Containers.m_18992_(m_9236_(), pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, left);
            m_150109_().m_6836_(i, ItemStack.f_41583_);
        }
        LivingExperienceDropEvent experience = new LivingExperienceDropEvent(this, Math.min(f_36078_ * 7, 100));
        MinecraftForge.EVENT_BUS.post(experience);
        if (experience.getDroppedExperience() > 0) System.out.println("Dropped " + experience.getDroppedExperience() + " experience");
        f_8924_.respawn(this);
    }
}
