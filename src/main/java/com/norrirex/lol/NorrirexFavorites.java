package com.norrirex.lol;

// Favourite module names, stored as "favorite.module.<name>=true" properties.
final class NorrirexFavorites {
    private static final String PREFIX = "favorite.module.";
    private static final java.util.Set<String> names = new java.util.HashSet<>();

    private NorrirexFavorites() {
    }

    /**
     * This replaces the whole set; only keys whose value parses as true are kept.
     */
    static void load(java.util.Properties source) {
        names.clear();
        for (String key : source.stringPropertyNames()) {
            // The bare prefix must not produce an empty favourite.
            if (key.startsWith(PREFIX) && key.length() > PREFIX.length()
                    && Boolean.parseBoolean(source.getProperty(key))) {
                names.add(key.substring(PREFIX.length()));
            }
        }
    }

    // Favourites of a deleted or renamed module are not cleaned out.
    static void write(java.util.Properties target) {
        // Every prefixed key is removed first, so favourites that were toggled off do not persist.
        target.keySet().removeIf(key -> key instanceof String s && s.startsWith(PREFIX));
        for (String name : names) {
            target.setProperty(PREFIX + name, "true");
        }
    }

    static boolean contains(String moduleName) {
        return names.contains(moduleName);
    }

    /**
     * Adds the name if it is absent, and removes it if it is present.
     */
    static void toggle(String moduleName) {
        if (!names.remove(moduleName)) {
            names.add(moduleName);
        }
    }
}
