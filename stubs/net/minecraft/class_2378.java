// Stand-in for the game's Registry (class_2378): ids mapped to objects both ways, with an optional default.
package net.minecraft;

import java.util.*;

public class class_2378<T> implements Iterable<T> {
    private final class_5321<class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final class_2960 defaultId;
    private final String holder;
    private volatile boolean loaded;

    /** holder: the class whose static initialiser registers the entries; loaded on the first lookup. */
    public class_2378(String name, String defaultId, String holder) {
        this.key = class_5321.method_29180(class_2960.method_60655("minecraft", name));
        this.defaultId = defaultId == null ? null : class_2960.method_12829(defaultId);
        this.holder = holder;
    }
    private class_2378<T> load() {
        if (!loaded && holder != null) {
            loaded = true;
            try {
                // Entries appear only when the holder class initialises; a missing holder leaves
                // the registry silently empty.
                Class.forName(holder);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return this;
    }

    /** Registers value under id ("stone" or "ns:path"); returns the value. */
    public <V extends T> V register(String id, V value) {
        class_2960 i = class_2960.method_12829(id);
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(class_5321.method_29179(key, i), value);
        // A repeated id or value silently replaces the entry here, where the game's registry
        // rejects duplicates and additions after freezing.
        byId.put(i, entry);
        byValue.put(value, entry);
        return value;
    }

    /** getId: the value's id, or the default id (null without one) when not registered. */
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> e = load().byValue.get(value);
        return e != null ? e.method_40237().method_29177() : defaultId;
    }
    public boolean method_10250(class_2960 id) { return load().byId.containsKey(id); }
    /** get: the value for id, else the default value (or null). */
    public T method_63535(class_2960 id) {
        class_6880.class_6883<T> e = id == null ? null : load().byId.get(id);
        if (e == null && defaultId != null) e = byId.get(defaultId);
        return e == null ? null : e.comp_349();
    }
    public Optional<T> method_17966(class_2960 id) {
        class_6880.class_6883<T> e = id == null ? null : load().byId.get(id);
        return e == null ? Optional.empty() : Optional.of(e.comp_349());
    }
    public class_6880.class_6883<T> method_46747(class_5321<T> k) {
        class_6880.class_6883<T> e = load().byId.get(k.method_29177());
        if (e == null) throw new IllegalStateException("Missing key in " + key.method_29177() + ": " + k.method_29177());
        return e;
    }
    public java.util.stream.Stream<T> method_10220() { return load().byId.values().stream().map(class_6880.class_6883::comp_349); }
    @Override public Iterator<T> iterator() { return method_10220().iterator(); }
}
