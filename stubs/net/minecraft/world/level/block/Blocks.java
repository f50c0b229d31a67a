// Stand-in for Minecraft's Blocks: the blocks of the flat world and the ones the mod places.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block("minecraft:air", 0.0F);
    public static final Block STONE = new Block("minecraft:stone", 1.5F);
    public static final Block BEDROCK = new Block("minecraft:bedrock", -1.0F);
    public static final Block f_50080_ = new Block("minecraft:obsidian", 50.0F);
    public static final Block f_50087_ = new ChestBlock("minecraft:chest", 2.5F);
}
