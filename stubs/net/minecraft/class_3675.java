// Stand-in for the game's InputUtil (class_3675): key/button identities (Key, Type), lookups by GLFW code and by name, and held-key queries on the window.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class class_3675 {
    // GLFW constant names (without GLFW_KEY_) to codes, and the key names used in translation keys.
    static final Map<String, Integer> GLFW_NAMES = new LinkedHashMap<>();
    /**
     * Only the keys registered in the static block have names here; other keyboard codes, such as
     * keypad digits or F13 and up, which the game names, get key.keyboard followed by the number.
     */
    static final Map<Integer, String> KEY_NAMES = new HashMap<>();
    private static final Map<String, class_306> BY_NAME = new HashMap<>();

    private static void name(String glfw, int code, String name) {
        GLFW_NAMES.put(glfw, code);
        KEY_NAMES.put(code, name);
    }

    static {
        name("SPACE", 32, "space"); name("APOSTROPHE", 39, "apostrophe"); name("COMMA", 44, "comma");
        name("MINUS", 45, "minus"); name("PERIOD", 46, "period"); name("SLASH", 47, "slash");
        name("SEMICOLON", 59, "semicolon"); name("EQUAL", 61, "equal"); name("LEFT_BRACKET", 91, "left.bracket");
        name("BACKSLASH", 92, "backslash"); name("RIGHT_BRACKET", 93, "right.bracket"); name("GRAVE_ACCENT", 96, "grave.accent");
        for (int i = 0; i <= 9; i++) name(String.valueOf(i), 48 + i, String.valueOf(i));
        for (char c = 'A'; c <= 'Z'; c++) name(String.valueOf(c), c, String.valueOf(Character.toLowerCase(c)));
        String[] special = {"ESCAPE", "ENTER", "TAB", "BACKSPACE", "INSERT", "DELETE", "RIGHT", "LEFT", "DOWN", "UP",
                "PAGE_UP", "PAGE_DOWN", "HOME", "END"};
        for (int i = 0; i < special.length; i++) name(special[i], 256 + i, special[i].toLowerCase(Locale.ROOT).replace('_', '.'));
        name("CAPS_LOCK", 280, "caps.lock");
        for (int i = 1; i <= 12; i++) name("F" + i, 289 + i, "f" + i);
        name("KP_ENTER", 335, "keypad.enter");
        name("LEFT_SHIFT", 340, "left.shift"); name("LEFT_CONTROL", 341, "left.control"); name("LEFT_ALT", 342, "left.alt");
        name("LEFT_SUPER", 343, "left.win"); name("RIGHT_SHIFT", 344, "right.shift"); name("RIGHT_CONTROL", 345, "right.control");
        name("RIGHT_ALT", 346, "right.alt"); name("RIGHT_SUPER", 347, "right.win"); name("MENU", 348, "menu");
    }

    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    // fromTranslationKey: "key.keyboard.a", "key.mouse.right", ...; unknown names give field_16237.
    public static class_306 method_15981(String name) {
        class_306 known = BY_NAME.get(name);
        if (known != null) return known;
        for (Map.Entry<Integer, String> e : KEY_NAMES.entrySet())
            if (name.equals("key.keyboard." + e.getValue())) return class_307.field_1668.method_1447(e.getKey());
        if (name.startsWith("key.mouse.")) {
            String b = name.substring(10);
            int code = switch (b) { case "left" -> 0; case "right" -> 1; case "middle" -> 2; default -> -1; };
            if (code < 0) try { code = Integer.parseInt(b) - 1; } catch (NumberFormatException e) { code = -1; }
            if (code >= 0) return class_307.field_1672.method_1447(code);
        }
        // Unknown names give the unknown key here, where the game throws IllegalArgumentException.
        return field_16237;
    }

    // isKeyPressed on the window: the stand-in window keeps the set of held GLFW key codes.
    public static boolean method_15987(class_1041 window, int code) {
        // Reads the stub window's held-key set instead of asking GLFW; a null window gives false.
        return window != null && window.heldKeys.contains(code);
    }

    // Stand-in lookup by GLFW constant name ("RIGHT_SHIFT", "F", "MOUSE_LEFT") or by translation name; null if unknown.
    public static class_306 byName(String name) {
        String upper = name.toUpperCase(Locale.ROOT).replace("GLFW_KEY_", "");
        if (GLFW_NAMES.containsKey(upper)) return class_307.field_1668.method_1447(GLFW_NAMES.get(upper));
        if (upper.startsWith("MOUSE_")) return method_15981("key.mouse." + name.substring(6).toLowerCase(Locale.ROOT));
        class_306 key = method_15981(name);
        return key == field_16237 ? null : key;
    }

    public enum class_307 {
        field_1668("key.keyboard"), field_1671("scancode"), field_1672("key.mouse");

        private final String prefix;

        class_307(String prefix) { this.prefix = prefix; }

        // createFromCode: one canonical Key per (type, code).
        public class_306 method_1447(int code) {
            String name;
            if (this == field_1672) name = prefix + "." + switch (code) { case 0 -> "left"; case 1 -> "right"; case 2 -> "middle"; default -> String.valueOf(code + 1); };
            else if (this == field_1668) name = KEY_NAMES.containsKey(code) ? prefix + "." + KEY_NAMES.get(code) : code < 0 ? "key.keyboard.unknown" : prefix + "." + code;
            else name = prefix + "." + code;
            return BY_NAME.computeIfAbsent(name, n -> new class_306(this, code, n));
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;
        private final String translationKey;

        class_306(class_307 type, int code, String translationKey) {
            this.type = type; this.code = code; this.translationKey = translationKey;
        }

        public class_307 method_1442() { return type; }
        public int method_1444() { return code; }
        public String method_1441() { return translationKey; }

        // Readable label, e.g. "Right Shift", "W", "Mouse Right".
        public class_2561 method_27445() {
            // Builds an English label from the key name, e.g. key.keyboard.right.shift gives Right
            // Shift and key.mouse.right gives Mouse Right; the game returns text translated from
            // the key name.
            String tail = translationKey.substring(translationKey.indexOf('.', 4) + 1);
            StringBuilder out = new StringBuilder(type == class_307.field_1672 ? "Mouse " : "");
            for (String part : tail.split("\\.")) {
                if (out.length() > 0 && out.charAt(out.length() - 1) != ' ') out.append(' ');
                out.append(part.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            return class_2561.method_43470(out.toString());
        }

        @Override public String toString() { return translationKey; }
    }
}
