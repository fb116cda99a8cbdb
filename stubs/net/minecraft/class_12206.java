// Stand-in for the game's environment attribute constants (class_12206), each registered in the attribute registry.
package net.minecraft;

public final class class_12206 {
    // water evaporates when placed (true in hot dimensions)
    public static final class_12197<Boolean> field_63755 = register("gameplay/water_evaporates", false);
    public static final class_12197<Integer> SKY_COLOR = register("visual/sky_color", 0xFF78A7FF);

    private static <T> class_12197<T> register(String path, T defaultValue) {
        return class_7923.field_63925.register("minecraft:" + path, new class_12197<>(defaultValue));
    }

    private class_12206() {
    }
}
