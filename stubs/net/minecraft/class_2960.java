// Stand-in for the game's Identifier (class_2960): a "namespace:path" resource id.
package net.minecraft;

public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        if (!valid(namespace, false) || !valid(path, true))
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        return new class_2960(namespace, path);
    }

    /** Parses "ns:path" (namespace defaults to minecraft); null when a character is not allowed. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon >= 0 ? id.substring(0, colon) : "minecraft";
        String path = colon >= 0 ? id.substring(colon + 1) : id;
        if (namespace.isEmpty()) namespace = "minecraft";
        return valid(namespace, false) && valid(path, true) ? new class_2960(namespace, path) : null;
    }

    private static boolean valid(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/'))
                return false;
        }
        return true;
    }

    public String method_12832() { return path; }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public String toString() { return namespace + ":" + path; }
}
