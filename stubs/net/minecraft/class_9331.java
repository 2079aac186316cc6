// Stand-in for the game's item component type: a key into a stack's components.
package net.minecraft;

public final class class_9331<T> {
}
