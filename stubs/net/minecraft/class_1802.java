// Stand-in for the game's Items (class_1802): the item constants, registered by id into the ITEM registry.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_1802 {
    private static final Map<String, class_1792> BY_ID = new LinkedHashMap<>();
    private static boolean ready;

    public static final class_1792 field_8162 = add("air", new class_1792(64));
    public static final class_1792 field_8705 = add("water_bucket", new class_1792(1));
    public static final class_1792 field_8187 = add("lava_bucket", new class_1792(1));
    public static final class_1792 field_8550 = add("bucket", new class_1792(16));
    public static final class_1792 field_49814 = add("mace", new class_9362().standinDurability(500));
    public static final class_1792 field_49098 = add("wind_charge", new class_1792(64));
    public static final class_1792 field_8634 = add("ender_pearl", new class_1792(16));
    public static final class_1792 field_8378 = add("fishing_rod", new class_1792(1).standinDurability(64));
    public static final class_1792 field_8833 = add("elytra", new class_1792(1).standinArmor(class_1304.field_6174, 0, 0, 432));
    public static final class_1792 field_8255 = add("shield", new class_1792(1).standinDurability(336));
    public static final class_1792 field_8803 = add("egg", new class_1792(16));
    public static final class_1792 field_8543 = add("snowball", new class_1792(16));
    public static final class_1792 field_8288 = add("totem_of_undying", new class_1792(1));
    public static final class_1792 field_8463 = add("golden_apple", new class_1792(64));
    public static final class_1792 field_8574 = add("potion", new class_1792(1));
    public static final class_1792 field_8436 = add("splash_potion", new class_1792(1));
    public static final class_1792 field_8469 = add("glass_bottle", new class_1792(64));

    static {
        String[] tiers = {"wooden", "stone", "iron", "diamond", "netherite", "golden"};
        int[] durability = {59, 131, 250, 1561, 2031, 32};
        for (int t = 0; t < tiers.length; t++) {
            for (String kind : new String[] {"sword", "axe", "pickaxe", "shovel", "hoe"}) {
                class_1792 tool = add(tiers[t] + "_" + kind, new class_1792(1).standinTool(kind, t, durability[t]));
                class_3489.standinAdd(class_3489.standinForTool(kind), tool);
            }
        }
        String[] sets = {"leather", "chainmail", "iron", "golden", "diamond", "netherite"};
        int[][] armor = {{1, 3, 2, 1}, {2, 5, 4, 1}, {2, 6, 5, 2}, {2, 5, 3, 1}, {3, 8, 6, 3}, {3, 8, 6, 3}};
        int[] base = {5, 15, 15, 7, 33, 37};
        double[] toughness = {0, 0, 0, 0, 2, 3};
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        class_1304[] slots = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
        int[] durabilityFactor = {11, 16, 15, 13};
        for (int s = 0; s < sets.length; s++) {
            for (int p = 0; p < 4; p++) {
                add(sets[s] + "_" + pieces[p], new class_1792(1).standinArmor(slots[p], armor[s][p], toughness[s],
                        base[s] * durabilityFactor[p]));
            }
        }
        for (String spear : new String[] {"iron_spear", "diamond_spear"}) {
            add(spear, new class_1792(1).standinDurability(250).standinComponent(class_9334.field_63631, Boolean.TRUE)
                    .standinComponent(class_9334.field_64680, new class_12392(2.0, 4.5)));
        }
        add("bow", new class_1792(1).standinDurability(384));
        add("crossbow", new class_1792(1).standinDurability(465));
        add("flint_and_steel", new class_1792(1).standinDurability(64));
        for (String plain : new String[] {"arrow", "enchanted_golden_apple", "cooked_beef", "bread", "apple", "stick",
                "diamond", "iron_ingot", "experience_bottle", "end_crystal", "lingering_potion", "firework_rocket", "cod"}) {
            add(plain, new class_1792(plain.endsWith("potion") ? 1 : 64));
        }
        ready = true;
        standinBootstrap();
    }

    private static class_1792 add(String path, class_1792 item) {
        item.standinId = class_2960.method_60655("minecraft", path);
        BY_ID.put(item.standinId.toString(), item);
        class_7923.field_41178.register(item.standinId.toString(), item);
        return item;
    }

    /** Makes sure every item exists: gives each registered block without an item a block item of the same id. */
    public static void standinBootstrap() {
        if (!ready) return;
        for (class_2248 block : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            // Blocks here get a block item under their own id. In Minecraft, the items for wheat,
            // sweet_berry_bush and powder_snow have other ids (wheat_seeds, sweet_berries,
            // powder_snow_bucket), and wheat is a plain item.
            if (id == null || BY_ID.containsKey(id.toString()) || id.method_12832().matches("air|water|lava|fire|soul_fire")) continue;
            // Every block item here stacks to 64 except shulker boxes, whereas in Minecraft beds
            // stack to 1.
            class_1747 item = new class_1747(block, id.method_12832().contains("shulker_box") ? 1 : 64);
            item.standinId = id;
            BY_ID.put(id.toString(), item);
            class_7923.field_41178.register(id.toString(), item);
        }
    }

    /** The item with this id ("minecraft:diamond_sword" or "diamond_sword"), or null. */
    public static class_1792 standinById(String id) {
        standinBootstrap();
        class_2960 parsed = class_2960.method_12829(id.strip());
        return parsed == null ? null : BY_ID.get(parsed.toString());
    }

    /**
     * A stack from a /give-style spec: {@code id[name=Bob,lore=Price: 1,000|Seller: Bob,damage=5,enchantments=efficiency:3;breach:2]}.
     * Null when the item id is unknown.
     */
    public static class_1799 standinStack(String spec, int count) {
        int bracket = spec.indexOf('[');
        class_1792 item = standinById(bracket < 0 ? spec : spec.substring(0, bracket));
        if (item == null || item == field_8162) return null;
        class_1799 stack = new class_1799(item, count);
        if (bracket < 0) return stack;
        String body = spec.substring(bracket + 1, spec.endsWith("]") ? spec.length() - 1 : spec.length());
        for (String part : body.split(",(?=\\s*(name|lore|damage|enchantments|potion)=)")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String key = part.substring(0, eq).strip(), value = part.substring(eq + 1);
            switch (key) {
                case "name" -> stack.method_57379(class_9334.field_49631, class_2561.method_43470(value));
                case "lore" -> {
                    List<class_2561> lines = new ArrayList<>();
                    for (String line : value.split("\\|")) lines.add(class_2561.method_43470(line));
                    stack.method_57379(class_9334.field_49632, new class_9290(List.copyOf(lines)));
                }
                case "damage" -> stack.method_7974(Integer.parseInt(value.strip()));
                case "enchantments" -> {
                    Map<String, Integer> levels = new LinkedHashMap<>();
                    for (String e : value.split(";")) {
                        int colon = e.lastIndexOf(':');
                        String name = colon < 0 ? e.strip() : e.substring(0, colon).strip();
                        levels.put(name.contains(":") ? name : "minecraft:" + name, colon < 0 ? 1 : Integer.parseInt(e.substring(colon + 1).strip()));
                    }
                    stack.method_57379(class_9334.field_49633, Map.copyOf(levels));
                }
                case "potion" -> stack.method_57379(class_9334.field_49651, class_1844.standinOf(value.split("\\+")));
                default -> { }
            }
        }
        return stack;
    }

    private class_1802() {}
}
