// Stand-in for the game's text renderer; the mod only hands it on to widgets and the draw context.
package net.minecraft;

public final class class_327 {
}
