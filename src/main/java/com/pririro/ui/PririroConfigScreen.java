/*
 * Edits a detached copy of the saved PririroConfig and writes it back only from the Save and Exit
 * handler; Cancel and method_25419 return to the parent without saving. method_25426 lays out one
 * column of widgets per slot, sorted by the slot's order value. Each click handler changes the
 * draft and then calls refreshTexts, which relabels every widget from the draft, so the draft
 * stays the single source of truth. Reordering swaps order values and rebuilds all widgets,
 * because column positions come from the sort. Key capture takes two steps: the keybind widget
 * sets waitingForKey, and the next key reaching method_25404 becomes throwKeyCode.
 */
package com.pririro.ui;

import com.pririro.config.PririroConfig;
import com.pririro.config.PririroConfigManager;
import com.pririro.potion.PotionCatalog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_11908;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

public final class PririroConfigScreen extends class_437 {
	private static final int PANEL_MARGIN = 20;
	private static final int SLOT_GAP = 8;
	/**
	 * Card height used by drawSlotCard. The widget rows end at y+158 (delay field at y+138, 20
	 * high), and the last text row sits at y+190, both inside 225.
	 */
	private static final int SLOT_HEIGHT = 225;
	/**
	 * Captures a trailing "(m:ss)" plus surrounding spaces, e.g. "Swiftness (3:00)" yields group 1
	 * "3:00" and leaves "Swiftness" after replaceFirst.
	 */
	private static final Pattern DURATION_SUFFIX = Pattern.compile("\\s*\\((\\d+:\\d{2})\\)\\s*$");

	private final class_437 parent;
	/**
	 * Private deep copy, so edits never reach PririroConfigManager's config until save; leaving
	 * any other way simply drops it.
	 */
	private final PririroConfig draft;
	/**
	 * Catalog id to display name, consulted first by labelFor; a duplicate id keeps the last name
	 * put.
	 */
	private final Map<String, String> potionNames;
	/**
	 * Refilled on every layout pass; list index equals the slot's rank in the sorted order and
	 * becomes the "slot N" header.
	 */
	private final List<SlotWidgets> slotWidgets = new ArrayList<>();
	private class_4185 keybindButton;
	private class_4185 smartPotButton;
	/**
	 * While true, method_25404 swallows the next key press instead of passing it on.
	 */
	private boolean waitingForKey = false;

	public PririroConfigScreen(class_437 parent) {
		super(class_2561.method_43470("Pririro"));
		this.parent = parent;
		this.draft = deepCopy(PririroConfigManager.get());
		this.potionNames = new HashMap<>();
		for (PotionCatalog.PotionOption option : PotionCatalog.listSplashPotionOptions()) {
			this.potionNames.put(option.id(), option.displayName());
		}
	}

	@Override
	protected void method_25426() {
		// method_25426 runs again from rebuildScreen, so old entries with stale positions must be
		// dropped first.
		slotWidgets.clear();

		int panelX = PANEL_MARGIN;
		int panelY = PANEL_MARGIN;
		int panelW = this.field_22789 - (PANEL_MARGIN * 2);
		int slotsTop = panelY + 32;

		// Sorts a copy so draft.slots keeps its own sequence; only the layout follows the order
		// field.
		List<PririroConfig.SlotConfig> ordered = new ArrayList<>(draft.slots);
		ordered.sort(Comparator.comparingInt(slot -> slot.order));
		// Columns equal the slot count, so col is always i and every slot gets its own column; the
		// floor of 1 avoids dividing by zero when there are no slots.
		int columns = Math.max(1, ordered.size());
		int adaptiveGap = this.field_22789 <= 1300 ? 6 : SLOT_GAP;
		int availableWidth = panelW - 24 - (adaptiveGap * (columns - 1));
		// Example with field_22789 = 1000 and 4 slots: panelW 960, gap 6, available 960-24-18 =
		// 918, slotWidth 229, totalWidth 934, slotsX = 20 + 13 = 33. Width never drops below 100.
		int slotWidth = Math.max(100, availableWidth / columns);
		int totalWidth = (slotWidth * columns) + (adaptiveGap * (columns - 1));
		int slotsX = panelX + ((panelW - totalWidth) / 2);

		for (int i = 0; i < ordered.size(); i++) {
			PririroConfig.SlotConfig slot = ordered.get(i);
			int col = i % columns;
			int x = slotsX + (col * (slotWidth + adaptiveGap));
			int y = slotsTop;

			int rowY = y + 18;
			// Labels start empty and are filled by the refreshTexts call at the end of this
			// method.
			class_4185 enabled = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
				slot.enabled = !slot.enabled;
				refreshTexts();
			}).method_46434(x + 8, rowY, slotWidth - 16, 20).method_46431());

			rowY += 24;
			// The picker gets this screen as its parent; its callback writes the chosen id
			// straight into this slot of the draft.
			class_4185 primary = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> this.field_22787.method_1507(
				new PotionPickerScreen(this, class_2561.method_43470("Select Primary Potion"), slot.primaryPotionId, selectedId -> {
					slot.primaryPotionId = selectedId;
					refreshTexts();
				})
			)).method_46434(x + 8, rowY, slotWidth - 16, 20).method_46431());

			rowY += 24;
			// Cycles the mode through nextMode on each click.
			class_4185 fallbackMode = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
				slot.fallbackMode = nextMode(slot.fallbackMode);
				refreshTexts();
			}).method_46434(x + 8, rowY, slotWidth - 16, 20).method_46431());

			rowY += 24;
			class_4185 fallback = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> this.field_22787.method_1507(
				new PotionPickerScreen(this, class_2561.method_43470("Select Fallback Potion"), slot.fallbackPotionId, selectedId -> {
					slot.fallbackPotionId = selectedId;
					refreshTexts();
				})
			)).method_46434(x + 8, rowY, slotWidth - 16, 20).method_46431());

			rowY += 24;
			// A full rebuild is needed because the slot's column comes from its sorted position.
			class_4185 orderDown = this.method_37063(class_4185.method_46430(class_2561.method_43470("◀"), button -> {
				shiftOrder(slot, -1);
				rebuildScreen();
			}).method_46434(x + 8, rowY, (slotWidth - 20) / 2, 20).method_46431());
			class_4185 orderUp = this.method_37063(class_4185.method_46430(class_2561.method_43470("▶"), button -> {
				shiftOrder(slot, 1);
				rebuildScreen();
			}).method_46434(x + 12 + ((slotWidth - 20) / 2), rowY, (slotWidth - 20) / 2, 20).method_46431());

			rowY += 24;
			class_342 delayField = this.method_37063(new class_342(
				this.field_22793,
				x + 8,
				rowY,
				slotWidth - 16,
				20,
				class_2561.method_43470("Delay ticks")
			));
			delayField.method_1858(true);
			delayField.method_1888(true);
			delayField.method_1856(true);
			// Length 2 and the digit filter cap typed input at 99; the change listener clamps it
			// to 0..40.
			delayField.method_1880(2);
			delayField.method_1890(text -> text.isEmpty() || text.matches("\\d{1,2}"));
			delayField.method_1868(0xFFFFFFFF);
			delayField.method_1860(0xFF808080);
			delayField.method_47404(class_2561.method_43470("0-40"));
			delayField.method_1852(Integer.toString(slot.delayTicks));
			// Blank or unparsable text stores 0. Otherwise the value is clamped and the field
			// rewritten when the text differs: "75" stores 40 and shows "40", "07" shows "7". The
			// rewrite fires this listener again, but the text then matches and it stops.
			delayField.method_1863(value -> {
				if (value == null || value.isBlank()) {
					slot.delayTicks = 0;
					return;
				}
				try {
					int clamped = Math.max(0, Math.min(40, Integer.parseInt(value)));
					slot.delayTicks = clamped;
					String normalized = Integer.toString(clamped);
					if (!normalized.equals(value)) {
						delayField.method_1852(normalized);
					}
				} catch (NumberFormatException exception) {
					slot.delayTicks = 0;
				}
			});

			slotWidgets.add(new SlotWidgets(slot, x, y, slotWidth, enabled, primary, fallbackMode, fallback, orderDown, orderUp, delayField));
		}

		// Bottom row is placed relative to field_22789/2; the toggles sit one row (28 px) above
		// Cancel and Save.
		int bottomY = this.field_22790 - PANEL_MARGIN - 24;
		this.smartPotButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
			draft.smartPot = !draft.smartPot;
			refreshTexts();
		}).method_46434(this.field_22789 / 2 - 140, bottomY - 28, 76, 20).method_46431());
		this.keybindButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
			waitingForKey = !waitingForKey;
			refreshTexts();
		}).method_46434(this.field_22789 / 2 - 58, bottomY - 28, 116, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> this.method_25419())
			.method_46434(this.field_22789 / 2 - 130, bottomY, 120, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Save and Exit"), button -> {
			// Re-reads every field through parseDelay, so the saved delay is whatever text the
			// field shows at save time.
			for (SlotWidgets widgets : slotWidgets) {
				widgets.slot.delayTicks = parseDelay(widgets.delayField.method_1882());
			}
			// Normalized before saving so whatever rules PririroConfig enforces also cover values
			// edited here.
			draft.normalize();
			PririroConfigManager.save(draft);
			this.method_25419();
		}).method_46434(this.field_22789 / 2 + 10, bottomY, 120, 20).method_46431());

		refreshTexts();
	}

	/**
	 * Same 0..40 clamp as the field listener, returning 0 for null, blank or non-numeric text.
	 */
	private int parseDelay(String value) {
		if (value == null || value.isBlank()) {
			return 0;
		}
		try {
			return Math.max(0, Math.min(40, Integer.parseInt(value)));
		} catch (NumberFormatException exception) {
			return 0;
		}
	}

	private void rebuildScreen() {
		// Removes the current widgets before method_25426 adds fresh ones and reassigns
		// keybindButton and smartPotButton.
		this.method_37067();
		this.method_25426();
	}

	// Moves the slot one position and swaps with the slot already holding that position.
	private void shiftOrder(PririroConfig.SlotConfig slot, int direction) {
		// Order is clamped to 1..MAX_SLOTS; swapping with the slot already at the target keeps
		// orders unique when they started unique.
		int target = Math.max(1, Math.min(PririroConfig.MAX_SLOTS, slot.order + direction));
		// At either end of 1..MAX_SLOTS the clamp returns the current order and nothing changes.
		if (target == slot.order) {
			return;
		}
		// Only the first other slot holding the target is swapped; if none holds it, this slot
		// takes the target alone.
		for (PririroConfig.SlotConfig other : draft.slots) {
			if (other == slot) {
				continue;
			}
			if (other.order == target) {
				other.order = slot.order;
				break;
			}
		}
		slot.order = target;
	}

	private static PririroConfig.FallbackMode nextMode(PririroConfig.FallbackMode mode) {
		// Cycles NONE to SPECIFIC to SAME_EFFECT_LONGEST and back to NONE; the switch has no
		// default, so a new FallbackMode constant breaks compilation here.
		return switch (mode) {
			case NONE -> PririroConfig.FallbackMode.SPECIFIC;
			case SPECIFIC -> PririroConfig.FallbackMode.SAME_EFFECT_LONGEST;
			case SAME_EFFECT_LONGEST -> PririroConfig.FallbackMode.NONE;
		};
	}

	private void refreshTexts() {
		for (SlotWidgets widgets : slotWidgets) {
			PririroConfig.SlotConfig slot = widgets.slot;
			widgets.enabled.method_25355(slot.enabled ? class_2561.method_43470("Enabled").method_27692(class_124.field_1060) : class_2561.method_43470("Disabled").method_27692(class_124.field_1061));
			// The primary label allows 20 characters and the fallback label 12, because the
			// "Fallback Potion: " prefix is longer.
			widgets.primary.method_25355(class_2561.method_43470("Primary: " + shortLabel(compactPotionLabel(slot.primaryPotionId), 20)));
			widgets.fallbackMode.method_25355(class_2561.method_43470("Fallback: " + modeLabel(slot.fallbackMode)));
			widgets.fallback.method_25355(class_2561.method_43470("Fallback Potion: " + shortLabel(compactPotionLabel(slot.fallbackPotionId), 12)));
			widgets.delayField.method_1868(0xFFFFFFFF);
			widgets.delayField.method_1860(0xFF808080);
			// Skipped while method_25370 is true, so text being typed is not replaced mid-edit.
			if (!widgets.delayField.method_25370()) {
				String value = Integer.toString(slot.delayTicks);
				if (!value.equals(widgets.delayField.method_1882())) {
					widgets.delayField.method_1852(value);
				}
			}
		}
		// Guards calls made before the bottom-row widgets have been created.
		if (keybindButton != null) {
			keybindButton.method_25355(waitingForKey
				? class_2561.method_43470("Press any key...").method_27692(class_124.field_1054)
				: class_2561.method_43470("Keybind: " + keyName(draft.throwKeyCode)).method_27692(class_124.field_1075));
		}
		if (smartPotButton != null) {
			smartPotButton.method_25355(draft.smartPot
				? class_2561.method_43470("Smart: ON").method_27692(class_124.field_1060)
				: class_2561.method_43470("Smart: OFF").method_27692(class_124.field_1061));
		}
	}

	private String modeLabel(PririroConfig.FallbackMode mode) {
		return switch (mode) {
			case NONE -> "None";
			case SPECIFIC -> "Specific";
			case SAME_EFFECT_LONGEST -> "Same Effect Longest";
		};
	}

	/**
	 * Tries, in order: blank gives "Not set", the catalog name, a registry lookup formatted by
	 * PotionCatalog, and finally the raw id string.
	 */
	private String labelFor(String potionId) {
		if (potionId == null || potionId.isBlank()) {
			return "Not set";
		}

		String mapped = potionNames.get(potionId);
		if (mapped != null) {
			return mapped;
		}

		class_2960 parsed = class_2960.method_12829(potionId);
		if (parsed != null && class_7923.field_41179.method_10250(parsed)) {
			class_6880<class_1842> entry = class_7923.field_41179.method_47983(class_7923.field_41179.method_63535(parsed));
			return PotionCatalog.formatPotionName(entry);
		}
		return potionId;
	}

	private String compactPotionLabel(String potionId) {
		String full = labelFor(potionId);
		// Matches labelFor's placeholder text, so the two strings must stay identical.
		if ("Not set".equals(full)) {
			return full;
		}
		// "Splash Potion of " is removed first; in the other order "Potion of " would match inside
		// it and leave "Splash ".
		String cleaned = full.replace("Splash Potion of ", "").replace("Potion of ", "");
		int amplifier = highestAmplifier(potionId);
		Matcher matcher = DURATION_SUFFIX.matcher(cleaned);
		// Example: "Splash Potion of Strength (1:30)" with amplifier 1 gives base "Strength", then
		// "Strength II", then "Strength II 1:30".
		if (matcher.find()) {
			String duration = matcher.group(1);
			String base = matcher.replaceFirst("").trim();
			// Amplifiers count from zero, so amplifier+1 is the displayed level; amplifier 0 or -1
			// adds nothing.
			if (amplifier > 0 && !hasRomanLevel(base)) {
				base = base + " " + toRoman(amplifier + 1);
			}
			return base + " " + duration;
		}
		if (amplifier > 0 && !hasRomanLevel(cleaned)) {
			return cleaned + " " + toRoman(amplifier + 1);
		}
		return cleaned;
	}

	/**
	 * Returns -1 for a blank or unregistered id or a potion with no effects, else the largest
	 * method_5578 over its effects.
	 */
	private int highestAmplifier(String potionId) {
		if (potionId == null || potionId.isBlank()) {
			return -1;
		}
		class_2960 id = class_2960.method_12829(potionId);
		if (id == null || !class_7923.field_41179.method_10250(id)) {
			return -1;
		}
		class_1842 potion = class_7923.field_41179.method_63535(id);
		int max = -1;
		for (class_1293 effect : potion.method_8049()) {
			max = Math.max(max, effect.method_5578());
		}
		return max;
	}

	private boolean hasRomanLevel(String label) {
		// True when any whole word consists only of I, V and X, so an existing level is not
		// appended twice.
		return label.matches(".*\\b[IVX]+\\b.*");
	}

	private String toRoman(int value) {
		// Only levels 1 to 5 become numerals; 6 and above fall back to digits, e.g. "6".
		return switch (value) {
			case 1 -> "I";
			case 2 -> "II";
			case 3 -> "III";
			case 4 -> "IV";
			case 5 -> "V";
			default -> Integer.toString(value);
		};
	}

	private String keyName(int keyCode) {
		return class_3675.class_307.field_1668.method_1447(keyCode).method_27445().getString();
	}

	private String shortLabel(String input, int max) {
		if (input.length() <= max) {
			return input;
		}
		// A cut result has max-1 characters plus "...": with max 12, a 20-character input becomes
		// 11 characters plus "..." (14 in all). Math.max keeps at least one character when max is
		// 1 or less.
		return input.substring(0, Math.max(1, max - 1)) + "...";
	}

	@Override
	public void method_25419() {
		// Clearing the flag means a later visit does not start in key-capture mode.
		waitingForKey = false;
		if (this.field_22787 != null) {
			this.field_22787.method_1507(parent);
		}
	}

	@Override
	public boolean method_25404(class_11908 keyInput) {
		// Every key is consumed here and true is returned; Escape only cancels capture, so it can
		// never be bound and does not close the screen.
		if (waitingForKey) {
			if (keyInput.method_74228() == GLFW.GLFW_KEY_ESCAPE) {
				waitingForKey = false;
			} else {
				draft.throwKeyCode = keyInput.method_74228();
				waitingForKey = false;
			}
			refreshTexts();
			return true;
		}
		return super.method_25404(keyInput);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Drawn in layers: dimming, panel, cards, focus borders, then the widgets via super so
		// they appear on top.
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);

		int panelX = PANEL_MARGIN;
		int panelY = PANEL_MARGIN;
		int panelW = this.field_22789 - (PANEL_MARGIN * 2);
		int panelH = this.field_22790 - (PANEL_MARGIN * 2);

		context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xA0101010);
		drawBorder(context, panelX, panelY, panelW, panelH, 0xFFFFFFFF);
		context.method_51439(this.field_22793, this.field_22785, panelX + 10, panelY + 10, 0xFFFFFF, false);

		for (int i = 0; i < slotWidgets.size(); i++) {
			SlotWidgets widgets = slotWidgets.get(i);
			drawSlotCard(context, widgets, i);
		}

		// A separate pass so focus borders are drawn after every card and are not covered by a
		// neighbour.
		for (SlotWidgets widgets : slotWidgets) {
			if (widgets.delayField.method_25370()) {
				drawBorder(
					context,
					widgets.delayField.method_46426() - 1,
					widgets.delayField.method_46427() - 1,
					widgets.delayField.method_25368() + 2,
					widgets.delayField.method_25364() + 2,
					0xFFFFD24A
				);
			}
		}

		super.method_25394(context, mouseX, mouseY, delta);
	}

	/**
	 * index is the sorted position, so orders 1 and 3 show "slot 1" and "slot 2" while the footer
	 * still shows "Order: 3".
	 */
	private void drawSlotCard(class_332 context, SlotWidgets widgets, int index) {
		int x = widgets.x;
		int y = widgets.y;
		int w = widgets.width;
		context.method_25294(x, y, x + w, y + SLOT_HEIGHT, 0x60101010);
		drawBorder(context, x, y, w, SLOT_HEIGHT, 0xFFB0B0B0);

		// Header strip is green for an enabled slot and red for a disabled one.
		int topColor = widgets.slot.enabled ? 0x8022AA22 : 0x80AA2222;
		context.method_25294(x + 1, y + 1, x + w - 1, y + 14, topColor);
		context.method_51439(this.field_22793, class_2561.method_43470("slot " + (index + 1)), x + 8, y + 4, 0xFFFFFF, false);

		drawPotionPreview(context, widgets.slot.primaryPotionId, x + 8, y + 72, "Primary");
		drawPotionPreview(context, widgets.slot.fallbackPotionId, x + 8, y + 126, "Fallback");
		context.method_51439(this.field_22793, class_2561.method_43470("Delay (ticks):"), x + 8, y + 190, 0xDDDDDD, false);
		context.method_51439(this.field_22793, class_2561.method_43470("Order: " + widgets.slot.order), x + w - 58, y + 190, 0xDDDDDD, false);
	}

	private void drawPotionPreview(class_332 context, String potionId, int x, int y, String header) {
		context.method_51439(this.field_22793, class_2561.method_43470(header), x, y, 0xD0D0D0, false);
		class_1799 stack = stackForPotionId(potionId);
		// An empty stack (blank or unknown id) skips the icon but still draws the label.
		if (!stack.method_7960()) {
			context.method_51427(stack, x, y + 10);
		}
		context.method_51439(this.field_22793, class_2561.method_43470(shortLabel(compactPotionLabel(potionId), 18)), x + 20, y + 14, 0xE0E0E0, false);
	}

	/**
	 * Returns the empty stack for a blank or unregistered id; otherwise builds a stack from
	 * class_1802.field_8436 and the registry entry.
	 */
	private class_1799 stackForPotionId(String potionId) {
		if (potionId == null || potionId.isBlank()) {
			return class_1799.field_8037;
		}
		class_2960 id = class_2960.method_12829(potionId);
		if (id != null && class_7923.field_41179.method_10250(id)) {
			class_1842 potion = class_7923.field_41179.method_63535(id);
			class_6880<class_1842> entry = class_7923.field_41179.method_47983(potion);
			return class_1844.method_57400(class_1802.field_8436, entry);
		}
		return class_1799.field_8037;
	}

	/**
	 * Four 1-pixel strips placed inside the given rectangle, so the border covers its outermost
	 * pixels.
	 */
	private static void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
		context.method_25294(x, y, x + width, y + 1, color);
		context.method_25294(x, y + height - 1, x + width, y + height, color);
		context.method_25294(x, y, x + 1, y + height, color);
		context.method_25294(x + width - 1, y, x + width, y + height, color);
	}

	private static PririroConfig deepCopy(PririroConfig config) {
		PririroConfig copy = new PririroConfig();
		copy.throwKeyCode = config.throwKeyCode;
		copy.smartPot = config.smartPot;
		// Each slot is rebuilt as a new SlotConfig, so edits to the draft's slots cannot reach the
		// live config's objects.
		for (PririroConfig.SlotConfig slot : config.slots) {
			copy.slots.add(new PririroConfig.SlotConfig(
				slot.enabled,
				slot.order,
				slot.primaryPotionId,
				slot.fallbackMode,
				slot.fallbackPotionId,
				slot.delayTicks
			));
		}
		// Normalized up front so layout and shiftOrder start from values that already satisfy
		// PririroConfig's rules.
		copy.normalize();
		return copy;
	}

	/**
	 * Ties a slot to its card origin and its widgets; x, y and width are read by drawSlotCard, the
	 * widgets by refreshTexts, method_25394 and the save handler.
	 */
	private record SlotWidgets(
		PririroConfig.SlotConfig slot,
		int x,
		int y,
		int width,
		class_4185 enabled,
		class_4185 primary,
		class_4185 fallbackMode,
		class_4185 fallback,
		class_4185 orderDown,
		class_4185 orderUp,
		class_342 delayField
	) {
	}
}
