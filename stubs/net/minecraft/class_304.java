// Stand-in for the game's KeyBinding (class_304): a named action bound to a key, with held state, a queue of presses, and a registry of all bindings.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    // Every binding ever created, by translation key (the game keeps such a map too).
    public static final Map<String, class_304> ALL = new LinkedHashMap<>();

    private final String translationKey;
    private final class_3675.class_306 defaultKey;
    public class_3675.class_306 field_1655;
    public final class_11900 category;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.defaultKey = type.method_1447(code);
        this.field_1655 = defaultKey;
        this.category = category;
        ALL.put(translationKey, this);
    }

    public boolean method_1434() { return pressed; }
    public void method_23481(boolean pressed) { this.pressed = pressed; }

    // wasPressed: takes one queued press.
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1415() { return field_1655.method_1444() < 0; }

    public boolean method_1417(class_11908 input) {
        if (field_1655.method_1442() == class_3675.class_307.field_1668) return input.comp_4795() == field_1655.method_1444();
        if (field_1655.method_1442() == class_3675.class_307.field_1671) return input.comp_4796() == field_1655.method_1444();
        return false;
    }

    public String method_1431() { return translationKey; }
    public String method_1428() { return field_1655.method_1441(); }
    public class_3675.class_306 method_1423() { return defaultKey; }
    public void method_1422(class_3675.class_306 key) { field_1655 = key; }
    public class_2561 method_16007() { return field_1655.method_27445(); }

    // Stand-in: one press of this binding itself (for bindings with no key).
    public void press() {
        pressed = true;
        timesPressed++;
    }

    // Stand-in input path: a physical key went down or up; every binding on that key follows it.
    public static void onKey(class_3675.class_306 key, boolean down) {
        if (key.method_1444() < 0) return;
        for (class_304 binding : ALL.values()) {
            if (binding.field_1655 != key) continue;
            binding.pressed = down;
            if (down) binding.timesPressed++;
        }
    }

    // The key category; method_74698 creates and registers one.
    public static final class class_11900 {
        public static final List<class_11900> CATEGORIES = new ArrayList<>();
        public static final class_11900 field_62555 = method_74698(class_2960.method_60655("minecraft", "misc"));

        public final class_2960 id;

        private class_11900(class_2960 id) { this.id = id; }

        public static class_11900 method_74698(class_2960 id) {
            class_11900 category = new class_11900(id);
            CATEGORIES.add(category);
            return category;
        }

        @Override public String toString() { return String.valueOf(id); }
    }
}
