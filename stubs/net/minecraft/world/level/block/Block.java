// Stand-in for Minecraft's Block: its id and how hard it is to break (-1 for unbreakable).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

import java.util.Map;

public class Block {
    private final String id;
    public final float destroySpeed;
    private final BlockState defaultState;

    public Block(String id, float destroySpeed) {
        this.id = id;
        this.destroySpeed = destroySpeed;
        this.defaultState = new BlockState(this, Map.of());
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public String toString() {
        return id;
    }
}
