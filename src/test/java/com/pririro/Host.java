/*
 * Drives one shared client and the mod, which is loaded once per JVM, for every test. The static
 * block deletes the config, starts the loader so client init writes its defaults, and keeps that
 * text. reset() puts config, inventory, effects, selected slot, pitch and screen back before each
 * test. give, potionIn and potionId read and write inventory slots. pressAndRun pairs each entry
 * that CLIENT.field_1761 records with the tick it appeared in. openSettings, draw, widgets and
 * click work the settings screen that the modmenu entrypoint builds. All state is static, so each
 * test depends on reset() running first.
 */
package com.pririro;

import com.pririro.config.PririroConfig;
import com.pririro.config.PririroConfigManager;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_1293;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import net.minecraft.Widget;

/**
 * Test helper playing the host: the mod is started once per JVM from fabric.mod.json, as the
 * loader does (its key and tick listener are static), and one client is shared by all tests.
 */
final class Host {
    static final class_310 CLIENT = new class_310();
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("pririro.json");
    /** The config file as client init left it, written before any test ran. */
    static final String CONFIG_AT_LAUNCH;

    static {
        try {
            // Deleting the file first makes CONFIG_AT_LAUNCH show what init writes when there is
            // no file, never a file left by an earlier run.
            Files.deleteIfExists(CONFIG);
            FabricLoader.getInstance().launch();
            CONFIG_AT_LAUNCH = Files.readString(CONFIG);
        } catch (Exception e) {
            // Any failure here surfaces as ExceptionInInitializerError on the first use of Host;
            // later uses in the same JVM get NoClassDefFoundError instead.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * tick counts the CLIENT.tick() calls made after the press in pressAndRun, starting at 1;
     * pitch is the value recorded with the throw.
     */
    record Thrown(int tick, String potion, float pitch) {
    }

    private Host() {
    }

    /** Default config, empty inventory, no effects, slot 0, pitch 0, no screen. */
    static void reset() {
        // Tests edit the object that PririroConfigManager.get() returns in place, without saving,
        // so each test relies on this save to start again from the defaults.
        PririroConfigManager.save(PririroConfig.createDefault());
        class_746 player = CLIENT.field_1724;
        // Covers slots 0 to 35, the same range HostExample accepts (0-8 being the hotbar).
        for (int i = 0; i < 36; i++) {
            inventory().setStack(i, class_1799.field_8037);
        }
        player.clearActiveEffects();
        inventory().method_61496(0);
        player.method_36457(0.0F);
        CLIENT.method_1507(null);
        // A saved key only takes effect on a tick (see savedThrowKeyRebindsAtTheNextTick), so
        // without this tick a key changed by an earlier test would still be bound.
        CLIENT.tick();
    }

    static class_1661 inventory() {
        return CLIENT.field_1724.method_31548();
    }

    static void give(int slot, class_6880<class_1842> potion) {
        inventory().setStack(slot, class_1844.method_57400(class_1802.field_8436, potion));
    }

    static String potionIn(int slot) {
        class_1799 stack = inventory().method_5438(slot);
        // An empty stack gives "" so tests can assert that a throw used the slot up; any other
        // non-potion stack would break the chain in potionId.
        return stack.method_7960() ? "" : potionId(stack);
    }

    static String potionId(class_1799 stack) {
        // The chain of get() calls assumes the stack carries a registered potion; potionIn keeps
        // empty stacks away from it.
        return stack.method_58694(class_9334.field_49651).comp_2378().get().method_40230().get().method_29177().toString();
    }

    /**
     * Presses the key, ticks until the view is no longer pitched down (the key pressed again after
     * the ticks given), returns the throws.
     */
    static List<Thrown> pressAndRun(int keyCode, int... pressAgainAfterTicks) {
        // Starts from the current size because reset() never clears this list; throws from earlier
        // presses in the same test are not returned again.
        int before = CLIENT.field_1761.thrown().size();
        class_304.press(keyCode);
        List<Thrown> out = new ArrayList<>();
        int tick = 0;
        // The do-while always runs at least one tick. A press that throws nothing therefore ends
        // after one tick, as the first case of fallbacksApplyOnlyWhenThePrimaryIsMissing shows. A
        // sequence that stays at pitch 90 stops after 300 ticks.
        do {
            CLIENT.tick();
            tick++;
            // Drains every entry added during this tick, so two throws in one tick would both
            // carry the same tick number.
            while (before < CLIENT.field_1761.thrown().size()) {
                var t = CLIENT.field_1761.thrown().get(before++);
                out.add(new Thrown(tick, t.potion().toString(), t.pitch()));
            }
            // The extra press comes after that tick's throws are recorded. For example, 2 presses
            // between the second and third ticks, which is while a sequence is still running.
            for (int again : pressAgainAfterTicks) {
                if (again == tick) {
                    class_304.press(keyCode);
                }
            }
        } while (CLIENT.field_1724.method_36455() == 90.0F && tick < 300);
        return out;
    }

    static List<String> potions(List<Thrown> thrown) {
        return thrown.stream().map(Thrown::potion).toList();
    }

    /** Registers a potion once, as another mod would. */
    static class_6880<class_1842> potion(String path, String name, class_1293... effects) {
        class_2960 id = class_2960.method_60655("pririro_test", path);
        // The registry is shared for the whole JVM, so the first registration of a path wins. A
        // later call with the same path returns that entry and ignores the name and effects it is
        // given.
        if (class_7923.field_41179.method_10250(id)) {
            return class_7923.field_41179.method_47983(class_7923.field_41179.method_63535(id));
        }
        return class_7923.field_41179.register(id, new class_1842(name, effects));
    }

    static class_437 openSettings() {
        // Takes the first modmenu entrypoint that FabricLoader.launch created from
        // fabric.mod.json; the parent passed is null.
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        CLIENT.method_1507(modMenu.getModConfigScreenFactory().create(null));
        return CLIENT.currentScreen();
    }

    static List<String> drawnTexts() {
        return draw().texts;
    }

    static class_332 draw() {
        class_332 context = new class_332();
        // Draws with the mouse at 0,0 and a delta of 0; the context keeps the texts and items
        // drawn, which tests read back.
        CLIENT.currentScreen().method_25394(context, 0, 0, 0.0F);
        return context;
    }

    static List<Widget> widgets(String message) {
        // Matches the whole message text exactly, so tests can count several cards that carry the
        // same label.
        return CLIENT.currentScreen().children().stream().filter(w -> w.message().getString().equals(message)).toList();
    }

    static void click(Widget widget) {
        // Clicks the middle: method_46426 plus half of method_25368, and method_46427 plus half of
        // method_25364, with integer division. For example, 10 and 101 give 60.
        click(widget.method_46426() + widget.method_25368() / 2, widget.method_46427() + widget.method_25364() / 2);
    }

    static void click(String message) {
        // Clicks only the first match; if there is none, get(0) throws and the test fails.
        click(widgets(message).get(0));
    }

    static void click(int x, int y) {
        CLIENT.currentScreen().method_25402(new class_11909(x, y), false);
    }
}
