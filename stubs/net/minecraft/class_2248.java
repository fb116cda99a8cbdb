// Stand-in for the game's Block (class_2248): a block type with its states, hardness, tool, shapes and fluid.
package net.minecraft;

import java.util.Map;
import java.util.function.BiFunction;

public class class_2248 {
    final String path;
    float hardness = 1.5f;
    boolean requiresTool, air, replaceable, needsSupport;
    String tool = "";
    int tier, fluid; // fluid: 0 none, 1 water, 2 lava
    class_265 outline = class_265.FULL, collision = class_265.FULL;
    BiFunction<class_2338, class_2680, class_2586> entityFactory;
    private final class_2689 stateManager;
    private class_2680 defaultState;

    public class_2248(String path, class_2769<?>... props) {
        this.path = path;
        this.stateManager = new class_2689(this, props);
        Map<class_2769<?>, Comparable<?>> first = new java.util.LinkedHashMap<>();
        for (class_2769<?> p : props) first.put(p, p.method_11898().get(0));
        this.defaultState = stateManager.lookup(first);
    }

    // Stand-in set-up, used while the blocks are registered in class_2246.
    public class_2248 strength(float h) { hardness = h; return this; }
    public class_2248 tool(String kind, int tier, boolean requires) { tool = kind; this.tier = tier; requiresTool = requires; return this; }
    public class_2248 shape(class_265 outline, class_265 collision) { this.outline = outline; this.collision = collision; return this; }
    public class_2248 replaceable() { replaceable = true; return this; }
    public class_2248 air() { air = replaceable = true; hardness = 0; return shape(class_265.EMPTY, class_265.EMPTY); }
    public class_2248 support() { needsSupport = true; return this; }
    public class_2248 fluid(int kind) { fluid = kind; hardness = 100; replaceable = true; return shape(class_265.EMPTY, class_265.EMPTY); }
    public class_2248 entity(BiFunction<class_2338, class_2680, class_2586> factory) { entityFactory = factory; return this; }
    public <T extends Comparable<T>> class_2248 def(class_2769<T> p, T value) { defaultState = defaultState.method_11657(p, value); return this; }

    public class_2680 method_9564() { return defaultState; }
    public class_2689 method_9595() { return stateManager; }
    /**
     * Unlike the game's Block, whose name is a bare translatable text of its key, this adds a
     * fallback built from the id, so red_bed reads "Red Bed" when the lang table lacks
     * block.minecraft.red_bed.
     */
    public class_5250 method_9518() {
        StringBuilder b = new StringBuilder();
        for (String w : path.split("_")) b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return class_2561.method_48321("block.minecraft." + path, b.toString());
    }
    public class_1792 method_8389() { return class_1747.standinFor(this); }

    public class_2960 standinId() { return class_2960.method_60655("minecraft", path); }
    /** Tool kind that mines it fast ("pickaxe", "axe", "shovel", "hoe", "sword" or ""), and the tier needed (0 wood .. 3 diamond). */
    public String standinTool() { return tool; }
    public int standinTier() { return tier; }
    class_265 standinOutline(class_2680 s) { return outline; }
    class_265 standinCollision(class_2680 s) { return collision; }
    class_3610 standinFluid(class_2680 s) {
        if (fluid != 0) return class_3610.ofLevel(fluid, s.method_11654(class_2741.LEVEL));
        return s.method_28498(class_2741.WATERLOGGED) && s.method_11654(class_2741.WATERLOGGED) ? class_3610.ofLevel(1, 0) : class_3610.EMPTY;
    }
    class_2586 standinCreateEntity(class_2338 pos, class_2680 s) { return entityFactory == null ? null : entityFactory.apply(pos, s); }

    /** getPlacementState: the default state turned by the player's yaw (or the clicked side for 6-way blocks). */
    public class_2680 method_9605(class_1750 ctx) {
        class_2680 s = defaultState;
        float yaw = ctx.method_8036() == null ? 0 : ctx.method_8036().method_36454();
        // The game's base Block returns its default state here, but this stub turns any block with
        // a horizontal facing by the player's yaw. For example, yaw 90 gives floor(1.5) & 3 = 1,
        // which is west. Side-clicked ladders take the clicked side, beds and doors keep the yaw
        // direction, and all other blocks store the opposite, east. A FACING property always takes
        // the clicked side.
        class_2350 look = new class_2350[]{class_2350.field_11035, class_2350.field_11039, class_2350.field_11043, class_2350.field_11034}[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
        class_2350 side = ctx.method_8038();
        if (s.method_28498(class_2741.field_12481)) {
            boolean onSide = path.equals("ladder") && side.method_10164() == 0;
            s = s.method_11657(class_2741.field_12481, onSide ? side : this instanceof class_2244 || path.endsWith("_door") ? look : look.method_10153());
        }
        return s.method_28498(class_2741.FACING) ? s.method_11657(class_2741.FACING, side) : s;
    }

    private static int syncIds;
    /** Opens the container screen of the block entity at pos (double chests combine both halves). */
    class_1269 standinUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {
        class_2586 be = world.method_8321(pos);
        if (be == null || be.standinInventory == null) return class_1269.field_5811;
        class_1263 inv = be.standinInventory;
        String title = be instanceof class_2611 ? "container.enderchest" : be instanceof class_3719 ? "container.barrel" : "container.chest";
        int rows = 3;
        if (state.method_28498(class_2281.field_10770) && state.method_11654(class_2281.field_10770) != class_2745.field_12569) {
            boolean left = state.method_11654(class_2281.field_10770) == class_2745.field_12574;
            class_2350 facing = state.method_11654(class_2741.field_12481);
            class_2586 other = world.method_8321(pos.method_10093(left ? facing.method_10170() : facing.method_10160()));
            if (other != null && other.standinInventory != null && world.method_8320(other.method_11016()).method_26204() == this) {
                class_1263 a = left ? other.standinInventory : inv, b = left ? inv : other.standinInventory;
                inv = new class_1263() {
                    @Override public int method_5439() { return a.method_5439() + b.method_5439(); }
                    @Override public class_1799 method_5438(int i) { return i < a.method_5439() ? a.method_5438(i) : b.method_5438(i - a.method_5439()); }
                    @Override public void method_5447(int i, class_1799 s) { if (i < a.method_5439()) a.method_5447(i, s); else b.method_5447(i - a.method_5439(), s); }
                };
                title = "container.chestDouble";
                rows = 6;
            }
        }
        // The game opens container screens from the server through openHandledScreen; here the
        // client screen is set directly and the sync id comes from the local counter syncIds.
        class_310 mc = class_310.method_1551();
        if (be instanceof class_2627) {
            class_1733 handler = new class_1733(++syncIds, player.method_31548(), inv);
            player.field_7512 = handler;
            mc.method_1507(new class_495(handler, player.method_31548(), class_2561.method_43471("container.shulkerBox")));
        } else {
            class_1707 handler = new class_1707(++syncIds, player.method_31548(), inv, rows);
            player.field_7512 = handler;
            mc.method_1507(new class_476(handler, player.method_31548(), class_2561.method_43471(title)));
        }
        return class_1269.field_5812;
    }

    /** Parses "minecraft:red_bed[part=head,facing=east]" (namespace optional) into a state; throws IllegalArgumentException. */
    public static class_2680 standinParseState(String text) {
        int open = text.indexOf('[');
        String id = open < 0 ? text : text.substring(0, open);
        class_2960 key = class_2960.method_12829(id.trim());
        if (key == null || !class_7923.field_41175.method_10250(key)) throw new IllegalArgumentException("Unknown block: " + id);
        class_2248 block = class_7923.field_41175.method_63535(key);
        class_2680 state = block.method_9564();
        if (open >= 0) {
            if (!text.endsWith("]")) throw new IllegalArgumentException("Missing ] in " + text);
            String body = text.substring(open + 1, text.length() - 1).trim();
            for (String pair : body.isEmpty() ? new String[0] : body.split(",")) {
                String[] kv = pair.split("=", 2);
                class_2769<?> p = block.stateManager.method_11663(kv[0].trim());
                if (p == null || kv.length < 2) throw new IllegalArgumentException("Unknown property " + kv[0] + " on " + key);
                state = with(state, p, kv[1].trim());
            }
        }
        return state;
    }
    private static <T extends Comparable<T>> class_2680 with(class_2680 s, class_2769<T> p, String v) {
        return s.method_11657(p, p.method_11900(v).orElseThrow(() -> new IllegalArgumentException("Bad value " + v + " for " + p.method_11899())));
    }

    @Override public String toString() { return "Block{minecraft:" + path + "}"; }
}
