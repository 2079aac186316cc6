/*
 * End-to-end tests of the throw key on the shared Host client. Each test starts from Host.reset
 * and edits the live config through only() or PririroConfigManager.get(). It stocks inventory
 * slots, presses the key through pressAndRun, then checks which potions were thrown, on which
 * tick, at which pitch, and what the inventory and view look like afterwards. They cover what
 * client init leaves behind, sequence order and delays, fallback modes, smart pot skipping,
 * primaries given by display name, and rebinding.
 */
package com.pririro;

import static com.pririro.Host.give;
import static com.pririro.Host.inventory;
import static com.pririro.Host.potionIn;
import static com.pririro.Host.potions;
import static com.pririro.Host.pressAndRun;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pririro.config.PririroConfig;
import com.pririro.config.PririroConfig.FallbackMode;
import com.pririro.config.PririroConfig.SlotConfig;
import com.pririro.config.PririroConfigManager;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_1842;
import net.minecraft.class_1847;
import net.minecraft.class_304;
import net.minecraft.class_6880;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PririroClientTest {
    /**
     * The key code that client init binds by default, as the first test asserts; every press in
     * this class uses it unless a test rebinds.
     */
    private static final int L = 76;

    @BeforeEach
    void reset() {
        Host.reset();
    }

    /** Only the given slot is enabled; the others are switched off. */
    private static SlotConfig only(int index, String primary, FallbackMode mode, String fallback) {
        // Edits the live object without saving; the pressAndRun results show that the running mod
        // reads these edits.
        PririroConfig config = PririroConfigManager.get();
        // Switches every slot off first, so a default-enabled slot cannot add its own throw to the
        // result.
        config.slots.forEach(slot -> slot.enabled = false);
        SlotConfig slot = config.slots.get(index);
        slot.enabled = true;
        slot.primaryPotionId = primary;
        slot.fallbackMode = mode;
        slot.fallbackPotionId = fallback;
        return slot;
    }

    private static String id(class_6880<class_1842> potion) {
        return potion.method_40230().get().method_29177().toString();
    }

    private static class_1293 effectOf(class_6880<class_1842> potion, int duration, int amplifier) {
        // Pairs the effect type of the potion's first listed effect with the given duration and
        // amplifier.
        return new class_1293(potion.comp_349().method_8049().get(0).method_5579(), duration, amplifier);
    }

    @Test
    void clientInitWritesDefaultsAndRegistersKeyAndTickListener() {
        // Compares JSON trees, so whitespace and field order in the written file do not matter.
        assertEquals(new Gson().toJsonTree(PririroConfig.createDefault()), JsonParser.parseString(Host.CONFIG_AT_LAUNCH));
        class_304 key = KeyBindingHelper.registered().get(0);
        assertEquals("key.pririro.throw", key.translationKey());
        assertEquals("pririro:main", key.category().id().toString());
        assertEquals(L, key.boundCode());
        // Exactly one listener: launch() runs once per JVM, so a second registration would show up
        // here.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
    }

    @Test
    void pressThrowsEnabledSlotsByOrderOneATickWithDelaysThenRestores() {
        PririroConfig config = PririroConfigManager.get();
        // fire (index 0) order 3 delay 0; swiftness order 4; strength order 1 delay 2; index 3
        // order 2 has no stack and is skipped without a delay; index 4 stays disabled.
        config.slots.get(0).order = 3;
        // Worked through, order runs 1 to 4. Strength (order 1) is thrown from inventory slot 5 on
        // tick 1. Order 2 finds no stack. Fire (order 3) comes from main slot 14 on tick 5.
        // Swiftness (order 4) comes from slot 3 on tick 6: with fire's delay of 0 it still waits
        // one tick.
        config.slots.get(0).delayTicks = 0;
        config.slots.get(1).order = 4;
        config.slots.get(2).order = 1;
        config.slots.get(2).delayTicks = 2;
        SlotConfig missing = config.slots.get(3);
        missing.enabled = true;
        missing.order = 2;
        missing.primaryPotionId = id(class_1847.field_8983);
        missing.fallbackMode = FallbackMode.NONE;
        give(3, class_1847.field_8966);
        give(5, class_1847.field_8993);
        give(14, class_1847.field_8969);
        give(1, class_1847.field_8965);
        class_746 player = Host.CLIENT.field_1724;
        // Selected slot 1 and pitch 10 differ from reset's slot 0 and pitch 0, so the checks below
        // prove that the values were restored rather than left at the defaults.
        inventory().method_61496(1);
        player.method_36457(10.0F);

        // The second press, during the sequence, is ignored.
        assertEquals(List.of(
            new Host.Thrown(1, id(class_1847.field_8993), 90.0F),
            new Host.Thrown(5, id(class_1847.field_8969), 90.0F),
            new Host.Thrown(6, id(class_1847.field_8966), 90.0F)), pressAndRun(L, 2));
        assertEquals(1, inventory().method_67532());
        assertEquals(10.0F, player.method_36455());
        // The main-inventory potion went through slot 1 and back: slot 1 still holds its stack.
        assertEquals(id(class_1847.field_8965), potionIn(1));
        // Thrown stacks are used up: slots 14 and 3 are now empty.
        assertEquals("", potionIn(14));
        assertEquals("", potionIn(3));
    }

    @Test
    void fallbacksApplyOnlyWhenThePrimaryIsMissing() {
        String strongStrength = id(class_1847.field_8993);
        String longStrength = id(class_1847.field_8965);
        give(20, class_1847.field_8965);
        // Strength slot only, with strong strength missing and long strength in main slot 20. With
        // NONE, nothing is thrown and the press ends after one tick.
        SlotConfig slot = only(2, strongStrength, FallbackMode.NONE, longStrength);
        assertEquals(List.of(), pressAndRun(L));

        slot.fallbackMode = FallbackMode.SPECIFIC;
        // SPECIFIC throws the fallback from slot 20 and uses it up, so the next press sees only
        // the two primaries given below.
        assertEquals(List.of(longStrength), potions(pressAndRun(L)));

        // The primary itself is searched in the hotbar before the main inventory.
        give(10, class_1847.field_8993);
        give(8, class_1847.field_8993);
        // Both copies are the primary; hotbar slot 8 is used and main slot 10 keeps its stack.
        assertEquals(List.of(strongStrength), potions(pressAndRun(L)));
        assertEquals(strongStrength, potionIn(10));
    }

    @Test
    void sameEffectLongestRanksByDurationThenAmplifierThenHotbar() {
        // Two registered potions with the same effect type and 3600 ticks, amplifier 2 and
        // amplifier 0.
        class_6880<class_1842> shortStrong = Host.potion("short_strong_swiftness", "Swiftness", effectOf(class_1847.field_8966, 3600, 2));
        class_6880<class_1842> shortWeak = Host.potion("short_swiftness", "Swiftness", effectOf(class_1847.field_8966, 3600, 0));
        only(1, id(class_1847.field_8966), FallbackMode.SAME_EFFECT_LONGEST, "");
        give(2, shortStrong);
        give(4, class_1847.field_8987);
        give(30, class_1847.field_8983);
        // Longest first, wherever it is; another effect never counts.
        assertEquals(List.of(id(class_1847.field_8983)), potions(pressAndRun(L)));

        give(1, shortWeak);
        inventory().setStack(2, class_1799.field_8037);
        give(20, shortStrong);
        // Equal durations: the highest amplifier, even in the main inventory.
        assertEquals(List.of(id(shortStrong)), potions(pressAndRun(L)));

        give(22, shortStrong);
        give(7, shortStrong);
        // Equal duration and amplifier: the hotbar.
        assertEquals(List.of(id(shortStrong)), potions(pressAndRun(L)));
        assertEquals("", potionIn(7));
        assertEquals(id(shortStrong), potionIn(22));
    }

    @Test
    void smartPotSkipsWhileTheSameOrStrongerEffectLastsOverAMinute() {
        PririroConfigManager.get().smartPot = true;
        only(1, id(class_1847.field_8966), FallbackMode.NONE, "");
        class_746 player = Host.CLIENT.field_1724;
        // Each row is active amplifier, ticks left and expected throw count. At amplifier 1, 1201
        // ticks skips the throw but 1200 ticks (the minute in the test name) throws. Amplifier 2
        // with 5000 ticks skips; amplifier 0 with 5000 ticks throws, so a weaker active effect
        // never blocks.
        int[][] activeThenThrown = {{1, 1201, 0}, {1, 1200, 1}, {2, 5000, 0}, {0, 5000, 1}};
        for (int[] c : activeThenThrown) {
            // Gives the stack again each round because a throw uses it up; after a skipped round
            // this simply overwrites the unused stack.
            give(0, class_1847.field_8966);
            player.setActiveEffect(effectOf(class_1847.field_8966, c[1], c[0]));
            assertEquals(c[2], pressAndRun(L).size(), "amplifier " + c[0] + ", " + c[1] + " ticks left");
        }
    }

    @Test
    void primaryGivenByDisplayNameIsThrown() {
        // The primary is the display name with its duration; the match is found in main inventory
        // slot 15.
        only(0, "Splash Potion of Strength (1:30)", FallbackMode.NONE, "");
        give(15, class_1847.field_8993);
        assertEquals(List.of(id(class_1847.field_8993)), potions(pressAndRun(L)));
    }

    @Test
    void savedThrowKeyRebindsAtTheNextTick() {
        give(0, class_1847.field_8969);
        PririroConfig config = PririroConfigManager.get();
        config.throwKeyCode = 75;
        PririroConfigManager.save(config);
        // The saved key only applies after this tick, as the two presses below show: L now does
        // nothing and 75 throws the one potion still in slot 0.
        Host.CLIENT.tick();
        assertEquals(List.of(), pressAndRun(L));
        assertEquals(1, pressAndRun(75).size());
    }
}
