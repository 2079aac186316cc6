// Stand-in for the game's text colours: the four the mod uses (green, red, yellow, aqua).
package net.minecraft;

public enum class_124 {
    field_1060,
    field_1061,
    field_1054,
    field_1075
}
