package com.norrirex.lol;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_11908;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Optional key bindings, unbound by default. Every module except the master
 * module gets a key that toggles it while in game; the panic module's key is
 * also tracked separately.
 */
final class ModuleKeys {
    private final Map<NorrirexLol.NorrirexModule, class_304> keys = new LinkedHashMap<>();
    private class_304 panicKey;

    /**
     * The master module gets no key. The id uses the same folding as the translation prefix in
     * ModuleDirectory.
     */
    void register(List<NorrirexLol.NorrirexModule> modules, NorrirexLol.NorrirexModule master, NorrirexLol.NorrirexModule panic) {
        class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("kingerlol", "module_keys"));
        for (NorrirexLol.NorrirexModule module : modules) {
            if (module == master) {
                continue;
            }
            String id = module.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
            class_304 key = new class_304("key.kingerlol.module." + id,
                    class_3675.class_307.field_1668, -1, category);
            keys.put(module, KeyBindingHelper.registerKeyBinding(key));
            if (module == panic) {
                panicKey = key;
            }
        }
    }

    boolean matchesPanic(class_11908 key) {
        return panicKey != null && !panicKey.method_1415() && panicKey.method_1417(key);
    }

    boolean consumePanic() {
        return drain(panicKey);
    }

    /**
     * Calls method_1436 until it returns false, so several presses queued between polls give one
     * true and one toggle.
     */
    static boolean drain(class_304 key) {
        if (key != null && key.method_1436()) {
            while (key.method_1436());
            return true;
        }
        return false;
    }

    /**
     * Keys are drained even when out of game, so presses made then are discarded rather than
     * firing later.
     */
    void poll(boolean inGame) {
        for (var entry : keys.entrySet()) {
            if (drain(entry.getValue()) && inGame) {
                entry.getKey().toggle();
            }
        }
    }
}
