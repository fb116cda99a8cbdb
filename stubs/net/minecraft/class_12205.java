// Stand-in for the game's per-world environment attribute lookup (class_12205) and its builder (class_12314).
package net.minecraft;

import com.norrirex.lol.VisualExtras;

import java.util.HashMap;
import java.util.Map;

public class class_12205 {
    private final Map<class_12197<?>, Object> values = new HashMap<>();

    // getAttributeValue(attribute, pos): the world-wide value, else the attribute's default
    @SuppressWarnings("unchecked")
    public <T> T method_75697(class_12197<T> attribute, class_2338 pos) {
        Object value = values.get(attribute);
        return value != null ? (T) value : attribute.defaultValue;
    }

    public <T> void set(class_12197<T> attribute, T value) {
        values.put(attribute, value);
    }

    // Builder of the attribute layers. The real one gets ClientEnvironmentBuilder from a mixin; the stand-in implements it.
    public static class class_12314 implements VisualExtras.ClientEnvironmentBuilder {
        private boolean client;

        // Starts the default layers for a world; remembers whether that world is the client's.
        public class_12314 method_76418(class_1937 world) {
            client = world.method_8608();
            return this;
        }

        @Override
        public boolean norrirex$isClientBuilder() {
            return client;
        }
    }
}
