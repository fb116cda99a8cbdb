// Stand-in for the game's EnchantmentHelper (class_1890): enchantment lookups on item stacks.
package net.minecraft;

import java.util.Map;

public final class class_1890 {
    /** getLevel */
    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
        Map<String, Integer> levels = stack.method_58694(class_9334.field_49633);
        return levels == null ? 0 : levels.getOrDefault(enchantment.comp_349().standinId, 0);
    }

    /** hasAnyEnchantmentsWith: some enchantment on the stack carries that effect type. */
    public static boolean method_60142(class_1799 stack, class_9331<?> effectType) {
        Map<String, Integer> levels = stack.method_58694(class_9334.field_49633);
        if (levels == null) return false;
        class_1893.standinBootstrap();
        class_2378<class_1887> registry = class_5455.STANDIN.method_30530(class_7924.field_41265);
        for (String id : levels.keySet()) {
            class_1887 e = registry.method_63535(class_2960.method_12829(id));
            if (e != null && e.standinEffects.contains(effectType)) return true;
        }
        return false;
    }

    private class_1890() {}
}
