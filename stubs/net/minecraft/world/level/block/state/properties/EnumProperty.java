// Stand-in for Minecraft's EnumProperty: a block state property by name.
package net.minecraft.world.level.block.state.properties;

public record EnumProperty<T extends Enum<T>>(String getName) {
}
