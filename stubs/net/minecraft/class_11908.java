// Stand-in for the game's key input: the GLFW key code.
package net.minecraft;

/**
 * Only the key code is kept, while the game's key input also carries scancode and modifiers.
 */
public record class_11908(int method_74228) {
}
