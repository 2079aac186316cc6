/*
 * Checks PotionCatalog's display names and its reverse lookup from a typed name to a potion id.
 */
package com.pririro.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1842;
import net.minecraft.class_1847;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class PotionCatalogTest {
    @Test
    void displayNameCarriesTheLongestDuration() {
        assertEquals("Splash Potion of Strength (1:30)", PotionCatalog.formatPotionName(class_1847.field_8993));
        class_6880<class_1291> speed = class_1847.field_8983.comp_349().method_8049().get(0).method_5579();
        class_6880<class_1291> strength = class_1847.field_8965.comp_349().method_8049().get(0).method_5579();
        // Registers the potion without checking first; the longer effect gives the duration. At 20
        // ticks a second, 2419 ticks is 120.95 seconds, shown as 2:00 because the seconds are
        // truncated, not rounded.
        class_6880<class_1842> mixture = class_7923.field_41179.register(class_2960.method_60655("pririro_test", "mixture"),
            new class_1842("Mixture", new class_1293(strength, 2419, 0), new class_1293(speed, 600, 0)));
        assertEquals("Splash Potion of Mixture (2:00)", PotionCatalog.formatPotionName(mixture));
    }

    @Test
    void lookupByDisplayNameIgnoresCaseAndSurroundingSpaces() {
        assertEquals("minecraft:long_fire_resistance", PotionCatalog.findPotionIdByDisplayName("  splash potion of FIRE RESISTANCE (8:00) ").toString());
        // A name without its duration, and a blank one, both give null.
        for (String none : List.of("Splash Potion of Fire Resistance", "  ")) {
            assertNull(PotionCatalog.findPotionIdByDisplayName(none), none);
        }
    }
}
