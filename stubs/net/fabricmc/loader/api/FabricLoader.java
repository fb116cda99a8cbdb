// Stand-in for Fabric Loader: config folder (run/config, or system property kingerlol.configDir) and entrypoints read from fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public interface FabricLoader {
    FabricLoader INSTANCE = new FabricLoader() {};

    static FabricLoader getInstance() {
        return INSTANCE;
    }

    default Path getConfigDir() {
        String dir = System.getProperty("kingerlol.configDir");
        return Path.of(dir != null && !dir.isBlank() ? dir : "run/config").toAbsolutePath();
    }

    // Creates the entrypoint classes listed under "entrypoints.<key>" in every fabric.mod.json on the class path.
    default <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        try {
            var urls = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    JsonObject points = mod.getAsJsonObject("entrypoints");
                    if (points == null || !points.has(key)) continue;
                    for (JsonElement e : points.getAsJsonArray(key)) {
                        String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                        // Only a class name with a no-argument constructor is handled here, while
                        // Fabric Loader's default adapter also takes "Class::member" references.
                        out.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not create entrypoints '" + key + "'", e);
        }
        return out;
    }
}
