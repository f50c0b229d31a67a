// Stand-in for Minecraft's ChestBlock: a block that gets a chest block entity.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block {
    public static final EnumProperty<ChestType> f_51479_ = new EnumProperty<>("type");

    public ChestBlock(String id, float destroySpeed) {
        super(id, destroySpeed);
    }
}
