// Stand-in for Minecraft's LivingEntity: health, its last attacker and its random source.
package net.minecraft.world.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class LivingEntity extends Entity {
    protected float health = 20.0F;
    protected LivingEntity lastHurtByMob;
    private final RandomSource random = new RandomSource();

    public LivingEntity(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public float m_21223_() {
        return health;
    }

    /**
     * Fixed at 20 here; Minecraft reads the entity's max health attribute.
     */
    public float m_21233_() {
        return 20.0F;
    }

    public RandomSource m_217043_() {
        return random;
    }
}
