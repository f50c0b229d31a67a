// Stand-in for Minecraft's NBT DoubleTag.
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
    public byte getId() {
        return 6;
    }

    public String toString() {
        return value + "d";
    }
}
