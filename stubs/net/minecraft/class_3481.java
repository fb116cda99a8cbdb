// Stand-in for the game's BlockTags (class_3481): block tags and which block ids belong to them.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class class_3481 {
    private class_3481() {}
    /**
     * Members are fixed at class load here; in the game, tag contents come from data packs.
     */
    private static final Map<class_6862<class_2248>, Set<String>> MEMBERS = new HashMap<>();

    public static final class_6862<class_2248> field_28989 = of("diamond_ores", "diamond_ore", "deepslate_diamond_ore");
    public static final class_6862<class_2248> field_28988 = of("iron_ores", "iron_ore", "deepslate_iron_ore");
    public static final class_6862<class_2248> field_23062 = of("gold_ores", "gold_ore", "deepslate_gold_ore", "nether_gold_ore");
    public static final class_6862<class_2248> field_29194 = of("emerald_ores", "emerald_ore", "deepslate_emerald_ore");

    private static class_6862<class_2248> of(String path, String... blocks) {
        class_6862<class_2248> tag = new class_6862<>(class_2960.method_60655("minecraft", path));
        MEMBERS.put(tag, Set.of(blocks));
        return tag;
    }
    static boolean standinHas(class_6862<class_2248> tag, class_2248 block) {
        Set<String> m = MEMBERS.get(tag);
        return m != null && m.contains(block.path);
    }
}
