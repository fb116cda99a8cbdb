// Stand-in for the game's EntityAttributes (class_5134): the registered attributes, as registry entries.
package net.minecraft;

public class class_5134 {
    public static final class_6880<class_1320> field_23716 = reg("max_health", 20.0, 1.0, 1024.0);
    public static final class_6880<class_1320> field_23718 = reg("knockback_resistance", 0.0, 0.0, 1.0);
    /**
     * Default 0.1 here, while the game's attribute defaults to 0.7 and players set 0.1 on their
     * own attributes.
     */
    public static final class_6880<class_1320> field_23719 = reg("movement_speed", 0.1, 0.0, 1024.0);
    public static final class_6880<class_1320> field_23721 = reg("attack_damage", 1.0, 0.0, 2048.0);
    public static final class_6880<class_1320> field_23723 = reg("attack_speed", 4.0, 0.0, 1024.0);
    public static final class_6880<class_1320> field_23724 = reg("armor", 0.0, 0.0, 30.0);
    public static final class_6880<class_1320> field_23725 = reg("armor_toughness", 0.0, 0.0, 20.0);
    public static final class_6880<class_1320> field_49077 = reg("fall_damage_multiplier", 1.0, 0.0, 100.0);
    public static final class_6880<class_1320> field_49078 = reg("safe_fall_distance", 3.0, -1024.0, 1024.0);

    private static class_6880<class_1320> reg(String id, double value, double min, double max) {
        return class_6880.standinRef("minecraft:" + id, new class_1320("minecraft:" + id, value, min, max));
    }
}
