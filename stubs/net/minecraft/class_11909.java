// Stand-in for the game's mouse click: its scaled x and y.
package net.minecraft;

/**
 * There is no mouse button here, while the game's click also carries the button pressed.
 */
public record class_11909(double comp_4798, double comp_4799) {
}
