// Stand-in for the game's ItemCooldownManager (class_1796): per-item cooldowns in ticks, counted down by the player's tick.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, Integer> remaining = new HashMap<>();

    /** isCoolingDown */
    public boolean method_7904(class_1799 stack) {
        return !stack.method_7960() && remaining.getOrDefault(stack.method_7909(), 0) > 0;
    }

    /** set: puts the stack's item on cooldown for the given ticks. */
    public void method_62835(class_1799 stack, int ticks) {
        // Keyed by item only; Minecraft uses the stack's cooldown group when one is set.
        if (!stack.method_7960()) remaining.put(stack.method_7909(), ticks);
    }

    /** update: one tick passes. */
    public void method_7903() {
        remaining.replaceAll((item, t) -> t - 1);
        remaining.values().removeIf(t -> t <= 0);
    }
}
