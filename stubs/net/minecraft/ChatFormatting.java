// Stand-in for Minecraft's ChatFormatting: the chat colours the mod names.
package net.minecraft;

/**
 * Only six of Minecraft's colours exist here; the others are missing.
 */
public enum ChatFormatting {
    WHITE, YELLOW, RED, GRAY, DARK_GRAY, AQUA
}
