// Stand-in for the game's items: only the splash potion.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8436 = new class_1792("Splash Potion");

    private class_1802() {
    }
}
