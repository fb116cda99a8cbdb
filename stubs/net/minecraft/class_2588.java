// Stand-in for the game's TranslatableTextContent (class_2588): a translation key with fallback and arguments.
package net.minecraft;

public final class class_2588 implements class_7417 {
    private final String key;
    private final String fallback;
    private final Object[] args;

    class_2588(String key, String fallback, Object... args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String method_11022() { return key; }

    /** Looks the key up in class_2477 and fills %s / %1$s / %% from the arguments; bad formats show the raw pattern. */
    @Override public String string() {
        String pattern = class_2477.method_10517().method_4679(key, fallback != null ? fallback : key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { out.append(c); continue; }
            char d = pattern.charAt(i + 1);
            if (d == '%') { out.append('%'); i++; continue; }
            if (d == 's') { out.append(arg(next++)); i++; continue; }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                out.append(arg(Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                i = j + 1;
            } else out.append(c);
        }
        return out.toString();
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_2588 t && key.equals(t.key) && java.util.Objects.equals(fallback, t.fallback)
                && java.util.Arrays.equals(args, t.args);
    }

    @Override public int hashCode() { return key.hashCode() * 31 + java.util.Arrays.hashCode(args); }

    private String arg(int index) {
        // A missing argument becomes an empty string here, while the game treats it as a format
        // error and shows the whole raw pattern.
        if (index < 0 || index >= args.length) return "";
        Object value = args[index];
        return value instanceof class_2561 text ? text.getString() : String.valueOf(value);
    }
}
