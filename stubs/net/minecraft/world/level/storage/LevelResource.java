// Stand-in for Minecraft's LevelResource: a folder of the world.
package net.minecraft.world.level.storage;

public record LevelResource(String getId) {
    public static final LevelResource f_78176_ = new LevelResource("playerdata");
}
