// Stand-in for the game's enchantment effect component types (class_9701): effects an enchantment can carry.
package net.minecraft;

public final class class_9701 {
    /** Prevents taking the item out of an armor slot (curse of binding). */
    public static final class_9331<Object> field_51656 = new class_9331<>("minecraft:prevent_armor_change");

    private class_9701() {}
}
