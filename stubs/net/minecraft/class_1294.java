// Stand-in for the game's StatusEffects (class_1294): the registered effects, as registry entries.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only thirteen effects are registered here, into a plain map keyed by id, while the game's
 * StatusEffects registers every vanilla effect in the status effect registry.
 */
public class class_1294 {
    /** Every effect by id ("minecraft:speed"), for the start program's /effect. */
    public static final Map<String, class_6880<class_1291>> STANDIN_ALL = new LinkedHashMap<>();
    public static final class_6880<class_1291> field_5904 = reg("speed", "Speed", true);
    public static final class_6880<class_1291> field_5909 = reg("slowness", "Slowness", false);
    public static final class_6880<class_1291> field_5910 = reg("strength", "Strength", true);
    public static final class_6880<class_1291> field_5915 = reg("instant_health", "Instant Health", true);
    public static final class_6880<class_1291> field_5921 = reg("instant_damage", "Instant Damage", false);
    public static final class_6880<class_1291> field_5913 = reg("jump_boost", "Jump Boost", true);
    public static final class_6880<class_1291> field_5924 = reg("regeneration", "Regeneration", true);
    public static final class_6880<class_1291> field_5907 = reg("resistance", "Resistance", true);
    public static final class_6880<class_1291> field_5918 = reg("fire_resistance", "Fire Resistance", true);
    public static final class_6880<class_1291> field_5905 = reg("invisibility", "Invisibility", true);
    public static final class_6880<class_1291> field_5919 = reg("blindness", "Blindness", false);
    public static final class_6880<class_1291> field_5899 = reg("poison", "Poison", false);
    public static final class_6880<class_1291> field_5898 = reg("absorption", "Absorption", true);

    private static class_6880<class_1291> reg(String id, String name, boolean beneficial) {
        class_6880<class_1291> entry = class_6880.standinRef("minecraft:" + id, new class_1291(name, beneficial));
        STANDIN_ALL.put("minecraft:" + id, entry);
        return entry;
    }
}
