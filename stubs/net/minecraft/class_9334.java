// Stand-in for the game's DataComponentTypes (class_9334): the item component kinds the mod reads.
package net.minecraft;

import java.util.Map;

public final class class_9334 {
    public static final class_9331<Object> field_49628 = of("custom_data");
    public static final class_9331<Integer> field_50071 = of("max_stack_size");
    public static final class_9331<Integer> field_50072 = of("max_damage");
    public static final class_9331<Integer> field_49629 = of("damage");
    public static final class_9331<Object> field_49630 = of("unbreakable");
    public static final class_9331<class_2561> field_49631 = of("custom_name");
    public static final class_9331<class_9290> field_49632 = of("lore");
    /** enchantment id -> level */
    public static final class_9331<Map<String, Integer>> field_49633 = of("enchantments");
    /**
     * The game stores these as an enchantments component object, not a plain id-to-level map.
     */
    public static final class_9331<Map<String, Integer>> field_49643 = of("stored_enchantments");
    public static final class_9331<class_1844> field_49651 = of("potion_contents");
    public static final class_9331<class_10192> field_54196 = of("equippable");
    public static final class_9331<Object> field_49622 = of("container");
    public static final class_9331<Object> field_49626 = of("container_loot");
    public static final class_9331<Object> field_49650 = of("bundle_contents");
    public static final class_9331<Object> field_49611 = of("block_entity_data");
    public static final class_9331<Object> field_49609 = of("entity_data");
    public static final class_9331<Object> field_49610 = of("bucket_entity_data");
    public static final class_9331<Object> field_49606 = of("written_book_content");
    public static final class_9331<Object> field_49653 = of("writable_book_content");
    /** block state properties name -> value */
    public static final class_9331<Map<String, String>> field_49623 = of("block_state");
    /** A spear-style weapon that attacks by its own charge, not by the normal click. */
    public static final class_9331<Object> field_63631 = of("piercing_weapon");
    public static final class_9331<class_12392> field_64680 = of("attack_range");

    /**
     * Each type here is only a named key, with no codec and no entry in the component type
     * registry as in the game.
     */
    private static <T> class_9331<T> of(String name) { return new class_9331<>("minecraft:" + name); }

    private class_9334() {}
}
