/*
 * Holds the settings for up to five potion slots, plus a throw key code and a smartPot flag. Each
 * slot carries an enabled flag, an order, a primary potion id, a fallback mode with its own potion
 * id, and a delay in ticks. createDefault builds a five-slot preset. normalize repairs an instance
 * filled from JSON so that exactly MAX_SLOTS non-null slots exist with values in range and no null
 * strings or modes.
 */
package com.pririro.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1842;
import net.minecraft.class_1847;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class PririroConfig {
    public static final int MAX_SLOTS = 5;
    public static final int DEFAULT_DELAY_TICKS = 4;
    public static final int DEFAULT_THROW_KEY_CODE = 76;

    public enum FallbackMode {
        NONE,
        SPECIFIC,
        SAME_EFFECT_LONGEST
    }

    /**
     * The no-argument constructor leaves null strings and mode and zero order and delay; normalize
     * replaces these nulls and clamps the zero order up to 1.
     */
    public static final class SlotConfig {
        public boolean enabled;
        public int order;
        public String primaryPotionId;
        public FallbackMode fallbackMode;
        public String fallbackPotionId;
        public int delayTicks;

        public SlotConfig() {
        }

        public SlotConfig(boolean enabled, int order, String primaryPotionId, FallbackMode fallbackMode, String fallbackPotionId, int delayTicks) {
            this.enabled = enabled;
            this.order = order;
            this.primaryPotionId = primaryPotionId;
            this.fallbackMode = fallbackMode;
            this.fallbackPotionId = fallbackPotionId;
            this.delayTicks = delayTicks;
        }
    }

    /**
     * normalize keeps this at exactly MAX_SLOTS entries; a slot's list index and its order field
     * are independent values.
     */
    public final List<SlotConfig> slots = new ArrayList<>();
    public int throwKeyCode = DEFAULT_THROW_KEY_CODE;
    public boolean smartPot = false;

    public static PririroConfig createDefault() {
        PririroConfig config = new PririroConfig();
        // Only the first three slots start enabled with a specific fallback; slots four and five
        // start disabled with empty potion ids.
        config.slots.add(new SlotConfig(true, 1, id(class_1847.field_8969), FallbackMode.SPECIFIC, id(class_1847.field_8987), DEFAULT_DELAY_TICKS));
        config.slots.add(new SlotConfig(true, 2, id(class_1847.field_8966), FallbackMode.SPECIFIC, id(class_1847.field_8983), DEFAULT_DELAY_TICKS));
        config.slots.add(new SlotConfig(true, 3, id(class_1847.field_8993), FallbackMode.SPECIFIC, id(class_1847.field_8965), DEFAULT_DELAY_TICKS));
        config.slots.add(new SlotConfig(false, 4, "", FallbackMode.SAME_EFFECT_LONGEST, "", DEFAULT_DELAY_TICKS));
        config.slots.add(new SlotConfig(false, 5, "", FallbackMode.SAME_EFFECT_LONGEST, "", DEFAULT_DELAY_TICKS));
        return config;
    }

    /**
     * Padding and trimming run before the per-slot pass, so that pass sees exactly MAX_SLOTS
     * entries. Different slots may still end up with the same order value.
     */
    public void normalize() {
        while (slots.size() < MAX_SLOTS) {
            // The new slot's order follows the current size, so a three-slot list gains slots
            // ordered 4 and 5.
            slots.add(new SlotConfig(false, slots.size() + 1, "", FallbackMode.SAME_EFFECT_LONGEST, "", DEFAULT_DELAY_TICKS));
        }
        while (slots.size() > MAX_SLOTS) {
            // Extra slots are dropped from the end, so the first five are kept.
            slots.remove(slots.size() - 1);
        }
        if (throwKeyCode <= 0) {
            throwKeyCode = DEFAULT_THROW_KEY_CODE;
        }
        for (int i = 0; i < slots.size(); i++) {
            SlotConfig slot = slots.get(i);
            if (slot == null) {
                slots.set(i, new SlotConfig(false, i + 1, "", FallbackMode.SAME_EFFECT_LONGEST, "", DEFAULT_DELAY_TICKS));
                continue;
            }
            // Out-of-range values are pulled to the nearest bound, e.g. order 0 becomes 1 and
            // delayTicks 100 becomes 40.
            slot.order = clamp(slot.order, 1, MAX_SLOTS);
            slot.delayTicks = clamp(slot.delayTicks, 0, 40);
            if (slot.primaryPotionId == null) {
                slot.primaryPotionId = "";
            }
            if (slot.fallbackPotionId == null) {
                slot.fallbackPotionId = "";
            }
            if (slot.fallbackMode == null) {
                slot.fallbackMode = FallbackMode.SAME_EFFECT_LONGEST;
            }
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Looks up the registry id for the potion's value and returns its string form, or an empty
     * string when no id is found.
     */
    private static String id(class_6880<class_1842> potion) {
        class_2960 id = class_7923.field_41179.method_10221(potion.comp_349());
        return id == null ? "" : id.toString();
    }
}
