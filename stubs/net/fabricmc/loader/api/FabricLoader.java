// Stand-in for Fabric Loader: the config folder, and host side, the start-up that reads
// fabric.mod.json, creates each entrypoint and calls the main then the client initialisers.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, List<Object>> entrypoints = new LinkedHashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game directory is the working directory unless the gameDir property names another. */
    public Path getConfigDir() {
        return Path.of(System.getProperty("gameDir", ".")).resolve("config");
    }

    /** Host side: loads the mod once per JVM, as the loader does at the game's start. */
    public synchronized void launch() throws ReflectiveOperationException, IOException {
        if (!entrypoints.isEmpty()) {
            return;
        }
        JsonObject metadata;
        try (Reader reader = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            metadata = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> kind : metadata.getAsJsonObject("entrypoints").entrySet()) {
            List<Object> created = new ArrayList<>();
            for (JsonElement className : kind.getValue().getAsJsonArray()) {
                // Only accepts a plain class name string with a no-argument constructor. Fabric
                // Loader also takes Class::member references and object entries naming a language
                // adapter, which getAsString here cannot read.
                created.add(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
            }
            entrypoints.put(kind.getKey(), created);
        }
        getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /** Host side: the entrypoints of one kind ("main", "client", "modmenu"). */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object entrypoint : entrypoints.getOrDefault(key, List.of())) {
            out.add(type.cast(entrypoint));
        }
        return out;
    }
}
