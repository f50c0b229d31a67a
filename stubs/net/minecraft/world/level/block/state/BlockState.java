// Stand-in for Minecraft's BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;

import java.util.LinkedHashMap;
import java.util.Map;

public record BlockState(Block getBlock, Map<EnumProperty<?>, Object> values) {
    public float m_60800_(Level level, BlockPos pos) {
        return getBlock.destroySpeed;
    }

    public boolean m_60795_() {
        return getBlock == Blocks.f_50016_;
    }

    /** Air is the only replaceable block of the flat world. */
    public boolean m_247087_() {
        return m_60795_();
    }

    /**
     * Always empty, whereas Minecraft returns the block's own fluid state.
     */
    public FluidState m_60819_() {
        return FluidState.EMPTY;
    }

    /**
     * Accepts any property; Minecraft throws when the block lacks it.
     */
    public <T extends Enum<T>> BlockState m_61124_(EnumProperty<T> property, T value) {
        Map<EnumProperty<?>, Object> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(getBlock, changed);
    }

    public String toString() {
        StringBuilder out = new StringBuilder(getBlock.toString());
        values.forEach((property, value) -> out.append('[').append(property.getName()).append('=').append(value.toString().toLowerCase()).append(']'));
        return out.toString();
    }
}
