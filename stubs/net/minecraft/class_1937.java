// Stand-in for the game's World (class_1937): blocks in chunks (a flat floor), block entities, entities, raycasts.
package net.minecraft;

import java.util.*;
import java.util.function.Predicate;

public class class_1937 {
    /**
     * Every world here spans y -64 to 319, unlike Minecraft, where the bottom and height come from
     * the dimension type.
     */
    private static final int BOTTOM = -64, HEIGHT = 384;
    public final boolean field_9236; // isClient
    private final Map<Long, class_2818> chunks = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>() {
        @Override public boolean add(class_1297 e) {
            super.add(e);
            standinAdded(e);
            return true;
        }
    };
    private final Map<Integer, class_2680> floor = new HashMap<>();
    private final class_2784 border = new class_2784();
    private final class_8921 tickManager = new class_8921();
    private final class_12205 environment = new class_12205();
    private final class_269 scoreboard = new class_269();
    public long time, timeOfDay;

    protected class_1937(boolean client) { this.field_9236 = client; }

    // ---- flat world set-up and chunks
    /** Sets the flat floor: layers[i] fills y = bottom + i (only chunks made afterwards get it). */
    public void standinSetFloor(List<class_2680> layers) {
        floor.clear();
        for (int i = 0; i < layers.size(); i++) floor.put(BOTTOM + i, layers.get(i));
    }
    class_2680 standinFloor(int y) { return floor.getOrDefault(y, class_2246.field_10124.method_9564()); }
    /** Loads (creates with the floor) every chunk within radius chunks of chunk (cx, cz). */
    public void standinLoadChunks(int cx, int cz, int radius) {
        for (int x = cx - radius; x <= cx + radius; x++) for (int z = cz - radius; z <= cz + radius; z++) standinChunk(x, z, true);
    }
    public class_2818 standinChunk(int cx, int cz, boolean create) {
        long key = (long) cx << 32 | (cz & 0xFFFFFFFFL);
        class_2818 c = chunks.get(key);
        if (c == null && create) chunks.put(key, c = new class_2818(this, cx, cz));
        return c;
    }

    // ---- height
    public int method_31607() { return BOTTOM; }
    public int method_31600() { return BOTTOM + HEIGHT - 1; }
    public int method_32890() { return HEIGHT / 16; }
    public int method_31602(int y) { return (y >> 4) - (BOTTOM >> 4); }
    public int method_31603(int sectionY) { return sectionY - (BOTTOM >> 4); }
    public boolean method_31601(int y) { return y < BOTTOM || y > method_31600(); }
    public boolean method_31606(class_2338 pos) { return method_31601(pos.method_10264()); }

    // ---- blocks
    public class_2680 method_8320(class_2338 pos) {
        class_2818 c = method_31606(pos) ? null : standinChunk(pos.method_10263() >> 4, pos.method_10260() >> 4, false);
        // Out of height this gives plain air, whereas Minecraft gives void air there.
        return c == null ? class_2246.field_10124.method_9564() : c.method_8320(pos);
    }
    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }
    /** setBlockState: loads the chunk if needed; false outside the height range or when nothing changed. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        if (method_31606(pos)) return false;
        // Only the chunk changes; Minecraft's setBlockState also updates neighbours and notifies
        // listeners.
        return standinChunk(pos.method_10263() >> 4, pos.method_10260() >> 4, true).method_12010(pos, state) != null;
    }
    public class_2586 method_8321(class_2338 pos) {
        class_2818 c = standinChunk(pos.method_10263() >> 4, pos.method_10260() >> 4, false);
        return c == null ? null : c.method_8321(pos);
    }
    public boolean method_22340(class_2338 pos) { return standinChunk(pos.method_10263() >> 4, pos.method_10260() >> 4, false) != null; }
    /** True when the block at pos has a full-cube collision box. */
    public boolean standinSolid(class_2338 pos) { return method_8320(pos).method_26212(this, pos); }

    // ---- world-wide state
    public boolean method_8608() { return field_9236; }
    public class_2784 method_8621() { return border; }
    public class_8921 method_54719() { return tickManager; }
    public class_12205 method_75728() { return environment; }
    public class_269 method_8428() { return scoreboard; }
    public class_5455 method_30349() { return class_5455.STANDIN; }
    public class_7699 method_45162() { return class_7699.ALL; }
    /** One world tick: advances the clock and drops removed entities. */
    public void standinTick() {
        time++;
        timeOfDay++;
        entities.removeIf(class_1297::method_31481);
    }

    // ---- entities
    /** The world's entity list (mutable: /summon adds, removed entities are dropped each tick). */
    public List<class_1297> standinEntities() { return entities; }
    /** Called for every entity added to the list. */
    protected void standinAdded(class_1297 entity) {}
    public class_1297 method_8469(int id) {
        // Removed entities stay listed until standinTick, so this can return one; Minecraft's
        // lookup drops an entity once it is removed.
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }
    public List<class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_1657 p && !e.method_31481()) out.add(p);
        return out;
    }
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> test) {
        return query(e -> e != except ? e : null, box, test, Integer.MAX_VALUE);
    }
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> test) {
        return query(e -> type.isInstance(e) ? type.cast(e) : null, box, test, Integer.MAX_VALUE);
    }
    public <T extends class_1297> List<T> method_18023(class_5575<class_1297, T> filter, class_238 box, Predicate<? super T> test) {
        return query(filter::method_31796, box, test, Integer.MAX_VALUE);
    }
    public <T extends class_1297> void method_47575(class_5575<class_1297, T> filter, class_238 box, Predicate<? super T> test,
                                                   List<? super T> out, int limit) {
        out.addAll(query(filter::method_31796, box, test, limit - out.size()));
    }
    /** Live entities that cast (non-null) and overlap box and pass test, at most limit. */
    private <T> List<T> query(java.util.function.Function<class_1297, T> cast, class_238 box, Predicate<? super T> test, int limit) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : List.copyOf(entities)) {
            T t = out.size() < limit && !e.method_31481() ? cast.apply(e) : null;
            if (t != null && e.method_5829().method_994(box) && test.test(t)) out.add(t);
        }
        return out;
    }

    // ---- collisions and fluids
    /** getBlockCollisions: the collision shapes (in world coordinates) of blocks that overlap box. */
    public Iterable<class_265> method_20812(class_1297 entity, class_238 box) {
        List<class_265> out = new ArrayList<>();
        for (class_2338 pos : cells(box)) {
            // The entity is ignored, so each block gives its context-free collision shape;
            // Minecraft passes a shape context built from the entity.
            class_265 shape = method_8320(pos).method_26220(this, pos);
            List<class_238> hits = new ArrayList<>();
            for (class_238 b : shape.method_1090()) if (b.method_996(pos).method_994(box)) hits.add(b.method_996(pos));
            if (!hits.isEmpty()) out.add(new class_265(hits));
        }
        return out;
    }
    /**
     * Only blocks count here; Minecraft's isSpaceEmpty also fails on colliding entities and the
     * world border.
     */
    public boolean method_8587(class_1297 entity, class_238 box) { return !method_20812(entity, box).iterator().hasNext(); }
    /** containsFluid: any non-empty fluid in the blocks the box touches. */
    public boolean method_22345(class_238 box) {
        for (class_2338 pos : cells(box)) if (!method_8316(pos).method_15769()) return true;
        return false;
    }
    private static Iterable<class_2338> cells(class_238 b) {
        return class_2338.method_10097(class_2338.method_49637(b.field_1323, b.field_1322, b.field_1321),
                class_2338.method_49637(b.field_1320 - 1.0E-7, b.field_1325 - 1.0E-7, b.field_1324 - 1.0E-7));
    }

    // ---- raycast
    /** raycast: walks the blocks along the segment (voxel DDA) and returns the first shape or fluid hit, else a miss. */
    public class_3965 method_17742(class_3959 ctx) {
        class_243 a = ctx.start, b = ctx.end;
        if (a.equals(b)) return miss(a, b);
        double dx = b.field_1352 - a.field_1352, dy = b.field_1351 - a.field_1351, dz = b.field_1350 - a.field_1350;
        int x = (int) Math.floor(a.field_1352), y = (int) Math.floor(a.field_1351), z = (int) Math.floor(a.field_1350);
        int ex = (int) Math.floor(b.field_1352), ey = (int) Math.floor(b.field_1351), ez = (int) Math.floor(b.field_1350);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1 - frac(a.field_1352) : frac(a.field_1352));
        double ty = tdy * (sy > 0 ? 1 - frac(a.field_1351) : frac(a.field_1351));
        double tz = tdz * (sz > 0 ? 1 - frac(a.field_1350) : frac(a.field_1350));
        // At most 4096 cells are tried, so a longer ray can end in a miss; Minecraft walks the
        // whole segment.
        for (int steps = 0; steps < 4096; steps++) {
            class_3965 hit = testBlock(ctx, new class_2338(x, y, z));
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) break;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx < ty) {
                if (tx < tz) { x += sx; tx += tdx; } else { z += sz; tz += tdz; }
            } else if (ty < tz) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
        }
        return miss(a, b);
    }
    private static double frac(double v) { return v - Math.floor(v); }
    private static class_3965 miss(class_243 a, class_243 b) {
        class_243 d = a.method_1020(b);
        return class_3965.method_17778(b, class_2350.method_10142(d.field_1352, d.field_1351, d.field_1350), class_2338.method_49638(b));
    }
    private class_3965 testBlock(class_3959 ctx, class_2338 pos) {
        class_2680 state = method_8320(pos);
        class_265 shape = switch (ctx.shapeType) {
            case field_17558 -> state.method_26194(this, pos, ctx.shapeContext);
            // All shape types other than field_17558 share one shape getter here; Minecraft gives
            // each shape type its own.
            default -> state.method_26172(this, pos, ctx.shapeContext);
        };
        class_3965 block = shape.method_1092(ctx.start, ctx.end, pos);
        class_3610 fluid = state.method_26227();
        class_3965 liquid = null;
        if (!fluid.method_15769() && ctx.fluidHandling.handled(fluid)) {
            // The fluid box height comes from the fluid state alone; Minecraft makes it a full
            // block when the same fluid lies above.
            liquid = class_265.of(0, 0, 0, 1, fluid.method_20785(), 1).method_1092(ctx.start, ctx.end, pos);
        }
        if (block == null) return liquid;
        if (liquid == null) return block;
        return ctx.start.method_1025(block.method_17784()) <= ctx.start.method_1025(liquid.method_17784()) ? block : liquid;
    }
}
