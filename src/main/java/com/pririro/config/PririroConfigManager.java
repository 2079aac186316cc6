/*
 * Lazily loads the settings from pririro.json in the Fabric config directory and caches them in
 * one static field. get loads on its first call. load falls back to defaults and writes them when
 * the file is missing or unreadable, and save normalizes, writes, then refreshes the cache.
 */
package com.pririro.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class PririroConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("pririro.json");

    private static PririroConfig cached = null;

    private PririroConfigManager() {
    }

    public static PririroConfig get() {
        if (cached == null) {
            load();
        }
        return cached;
    }

    public static void load() {
        PririroConfig loaded = null;
        if (Files.exists(PATH)) {
            try (Reader reader = Files.newBufferedReader(PATH)) {
                loaded = GSON.fromJson(reader, PririroConfig.class);
            } catch (Exception ignored) {
                loaded = null;
            }
        }
        if (loaded == null) {
            loaded = PririroConfig.createDefault();
            save(loaded);
        }
        // The default config was already normalized by save, so this call matters for the
        // parsed-file case.
        loaded.normalize();
        cached = loaded;
    }

    public static void save(PririroConfig config) {
        config.normalize();
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(config, writer);
            }
            // The cache changes only after the write succeeds.
            cached = config;
        } catch (IOException e) {
            // If this throws during load, the exception propagates and the cache keeps its
            // previous value.
            throw new RuntimeException("Failed to save pririro config", e);
        }
    }
}
