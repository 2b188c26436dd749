// Stand-in for the game's chat formatting codes.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_GRAY, GRAY, DARK_RED, RED, GREEN, DARK_PURPLE, LIGHT_PURPLE, WHITE, ITALIC, BOLD
}
