/*
 * Drives the settings screen from the modmenu entrypoint with clicks, typed text and keys, then
 * checks the labels drawn and what reaches the config file. The screen edits a draft: only Save
 * and Exit writes it, while Cancel leaves both the file and PririroConfigManager.get() untouched.
 * The potion picker opened from a card is checked for paging, sorting, search, selecting, clearing
 * and cancelling. Tests find widgets by label or by position among the children, so card order
 * decides which field is which.
 */
package com.pririro;

import static com.pririro.Host.CLIENT;
import static com.pririro.Host.click;
import static com.pririro.Host.widgets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.pririro.config.PririroConfig;
import com.pririro.config.PririroConfig.FallbackMode;
import com.pririro.config.PririroConfigManager;
import com.pririro.potion.PotionCatalog;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_1293;
import net.minecraft.class_1842;
import net.minecraft.class_1847;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_6880;
import net.minecraft.class_9334;
import net.minecraft.Widget;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScreensTest {
    @BeforeEach
    void reset() {
        Host.reset();
    }

    private static List<class_342> textFields() {
        // Text fields come in children order, one per card, so after a reorder the same index
        // belongs to a different slot.
        return CLIENT.currentScreen().children().stream().filter(class_342.class::isInstance).map(class_342.class::cast).toList();
    }

    private static void key(int code) {
        CLIENT.currentScreen().method_25404(new class_11908(code));
    }

    /** Clicks the field, clears it and types the text. */
    private static void typeInto(Widget field, String text) {
        click(field);
        // Sends one backspace per character of the current text (method_1882, which the settings
        // test compares with "40") to empty the field before typing.
        for (int i = ((class_342) field).method_1882().length(); i > 0; i--) {
            key(GLFW.GLFW_KEY_BACKSPACE);
        }
        CLIENT.currentScreen().typeText(text);
    }

    private static List<class_6880<class_1842>> drawnPotions(class_332 context) {
        // Reads the potion of each drawn item stack in draw order; the picker draws one per option
        // on the page.
        return context.items.stream().map(item -> item.stack().method_58694(class_9334.field_49651).comp_2378().get()).toList();
    }

    private static List<String> drawnPotionIds(class_332 context) {
        return context.items.stream().map(item -> Host.potionId(item.stack())).toList();
    }

    @Test
    void settingsScreenEditsTheDraftAndSaveAndExitWritesIt() throws IOException {
        Host.openSettings();
        assertTrue(Host.drawnTexts().contains("Primary: Strength II 1:30"));
        click("Disabled");
        Widget fallbackMode = widgets("Fallback: Specific").get(0);
        // Fallback mode cycles Specific, Same Effect Longest, None and back to Specific; five
        // clicks end on None, which is saved for slot 0.
        for (String next : List.of("Same Effect Longest", "None", "Specific", "Same Effect Longest", "None")) {
            click(fallbackMode);
            assertEquals("Fallback: " + next, fallbackMode.message().getString());
        }
        // Slot 1 moves right past slot 2: the cards are rebuilt in the new order.
        click(widgets("▶").get(0));
        assertEquals("Primary: Swiftness II 1:30", CLIENT.currentScreen().children().stream()
            .map(w -> w.message().getString()).filter(m -> m.startsWith("Primary: ")).findFirst().get());
        // After the rebuild, the first field belongs to slot 1; emptying it saves a delay of 0.
        typeInto(textFields().get(0), "");
        typeInto(textFields().get(1), "47");
        // The field itself caps 47 at 40, the same upper bound that loading applies.
        assertEquals("40", textFields().get(1).method_1882());
        click("Smart: OFF");
        click("Save and Exit");

        assertNull(CLIENT.currentScreen());
        // Reads the file back with Gson rather than asking PririroConfigManager, so this proves
        // the values were written to disk.
        PririroConfig saved = new Gson().fromJson(Files.readString(Host.CONFIG), PririroConfig.class);
        assertEquals(2, saved.slots.get(0).order);
        assertEquals(FallbackMode.NONE, saved.slots.get(0).fallbackMode);
        assertEquals(40, saved.slots.get(0).delayTicks);
        assertEquals(1, saved.slots.get(1).order);
        assertEquals(0, saved.slots.get(1).delayTicks);
        // The first "Disabled" button belongs to slot 3, the first disabled card.
        assertTrue(saved.slots.get(3).enabled);
        assertTrue(saved.smartPot);
    }

    @Test
    void keyCaptureTakesTheNextKeyEscapeOnlyCancelsItAndCancelSavesNothing() throws IOException {
        // The file's text before the screen opens; Cancel must leave it byte for byte the same.
        String before = Files.readString(Host.CONFIG);
        class_437 screen = Host.openSettings();
        click("Keybind: L");
        assertEquals(1, widgets("Press any key...").size());
        // Escape while capturing only ends the capture: the screen stays open and the label shows
        // L again.
        key(GLFW.GLFW_KEY_ESCAPE);
        assertSame(screen, CLIENT.currentScreen());
        assertEquals(1, widgets("Keybind: L").size());
        click("Keybind: L");
        key(GLFW.GLFW_KEY_K);
        assertEquals(1, widgets("Keybind: K").size());
        click("Cancel");

        assertNull(CLIENT.currentScreen());
        assertEquals(before, Files.readString(Host.CONFIG));
        // The in-memory config also still has the default key, so the K chosen before Cancel lived
        // only in the draft.
        assertEquals(PririroConfig.DEFAULT_THROW_KEY_CODE, PririroConfigManager.get().throwKeyCode);
    }

    @Test
    void potionPickerSearchesPagesSelectsClearsAndCancels() {
        class_1293 effect = class_1847.field_8983.comp_349().method_8049().get(0);
        // Adds 44 potions so the list runs past one page; Host.potion registers them only once per
        // JVM.
        for (int i = 0; i < 44; i++) {
            Host.potion("page_" + i, "Test " + i, effect);
        }
        // The total is read after registering and also counts potions that other tests registered,
        // so the expected page labels are built from it.
        int total = PotionCatalog.listSplashPotionOptions().size();
        class_437 settings = Host.openSettings();
        click("Primary: Fire Resistance 8:00");

        class_332 firstPage = Host.draw();
        List<String> shown = drawnPotions(firstPage).stream().map(PotionCatalog::formatPotionName).toList();
        assertEquals(44, shown.size());
        // Pages are sorted by formatted name.
        assertEquals(shown.stream().sorted().toList(), shown);
        assertTrue(firstPage.texts.contains("Showing 1-44 of " + total));
        click("Next");
        // The second page runs from option 45 to the last option.
        assertTrue(Host.drawnTexts().contains("Showing 45-" + total + " of " + total));
        click("Prev");
        assertTrue(Host.drawnTexts().contains("Showing 1-44 of " + total));

        Widget search = textFields().get(0);
        // Search matches part of the id.
        typeInto(search, "long_fire");
        assertEquals(List.of("minecraft:long_fire_resistance"), drawnPotionIds(Host.draw()));
        typeInto(search, "STRENGTH");
        class_332 found = Host.draw();
        // Search ignores case. Strong strength comes first because the name sort puts "(1:30)"
        // before "(8:00)".
        assertEquals(List.of("minecraft:strong_strength", "minecraft:long_strength"), drawnPotionIds(found));
        class_332.DrawnItem strong = found.items.get(0);
        // Clicking where an item was drawn selects it and returns to the same settings screen
        // instance.
        click(strong.x(), strong.y());
        assertSame(settings, CLIENT.currentScreen());
        // Two matches: slot 0's new primary and slot 2's default one.
        assertEquals(2, widgets("Primary: Strength II 1:30").size());

        click("Primary: Strength II 1:30");
        click("Not set");
        // "Not set" clears slot 0, which joins the two slots that have no primary by default.
        assertEquals(3, widgets("Primary: Not set").size());
        click("Fallback Potion: Fire Resist...");
        click("Cancel");
        assertSame(settings, CLIENT.currentScreen());
        // Cancel in the picker leaves the fallback as it was.
        assertEquals(1, widgets("Fallback Potion: Fire Resist...").size());

        // An icon on the second page selects the 45th potion.
        click("Primary: Not set");
        click("Next");
        class_332.DrawnItem first = Host.draw().items.get(0);
        click(first.x(), first.y());
        click("Save and Exit");
        // The first item on page two is index 44 of the sorted option list.
        assertEquals(PotionCatalog.listSplashPotionOptions().get(44).id(), PririroConfigManager.get().slots.get(0).primaryPotionId);
    }
}
