// Stand-in for Minecraft's NBT LongTag.
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
    public byte getId() {
        return 4;
    }

    public String toString() {
        return value + "L";
    }
}
