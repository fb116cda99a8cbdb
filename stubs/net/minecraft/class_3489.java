// Stand-in for the game's ItemTags (class_3489): item tags and which items belong to them.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class class_3489 {
    private static final Map<class_6862<class_1792>, Set<class_1792>> MEMBERS = new HashMap<>();

    public static final class_6862<class_1792> field_42611 = of("swords");
    public static final class_6862<class_1792> field_42612 = of("axes");
    public static final class_6862<class_1792> field_42613 = of("hoes");
    public static final class_6862<class_1792> field_42614 = of("pickaxes");
    public static final class_6862<class_1792> STANDIN_SHOVELS = of("shovels");

    private static class_6862<class_1792> of(String path) {
        class_6862<class_1792> tag = new class_6862<>(class_2960.method_60655("minecraft", path));
        // Each tag starts empty and holds only what standinAdd puts in; the game fills item tags
        // from data packs.
        MEMBERS.put(tag, new HashSet<>());
        return tag;
    }

    /** Tag for a tool kind ("sword", "axe", "hoe", "pickaxe", "shovel"), or null. */
    static class_6862<class_1792> standinForTool(String kind) {
        return switch (kind) {
            case "sword" -> field_42611; case "axe" -> field_42612; case "hoe" -> field_42613;
            case "pickaxe" -> field_42614; case "shovel" -> STANDIN_SHOVELS; default -> null;
        };
    }

    static void standinAdd(class_6862<class_1792> tag, class_1792 item) { MEMBERS.get(tag).add(item); }

    static boolean standinContains(class_6862<class_1792> tag, class_1792 item) {
        Set<class_1792> members = MEMBERS.get(tag);
        return members != null && members.contains(item);
    }

    private class_3489() {}
}
