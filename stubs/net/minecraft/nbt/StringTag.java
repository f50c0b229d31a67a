// Stand-in for Minecraft's NBT StringTag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public byte getId() {
        return 8;
    }

    public String toString() {
        // Quotes and backslashes inside are not escaped here, unlike the game.
        return '"' + value + '"';
    }
}
