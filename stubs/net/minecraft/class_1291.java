// Stand-in for the game's status effect type; its entry's key names it (minecraft:speed).
package net.minecraft;

public final class class_1291 {
}
