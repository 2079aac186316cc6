/*
 * Checks how PririroConfigManager loads, repairs and saves the config file. Each case writes raw
 * file content, then calls load() and get(). Missing, empty or malformed files fall back to the
 * defaults and are rewritten. Out-of-range or missing fields are repaired, and a save followed by
 * a load keeps valid values.
 */
package com.pririro.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pririro.config.PririroConfig.FallbackMode;
import com.pririro.config.PririroConfig.SlotConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class PririroConfigManagerTest {
    /**
     * The same file as Host.CONFIG. These tests never call Host.reset, so they leave the file and
     * the live config as their last step set them; Host-based tests reset before they start.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("pririro.json");
    private static final Gson GSON = new Gson();

    /** Loads the file with this content; null means no file. */
    private static PririroConfig load(String content) throws IOException {
        Files.createDirectories(FILE.getParent());
        // Deleting first makes the null case a true missing file.
        Files.deleteIfExists(FILE);
        if (content != null) {
            Files.writeString(FILE, content);
        }
        PririroConfigManager.load();
        return PririroConfigManager.get();
    }

    @Test
    void missingEmptyOrMalformedFileGivesTheDefaultsAndWritesThem() throws IOException {
        JsonElement defaults = GSON.toJsonTree(PririroConfig.createDefault());
        // The three inputs are no file, an empty file and truncated JSON.
        for (String content : new String[] {null, "", "{ \"slots\": [ oops"}) {
            PririroConfig loaded = load(content);
            assertEquals(defaults, GSON.toJsonTree(loaded), String.valueOf(content));
            // The defaults are written back to disk, not only returned.
            assertEquals(defaults, JsonParser.parseString(Files.readString(FILE)), String.valueOf(content));
        }
    }

    @Test
    void loadRepairsEditedValues() throws IOException {
        PririroConfig config = load("""
            {"throwKeyCode": 0, "slots": [
              {"enabled": true, "order": 9, "delayTicks": -3},
              null,
              {"order": 0, "delayTicks": 100, "primaryPotionId": "minecraft:long_strength", "fallbackMode": "NONE"}
            ]}""");
        assertEquals(PririroConfig.DEFAULT_THROW_KEY_CODE, config.throwKeyCode);
        assertEquals(5, config.slots.size());
        SlotConfig first = config.slots.get(0);
        // Orders are clamped to 1-5 (9 becomes 5, and 0 below becomes 1), and delays to 0-40 (-3
        // becomes 0, and 100 becomes 40). Missing ids become "" and a missing fallback mode
        // becomes SAME_EFFECT_LONGEST.
        assertEquals(5, first.order);
        assertEquals(0, first.delayTicks);
        assertEquals("", first.primaryPotionId);
        assertEquals("", first.fallbackPotionId);
        assertEquals(FallbackMode.SAME_EFFECT_LONGEST, first.fallbackMode);
        SlotConfig replacedNull = config.slots.get(1);
        assertEquals(false, replacedNull.enabled);
        // A null entry becomes a disabled slot whose order is its index plus one; the added fourth
        // slot likewise gets order 4.
        assertEquals(2, replacedNull.order);
        SlotConfig third = config.slots.get(2);
        assertEquals(1, third.order);
        assertEquals(40, third.delayTicks);
        assertEquals(FallbackMode.NONE, third.fallbackMode);
        assertEquals(4, config.slots.get(3).order);

        config = load("{\"throwKeyCode\": -5, \"slots\": [{}, {}, {}, {}, {\"order\": 3}, {\"order\": 4}]}");
        assertEquals(PririroConfig.DEFAULT_THROW_KEY_CODE, config.throwKeyCode);
        assertEquals(5, config.slots.size());
        // Six slots are cut to five, and the fifth keeps its order of 3.
        assertEquals(3, config.slots.get(4).order);
    }

    @Test
    void saveThenLoadGivesTheSameValues() {
        PririroConfig config = PririroConfig.createDefault();
        config.throwKeyCode = 82;
        config.smartPot = true;
        // All values lie inside the ranges that load repairs, so the round trip must return them
        // unchanged.
        config.slots.set(4, new SlotConfig(true, 2, "minecraft:long_strength", FallbackMode.SPECIFIC, "minecraft:strong_strength", 12));
        PririroConfigManager.save(config);
        PririroConfigManager.load();
        assertEquals(GSON.toJsonTree(config), GSON.toJsonTree(PririroConfigManager.get()));
    }
}
