// Stand-in for the game's DynamicRegistryManager (class_5455): the world's data-driven registries (e.g. enchantments).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5455 {
    /** The one manager every stand-in world shares; class_1893 registers the enchantments here. */
    public static final class_5455 STANDIN = new class_5455();
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        // A missing registry is created empty here; the game's getOrThrow throws instead.
        return (class_2378<E>) registries.computeIfAbsent(key, k -> new class_2378<E>(k.method_29177().method_12832(), null, null));
    }
    public <T> class_6903<T> method_57093(com.mojang.serialization.DynamicOps<T> ops) { return new class_6903<>(ops, this); }
}
