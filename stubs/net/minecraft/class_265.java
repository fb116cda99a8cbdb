// Stand-in for the game's VoxelShape (class_265): a block shape made of boxes in block-local space.
package net.minecraft;

import java.util.List;

public class class_265 {
    public static final class_265 EMPTY = new class_265(List.of());
    public static final class_265 FULL = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));
    private final List<class_238> boxes;

    public class_265(List<class_238> boxes) { this.boxes = List.copyOf(boxes); }
    public static class_265 of(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new class_265(List.of(new class_238(x1, y1, z1, x2, y2, z2)));
    }

    public List<class_238> method_1090() { return boxes; }
    public boolean method_1110() { return boxes.isEmpty(); }
    public class_238 method_1107() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        class_238 b = boxes.get(0);
        for (class_238 o : boxes) b = b.method_1084(o);
        return b;
    }
    /** raycast against this shape placed at pos: nearest entry of from..to, or null. */
    public class_3965 method_1092(class_243 from, class_243 to, class_2338 pos) {
        double best = Double.MAX_VALUE;
        class_3965 hit = null;
        for (class_238 box : boxes) {
            class_238 world = box.method_996(pos);
            // The game returns null for a ray with squared length below 1e-7, tests a point 0.001
            // of the way along the ray, and reports that point as the hit; here the start point
            // itself is tested and reported.
            if (world.method_1006(from)) {
                class_2350 side = class_2350.method_10142(from.field_1352 - to.field_1352, from.field_1351 - to.field_1351, from.field_1350 - to.field_1350);
                return new class_3965(from, side, pos, true);
            }
            double[] e = world.entry(from, to);
            if (e != null && e[0] < best) {
                best = e[0];
                hit = new class_3965(from.method_35590(to, e[0]), class_2350.values()[(int) e[1]], pos, false);
            }
        }
        return hit;
    }
}
