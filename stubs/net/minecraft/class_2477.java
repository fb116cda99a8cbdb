// Stand-in for the game's Language (class_2477): the current translation table, read from the English lang file.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> entries;

    private class_2477(Map<String, String> entries) { this.entries = entries; }

    public static synchronized class_2477 method_10517() {
        // Only this one English file is read, once, and never reloaded; if it is missing, every
        // lookup returns its fallback.
        if (instance == null) instance = new class_2477(load("/assets/kingerlol/lang/en_us.json"));
        return instance;
    }

    private static Map<String, String> load(String path) {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = class_2477.class.getResourceAsStream(path)) {
            if (in == null) return map;
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString());
        } catch (Exception e) {
            System.err.println("[lang] cannot read " + path + ": " + e);
        }
        return map;
    }

    public String method_4679(String key, String fallback) { return entries.getOrDefault(key, fallback); }

    public boolean method_29428() { return false; }
}
