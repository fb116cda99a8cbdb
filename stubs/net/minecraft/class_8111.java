// Stand-in for the game's DamageTypes (class_8111): registry keys of damage types, and their entries.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_8111 {
    private static final Map<class_5321<class_8110>, class_6880<class_8110>> ENTRIES = new HashMap<>();
    public static final class_5321<class_8110> field_42320 = key("player_attack", "player");
    public static final class_5321<class_8110> field_52431 = key("mace_smash", "mace_smash");
    public static final class_5321<class_8110> field_63287 = key("spear", "spear");
    public static final class_5321<class_8110> field_42333 = key("mob_attack", "mob");
    public static final class_5321<class_8110> field_42338 = key("arrow", "arrow");
    public static final class_5321<class_8110> field_42345 = key("fall", "fall");

    private static class_5321<class_8110> key(String id, String message) {
        class_5321<class_8110> key = class_5321.standinKey("minecraft:" + id);
        // The game loads damage type entries from its data-driven registry; here each key gets one
        // fixed entry, holding only its message id, when the class loads.
        ENTRIES.put(key, new class_6880.class_6883<>(key, new class_8110(message)));
        return key;
    }

    /** The registered entry for a damage type key (what a damage packet carries). */
    public static class_6880<class_8110> standinEntry(class_5321<class_8110> key) { return ENTRIES.get(key); }
}
