// Stand-in for Minecraft's NBT Tag: a value of the game's binary data format, with its type id.
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    default Tag copy() {
        return this;
    }
}
