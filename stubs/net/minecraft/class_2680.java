// Stand-in for the game's BlockState (class_2680): one canonical block + property values, with shape and fluid queries.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 b) { return block == b; }
    public boolean method_26164(class_6862<class_2248> tag) { return class_3481.standinHas(tag, block); }
    public boolean method_26215() { return block.air; }
    public boolean method_45474() { return block.replaceable; }
    public boolean method_28498(class_2769<?> p) { return values.containsKey(p); }

    public <T extends Comparable<T>> T method_11654(class_2769<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        @SuppressWarnings("unchecked") T t = (T) v;
        return t;
    }
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (values.get(p).equals(value)) return this;
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(p, value);
        return block.method_9595().lookup(changed);
    }

    public class_3610 method_26227() { return block.standinFluid(this); }
    /**
     * World, position and context are ignored, so each state has exactly one outline and one
     * collision shape, while in the game some blocks' shapes depend on them.
     */
    public class_265 method_26218(class_1937 world, class_2338 pos) { return block.standinOutline(this); }
    public class_265 method_26172(class_1937 world, class_2338 pos, class_3726 context) { return block.standinOutline(this); }
    public class_265 method_26220(class_1937 world, class_2338 pos) { return block.standinCollision(this); }
    public class_265 method_26194(class_1937 world, class_2338 pos, class_3726 context) { return block.standinCollision(this); }
    /**
     * The side is ignored and only the FULL instance counts as solid; the game checks whether the
     * shape covers the whole face on the given side.
     */
    public boolean method_26206(class_1937 world, class_2338 pos, class_2350 side) { return block.standinCollision(this) == class_265.FULL; }
    public boolean method_26212(class_1937 world, class_2338 pos) { return block.standinCollision(this) == class_265.FULL; }
    public float method_26214(class_1937 world, class_2338 pos) { return block.hardness; }
    public boolean method_29291() { return block.requiresTool; }
    public boolean method_26184(class_1937 world, class_2338 pos) {
        // In the game each block decides its own placement rule; here a single rule applies: the
        // block either needs no support or needs a solid top face on the block below.
        if (!block.needsSupport) return true;
        class_2338 below = pos.method_10074();
        return world.method_8320(below).method_26206(world, below, class_2350.field_11036);
    }

    /** Using the block (interactBlock): containers open their screen; PASS otherwise. */
    public class_1269 standinUse(class_1937 world, class_1657 player, class_3965 hit) {
        return block.standinUse(this, world, hit.method_17777(), player);
    }

    @Override public String toString() {
        if (values.isEmpty()) return block.toString();
        return block + values.entrySet().stream().map(e -> e.getKey().method_11899() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(class_2769<T> p, Comparable<?> v) { return p.method_11901((T) v); }
}
