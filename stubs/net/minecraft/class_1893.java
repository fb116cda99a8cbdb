// Stand-in for the game's Enchantments (class_1893): enchantment keys; the enchantments go into the world's ENCHANTMENT registry.
package net.minecraft;

import java.util.Set;

public final class class_1893 {
    public static final class_5321<class_1887> field_9131 = add("efficiency");
    public static final class_5321<class_1887> field_50157 = add("density");
    public static final class_5321<class_1887> field_50158 = add("breach");

    static {
        // Only binding_curse gets an effect type here, whereas the game's enchantments are loaded
        // from data and carry their own effects.
        for (String id : new String[] {"sharpness", "protection", "unbreaking", "mending", "smite", "wind_burst"}) add(id);
        class_5321<class_1887> binding = class_5321.method_29179(class_7924.field_41265, class_2960.method_60655("minecraft", "binding_curse"));
        class_5455.STANDIN.method_30530(class_7924.field_41265).register(binding.method_29177().toString(),
                new class_1887(binding.method_29177().toString(), Set.of(class_9701.field_51656)));
    }

    private static class_5321<class_1887> add(String path) {
        class_5321<class_1887> key = class_5321.method_29179(class_7924.field_41265, class_2960.method_60655("minecraft", path));
        class_5455.STANDIN.method_30530(class_7924.field_41265).register(key.method_29177().toString(),
                new class_1887(key.method_29177().toString(), Set.of()));
        return key;
    }

    /** Loads the class, so the registry holds every enchantment. */
    public static void standinBootstrap() {}

    private class_1893() {}
}
