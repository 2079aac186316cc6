/*
 * Runs a key-triggered client sequence that throws the potions named by the enabled configured
 * slots, one per tick, with per-slot delays between throws. A key press builds an ordered queue.
 * The end-of-tick handler drains that queue while the `running`, `delayTicks` and preserved
 * selected-slot and pitch fields carry state between ticks. Each entry resolves its potion id,
 * searches the inventory for a primary or fallback stack and uses it. Hotbar stacks are used
 * directly, while main-inventory stacks are swapped into the selected hotbar slot first. The
 * player's selected slot and pitch are restored when the queue runs out.
 */
package com.pririro;

import com.pririro.config.PririroConfig;
import com.pririro.config.PririroConfigManager;
import com.pririro.potion.PotionCatalog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1268;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public final class PririroClient implements ClientModInitializer {
    private static final float THROW_PITCH = 90.0F;

    /**
     * Remaining-duration cutoff for smart pot: 20 ticks per second times 60, so 1200 ticks.
     */
    private static final int SMART_POT_THRESHOLD_TICKS = 20 * 60;

    private static final class_304 PRIRIRO_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
        "key.pririro.throw",
        class_3675.class_307.field_1668,
        PririroConfig.DEFAULT_THROW_KEY_CODE,
        class_304.class_11900.method_74698(class_2960.method_60655(PririroMod.MOD_ID, "main"))
    ));

    /**
     * Pending slot configs for the current sequence, in the order they will be tried.
     */
    private final Deque<PririroConfig.SlotConfig> queue = new ArrayDeque<>();

    private boolean running = false;
    private int delayTicks = 0;
    /**
     * -1 means nothing preserved; `finishSequence` only restores values from 0 to 8.
     */
    private int preservedSelectedSlot = -1;
    private float preservedPitch = 0.0F;
    /**
     * Starts at `Integer.MIN_VALUE` so the first `syncConfiguredKey` call always applies the
     * configured key.
     */
    private int appliedKeyCode = Integer.MIN_VALUE;

    @Override
    public void onInitializeClient() {
        PririroConfigManager.load();
        syncConfiguredKey();

        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);
    }

    private void onEndTick(class_310 client) {
        // Re-checked every tick so a key code changed in the config takes effect without a
        // restart.
        syncConfiguredKey();

        // Each buffered press calls `beginSequence`, which ignores presses while a sequence is
        // running, so repeated presses do not stack queues.
        while (PRIRIRO_KEY.method_1436()) {
            beginSequence(client);
        }

        if (!running || client.field_1724 == null || client.field_1761 == null) {
            return;
        }

        if (delayTicks > 0) {
            delayTicks--;
            return;
        }

        // One slot entry per tick. An entry whose potion is not found still consumes this tick but
        // sets no delay.
        PririroConfig.SlotConfig current = queue.pollFirst();
        if (current == null) {
            finishSequence(client.field_1724);
            return;
        }

        OptionalInt slot = findPotionSlot(client.field_1724.method_31548(), current);
        if (slot.isPresent()) {
            throwPotionFromSlot(client, client.field_1724, slot.getAsInt());
            // The delay is set after a throw call even if that call returned without using
            // anything because no screen slot was found.
            delayTicks = Math.max(0, current.delayTicks);
        }

        // Finishing as soon as the queue empties means the last entry's delay is never waited out.
        if (queue.isEmpty()) {
            finishSequence(client.field_1724);
        }
    }

    private void beginSequence(class_310 client) {
        class_746 player = client.field_1724;
        if (running || player == null || client.field_1761 == null) {
            return;
        }

        List<PririroConfig.SlotConfig> ordered = getOrderedEnabledSlots(player);
        if (ordered.isEmpty()) {
            return;
        }

        // Pitch and selected slot are saved before being changed so `finishSequence` can put them
        // back.
        running = true;
        queue.clear();
        queue.addAll(ordered);
        preservedSelectedSlot = player.method_31548().method_67532();
        preservedPitch = player.method_36455();
        player.method_36457(THROW_PITCH);
        // Zero delay lets the first throw happen on the very next tick that passes the checks.
        delayTicks = 0;
    }

    private List<PririroConfig.SlotConfig> getOrderedEnabledSlots(class_746 player) {
        PririroConfig config = PririroConfigManager.get();
        List<PririroConfig.SlotConfig> list = new ArrayList<>();
        for (PririroConfig.SlotConfig slot : config.slots) {
            // Slots without a primary potion id are skipped before smart-pot checks.
            if (!slot.enabled || slot.primaryPotionId.isBlank()) {
                continue;
            }

            if (!shouldQueueSlot(player, slot, config.smartPot)) {
                continue;
            }

            list.add(slot);
        }

        // `List.sort` is stable, so slots with equal `order` keep their configured order.
        list.sort(Comparator.comparingInt(s -> s.order));
        return list;
    }

    /**
     * Only skips a slot when smart pot is on and the player already has the potion's first effect
     * at an equal or higher amplifier with more than 1200 ticks left. Example: desired amplifier
     * 1, active amplifier 1 with 1500 ticks left gives false; with 1200 left gives true.
     */
    private boolean shouldQueueSlot(class_746 player, PririroConfig.SlotConfig slot, boolean smartPotEnabled) {
        if (!smartPotEnabled) {
            return true;
        }

        // Unresolvable ids or effect-less potions are still queued, leaving the search step to
        // decide.
        Optional<class_6880<class_1842>> targetPotion = potionFromId(slot.primaryPotionId);
        if (targetPotion.isEmpty()) {
            return true;
        }

        class_1293 desired = primaryEffect(targetPotion.get());
        if (desired == null) {
            return true;
        }

        class_1293 active = player.method_6112(desired.method_5579());
        if (active == null) {
            return true;
        }

        if (active.method_5578() < desired.method_5578()) {
            return true;
        }

        return active.method_5584() <= SMART_POT_THRESHOLD_TICKS;
    }

    private OptionalInt findPotionSlot(class_1661 inventory, PririroConfig.SlotConfig slotConfig) {
        Optional<class_6880<class_1842>> primaryPotion = potionFromId(slotConfig.primaryPotionId);
        if (primaryPotion.isPresent()) {
            OptionalInt primary = findExactPotionSlot(inventory, primaryPotion.get());
            if (primary.isPresent()) {
                return primary;
            }
        }

        // Only reached when the primary potion is unresolved or not in the inventory.
        return switch (slotConfig.fallbackMode) {
            case NONE -> OptionalInt.empty();
            case SPECIFIC -> {
                Optional<class_6880<class_1842>> fallbackPotion = potionFromId(slotConfig.fallbackPotionId);
                yield fallbackPotion.isPresent()
                    ? findExactPotionSlot(inventory, fallbackPotion.get())
                    : OptionalInt.empty();
            }
            // This mode needs a resolved primary potion, because matching is by its first effect.
            case SAME_EFFECT_LONGEST -> primaryPotion.isPresent()
                ? findLongestSameEffectSlot(inventory, primaryPotion.get())
                : OptionalInt.empty();
        };
    }

    /**
     * Tries the text as a registry identifier first, then as a display name through
     * `PotionCatalog`, and only accepts ids that exist in the registry.
     */
    private Optional<class_6880<class_1842>> potionFromId(String idText) {
        if (idText == null || idText.isBlank()) {
            return Optional.empty();
        }

        class_2960 id = class_2960.method_12829(idText);
        if (id != null && class_7923.field_41179.method_10250(id)) {
            return Optional.of(class_7923.field_41179.method_47983(class_7923.field_41179.method_63535(id)));
        }

        class_2960 resolved = PotionCatalog.findPotionIdByDisplayName(idText);
        if (resolved != null && class_7923.field_41179.method_10250(resolved)) {
            return Optional.of(class_7923.field_41179.method_47983(class_7923.field_41179.method_63535(resolved)));
        }

        return Optional.empty();
    }

    /**
     * Prefers hotbar slots 0–8, then main inventory 9–35, returning the lowest matching index in
     * each range.
     */
    private OptionalInt findExactPotionSlot(class_1661 inventory, class_6880<class_1842> target) {
        OptionalInt hotbar = findInRange(inventory, 0, 9, data -> data.potion.equals(target));
        if (hotbar.isPresent()) {
            return hotbar;
        }
        return findInRange(inventory, 9, 36, data -> data.potion.equals(target));
    }

    /**
     * Considers stacks whose first effect equals the primary potion's first effect. It ranks by
     * longest maximum duration, then highest amplifier, then hotbar over main inventory. Strict
     * comparisons keep the earliest slot on full ties.
     */
    private OptionalInt findLongestSameEffectSlot(class_1661 inventory, class_6880<class_1842> primaryPotion) {
        class_2960 primaryEffect = firstEffectId(primaryPotion);
        if (primaryEffect == null) {
            return OptionalInt.empty();
        }

        int bestSlot = -1;
        // -1 starting values let even a zero-duration match win the first comparison.
        int bestDuration = -1;
        int bestAmplifier = -1;
        boolean bestHotbar = false;

        for (int i = 0; i < 36; i++) {
            PotionStackData data = potionData(inventory.method_5438(i));
            if (data == null || !primaryEffect.equals(data.firstEffectId)) {
                continue;
            }

            boolean hotbar = isHotbar(i);
            if (data.maxDurationTicks > bestDuration
                || (data.maxDurationTicks == bestDuration && data.maxAmplifier > bestAmplifier)
                || (data.maxDurationTicks == bestDuration && data.maxAmplifier == bestAmplifier && hotbar && !bestHotbar)) {
                bestSlot = i;
                bestDuration = data.maxDurationTicks;
                bestAmplifier = data.maxAmplifier;
                bestHotbar = hotbar;
            }
        }

        return bestSlot >= 0 ? OptionalInt.of(bestSlot) : OptionalInt.empty();
    }

    private OptionalInt findInRange(class_1661 inventory, int fromInclusive, int toExclusive, PotionMatcher matcher) {
        for (int i = fromInclusive; i < toExclusive; i++) {
            PotionStackData data = potionData(inventory.method_5438(i));
            if (data != null && matcher.matches(data)) {
                return OptionalInt.of(i);
            }
        }

        return OptionalInt.empty();
    }

    /**
     * Guarded by `running` so the two finish calls in `onEndTick` cannot restore state twice.
     */
    private void finishSequence(class_746 player) {
        if (!running) {
            return;
        }

        if (isHotbar(preservedSelectedSlot)) {
            player.method_31548().method_61496(preservedSelectedSlot);
        }

        player.method_36457(preservedPitch);
        queue.clear();
        running = false;
        delayTicks = 0;
        preservedSelectedSlot = -1;
    }

    private void throwPotionFromSlot(class_310 client, class_746 player, int inventorySlot) {
        class_1661 inv = player.method_31548();
        // Re-selects the preserved slot and pitch before every throw so each throw starts from the
        // same view and slot.
        inv.method_61496(preservedSelectedSlot);
        player.method_36457(THROW_PITCH);

        if (isHotbar(inventorySlot)) {
            // The hotbar slot is selected only for the use call and then reverted.
            int old = inv.method_67532();
            inv.method_61496(inventorySlot);
            client.field_1761.method_2919(player, class_1268.field_5808);
            inv.method_61496(old);
            return;
        }

        // Vanilla swap workflow for main inventory -> hotbar:
        OptionalInt screenSlotOpt = player.field_7512.method_37418(inv, inventorySlot);
        if (screenSlotOpt.isEmpty()) {
            return;
        }

        int screenSlot = screenSlotOpt.getAsInt();
        // The currently selected hotbar slot is the swap target, so the potion is used from that
        // slot.
        int hotbarButton = inv.method_67532();

        client.field_1761.method_2906(player.field_7512.field_7763, screenSlot, hotbarButton, class_1713.field_7791, player);
        client.field_1761.method_2919(player, class_1268.field_5808);
        // The same swap click is repeated after the use, moving the stacks back to their original
        // slots.
        client.field_1761.method_2906(player.field_7512.field_7763, screenSlot, hotbarButton, class_1713.field_7791, player);
    }

    private static boolean isHotbar(int inventorySlot) {
        return inventorySlot >= 0 && inventorySlot < 9;
    }

    /**
     * Returns the registry id of the potion's first effect, or null when the potion has no effects
     * or the effect has no registry key.
     */
    private static class_2960 firstEffectId(class_6880<class_1842> potion) {
        if (potion.comp_349().method_8049().isEmpty()) {
            return null;
        }

        class_6880<class_1291> effectType = potion.comp_349().method_8049().get(0).method_5579();
        return effectType.method_40230().map(key -> key.method_29177()).orElse(null);
    }

    private static class_1293 primaryEffect(class_6880<class_1842> potion) {
        if (potion.comp_349().method_8049().isEmpty()) {
            return null;
        }
        return potion.comp_349().method_8049().get(0);
    }

    /**
     * Returns null for any stack that is not this item or has no potion contents. Duration and
     * amplifier are maxima over all effects, and are 0 when the potion has none.
     */
    private static PotionStackData potionData(class_1799 stack) {
        if (!stack.method_31574(class_1802.field_8436)) {
            return null;
        }

        var potionContents = stack.method_58694(class_9334.field_49651);
        if (potionContents == null || potionContents.comp_2378().isEmpty()) {
            return null;
        }

        class_6880<class_1842> potion = potionContents.comp_2378().get();
        class_2960 firstEffectId = firstEffectId(potion);

        int maxDuration = 0;
        int maxAmplifier = 0;
        for (class_1293 effect : potion.comp_349().method_8049()) {
            maxDuration = Math.max(maxDuration, effect.method_5584());
            maxAmplifier = Math.max(maxAmplifier, effect.method_5578());
        }

        return new PotionStackData(potion, firstEffectId, maxDuration, maxAmplifier);
    }

    private void syncConfiguredKey() {
        int configured = PririroConfigManager.get().throwKeyCode;
        if (configured == appliedKeyCode) {
            return;
        }

        PRIRIRO_KEY.method_1422(class_3675.class_307.field_1668.method_1447(configured));
        // Called after the key change so the updated code is used for key lookups.
        class_304.method_1426();
        appliedKeyCode = configured;
    }

    private interface PotionMatcher {
        boolean matches(PotionStackData data);
    }

    /**
     * Per-stack summary produced by `potionData` and read by both slot searches.
     */
    private record PotionStackData(
        class_6880<class_1842> potion,
        class_2960 firstEffectId,
        int maxDurationTicks,
        int maxAmplifier
    ) {
    }
}
