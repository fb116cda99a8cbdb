// Stand-in for the game's Blocks (class_2246): registers the stand-in blocks (by id in class_7923.field_41175).
package net.minecraft;

public final class class_2246 {
    private class_2246() {}
    private static final class_265 SMALL = class_265.of(0.1875, 0, 0.1875, 0.8125, 0.625, 0.8125);
    private static final class_265 FLAT = class_265.of(0, 0, 0, 1, 0.0625, 1);
    private static final class_265 CAMP = class_265.of(0, 0, 0, 1, 0.4375, 1);
    private static final class_265 INSET = class_265.of(0.0625, 0, 0.0625, 0.9375, 1, 0.9375);

    public static final class_2248 field_10124 = reg(new class_2248("air").air());
    public static final class_2248 field_10164 = reg(new class_2248("lava", class_2741.LEVEL).fluid(2));
    public static final class_2248 field_10036 = reg(new class_2248("fire", class_2741.AGE_15).strength(0).replaceable().support().shape(FLAT, class_265.EMPTY));
    public static final class_2248 field_22089 = reg(new class_2248("soul_fire").strength(0).replaceable().support().shape(FLAT, class_265.EMPTY));
    public static final class_2248 field_10092 = reg(new class_2248("magma_block").strength(0.5f).tool("pickaxe", 0, true));
    public static final class_2248 field_17350 = reg(campfire("campfire"));
    public static final class_2248 field_23860 = reg(campfire("soul_campfire"));
    /**
     * Cactus fills the full height for both shapes here; Minecraft's collision box stops at
     * 0.9375.
     */
    public static final class_2248 field_10029 = reg(new class_2248("cactus", class_2741.AGE_15).strength(0.4f).support().shape(INSET, INSET));
    public static final class_2248 field_16999 = reg(new class_2248("sweet_berry_bush", class_2741.AGE_3).strength(0).support().shape(SMALL, class_265.EMPTY));
    /**
     * Collision is always empty here; Minecraft's powder snow holds up entities wearing leather
     * boots.
     */
    public static final class_2248 field_27879 = reg(new class_2248("powder_snow").strength(0.25f).tool("shovel", 0, false).shape(class_265.FULL, class_265.EMPTY));
    public static final class_2248 field_10606 = reg(new class_2248("wither_rose").strength(0).support().shape(SMALL, class_265.EMPTY));
    public static final class_2248 field_22109 = reg(new class_2248("ancient_debris").strength(30).tool("pickaxe", 3, true));
    public static final class_2248 field_10213 = reg(new class_2248("nether_quartz_ore").strength(3).tool("pickaxe", 0, true));
    /**
     * The ender chest is full height here; Minecraft's shape stops at 0.875.
     */
    public static final class_2248 field_10443 = reg(new class_2248("ender_chest", class_2741.field_12481, class_2741.WATERLOGGED) {}
            .strength(22.5f).tool("pickaxe", 0, true).shape(INSET, INSET).entity(class_2611::new));
    public static final class_2248 field_16328 = reg(new class_2248("barrel", class_2741.FACING, class_2741.OPEN) {}
            .strength(2.5f).tool("axe", 0, false).entity(class_3719::new));

    public static final class_2248 field_10102 = reg(new class_2248("sand").strength(0.5f).tool("shovel", 0, false));
    /**
     * One shape for every facing, unlike Minecraft's ladder.
     */
    public static final class_2248 field_9983 = reg(new class_2248("ladder", class_2741.field_12481, class_2741.WATERLOGGED).strength(0.4f)
            .tool("axe", 0, false).shape(class_265.of(0, 0, 0.8125, 1, 1, 1), class_265.of(0, 0, 0.8125, 1, 1, 1)));
    public static final class_2248 field_10597 = reg(new class_2248("vine").strength(0.2f).replaceable().shape(class_265.of(0, 0, 0.9375, 1, 1, 1), class_265.EMPTY));

    static {
        reg(new class_2248("water", class_2741.LEVEL).fluid(1));
        reg(new class_2248("bedrock").strength(-1));
        reg(new class_2248("stone").tool("pickaxe", 0, true));
        reg(new class_2248("cobblestone").strength(2).tool("pickaxe", 0, true));
        reg(new class_2248("deepslate", class_2741.AXIS).strength(3).tool("pickaxe", 0, true));
        reg(new class_2248("obsidian").strength(50).tool("pickaxe", 3, true));
        reg(new class_2248("dirt").strength(0.5f).tool("shovel", 0, false));
        reg(new class_2248("grass_block", class_2741.SNOWY).strength(0.6f).tool("shovel", 0, false));
        reg(new class_2248("farmland", class_2741.MOISTURE).strength(0.6f).tool("shovel", 0, false)
                .shape(class_265.of(0, 0, 0, 1, 0.9375, 1), class_265.of(0, 0, 0, 1, 0.9375, 1)));
        reg(new class_2248("gravel").strength(0.6f).tool("shovel", 0, false));
        reg(new class_2248("oak_log", class_2741.AXIS).strength(2).tool("axe", 0, false));
        reg(new class_2248("oak_planks").strength(2).tool("axe", 0, false));
        // Always the bottom-slab shape, whatever the slab type, unlike Minecraft.
        reg(new class_2248("oak_slab", class_2741.SLAB_TYPE, class_2741.WATERLOGGED).strength(2).tool("axe", 0, false)
                .shape(class_265.of(0, 0, 0, 1, 0.5, 1), class_265.of(0, 0, 0, 1, 0.5, 1)));
        // One shape whatever the facing or open state, unlike Minecraft's door.
        reg(new class_2248("oak_door", class_2741.field_12481, class_2741.field_12533, class_2741.HINGE, class_2741.OPEN, class_2741.POWERED)
                .strength(3).tool("axe", 0, false).def(class_2741.field_12533, class_2756.field_12607)
                .shape(class_265.of(0, 0, 0.8125, 1, 1, 1), class_265.of(0, 0, 0.8125, 1, 1, 1)));
        reg(new class_2248("glass").strength(0.3f));
        reg(new class_2248("tnt").strength(0));
        reg(new class_2248("cobweb").strength(4).tool("sword", 0, true).shape(class_265.FULL, class_265.EMPTY));
        reg(new class_2248("short_grass").strength(0).replaceable().support().shape(SMALL, class_265.EMPTY));
        reg(new class_2248("torch").strength(0).support().shape(SMALL, class_265.EMPTY));
        for (String ore : new String[]{"coal_ore", "iron_ore", "gold_ore", "diamond_ore", "emerald_ore", "deepslate_diamond_ore"}) {
            // The deepslate ore also gets hardness 3 here; Minecraft gives deepslate ores 4.5.
            reg(new class_2248(ore).strength(3).tool("pickaxe", ore.contains("coal") ? 0 : ore.contains("iron") ? 1 : 2, true));
        }
        reg(new class_2248("diamond_block").strength(5).tool("pickaxe", 2, true));
        reg(new class_2248("crafting_table") {}.strength(2.5f).tool("axe", 0, false));
        reg(new class_2248("furnace", class_2741.field_12481, class_2741.LIT) {}.strength(3.5f).tool("pickaxe", 0, true));
        reg(new class_2248("spawner") {}.strength(5).tool("pickaxe", 0, true).entity(class_2636::new));
        reg(new class_2281("chest"));
        reg(new class_2480("shulker_box"));
        reg(new class_2244("red_bed"));
        reg(new class_2244("white_bed"));
        reg(new class_2302("wheat"));
    }

    private static class_2248 campfire(String id) {
        return new class_2248(id, class_2741.LIT, class_2741.SIGNAL_FIRE, class_2741.WATERLOGGED, class_2741.field_12481) {}
                .strength(2).tool("axe", 0, false).shape(CAMP, CAMP).def(class_2741.LIT, true);
    }
    private static class_2248 reg(class_2248 block) { return class_7923.field_41175.register(block.path, block); }
}
