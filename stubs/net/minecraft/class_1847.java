// Stand-in for the game's potions: the six the mod names, with the game's durations and levels.
package net.minecraft;

import java.util.Optional;

public final class class_1847 {
    private static final class_6880<class_1291> FIRE_RESISTANCE = effect("fire_resistance");
    private static final class_6880<class_1291> SPEED = effect("speed");
    private static final class_6880<class_1291> STRENGTH = effect("strength");

    /**
     * Only these six potions are registered, while the game registers all of its potions.
     */
    public static final class_6880<class_1842> field_8987 = register("fire_resistance", "Fire Resistance", FIRE_RESISTANCE, 3600, 0);
    public static final class_6880<class_1842> field_8969 = register("long_fire_resistance", "Fire Resistance", FIRE_RESISTANCE, 9600, 0);
    public static final class_6880<class_1842> field_8983 = register("long_swiftness", "Swiftness", SPEED, 9600, 0);
    public static final class_6880<class_1842> field_8966 = register("strong_swiftness", "Swiftness", SPEED, 1800, 1);
    public static final class_6880<class_1842> field_8965 = register("long_strength", "Strength", STRENGTH, 9600, 0);
    public static final class_6880<class_1842> field_8993 = register("strong_strength", "Strength", STRENGTH, 1800, 1);

    private class_1847() {
    }

    /** Touching this class registers the potions above; class_7923 calls it. */
    static void bootstrap() {
    }

    private static class_6880<class_1291> effect(String path) {
        return new class_6880<>(new class_1291(), Optional.of(new class_5321<>(class_2960.method_60655("minecraft", path))));
    }

    private static class_6880<class_1842> register(String path, String name, class_6880<class_1291> effect, int duration, int amplifier) {
        return class_7923.field_41179.register(class_2960.method_60655("minecraft", path), new class_1842(name, new class_1293(effect, duration, amplifier)));
    }
}
