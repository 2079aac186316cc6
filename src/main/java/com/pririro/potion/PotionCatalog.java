/*
 * Lists the registered potions that have at least one effect as id and label pairs, sorted by
 * label, for picking potions by name. The label is the potion item's name plus the longest effect
 * duration. findPotionIdByDisplayName reverses this by comparing the same labels, so only names
 * that the list could show will resolve.
 */
package com.pririro.potion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class PotionCatalog {
    private PotionCatalog() {
    }

    public record PotionOption(String id, String displayName) {
    }

    public static List<PotionOption> listSplashPotionOptions() {
        List<PotionOption> out = new ArrayList<>();
        for (class_2960 id : class_7923.field_41179.method_10235()) {
            class_1842 potion = class_7923.field_41179.method_63535(id);
            if (potion == null || potion.method_8049().isEmpty()) {
                continue;
            }
            class_6880<class_1842> entry = class_7923.field_41179.method_47983(potion);
            String displayName = formatPotionName(entry);
            out.add(new PotionOption(id.toString(), displayName));
        }

        // Case-sensitive string ordering; because List.sort is stable, entries with equal labels
        // keep registry iteration order.
        out.sort(Comparator.comparing(PotionOption::displayName));
        return out;
    }

    /**
     * Returns the first registry id whose label equals the trimmed input ignoring case, or null
     * for null, blank or unmatched input.
     */
    public static class_2960 findPotionIdByDisplayName(String displayName) {
        if (displayName == null || displayName.isBlank()) {
            return null;
        }

        for (class_2960 id : class_7923.field_41179.method_10235()) {
            class_1842 potion = class_7923.field_41179.method_63535(id);
            if (potion == null || potion.method_8049().isEmpty()) {
                continue;
            }
            class_6880<class_1842> entry = class_7923.field_41179.method_47983(potion);
            if (formatPotionName(entry).equalsIgnoreCase(displayName.trim())) {
                return id;
            }
        }

        return null;
    }

    // Display name of the potion item, followed by the longest effect duration when there is one
    public static String formatPotionName(class_6880<class_1842> potion) {
        // Builds an item stack carrying this potion so that the name comes from the stack rather
        // than from the potion itself.
        class_1799 stack = class_1844.method_57400(class_1802.field_8436, potion);
        class_2561 baseName = stack.method_7964();
        
        int maxDuration = 0;
        for (class_1293 effect : potion.comp_349().method_8049()) {
            maxDuration = Math.max(maxDuration, effect.method_5584());
        }
        
        // A potion whose effects all have zero duration gets no suffix.
        String duration = maxDuration > 0 ? " (" + formatDuration(maxDuration) + ")" : "";
        return baseName.getString() + duration;
    }

    /**
     * Integer division drops partial seconds: 3600 ticks is 180 s, giving "3:00", and 1790 ticks
     * is 89 s, giving "1:29".
     */
    public static String formatDuration(int ticks) {
        int totalSeconds = ticks / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }
}
