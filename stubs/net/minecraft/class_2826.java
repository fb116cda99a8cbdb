// Stand-in for the game's ChunkSection (class_2826): a 16x16x16 cube of block states.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

/**
 * Unlike the game's palette-based section, which keeps a count of non-air blocks, this one finds
 * emptiness by scanning all 4096 cells.
 */
public class class_2826 {
    private class_2680 fill;       // every cell while cells is null
    private class_2680[] cells;    // index (y * 16 + z) * 16 + x

    public class_2826(class_2680 fill) { this.fill = fill; }

    public class_2680 method_12254(int x, int y, int z) { return cells == null ? fill : cells[(y << 8) | (z << 4) | x]; }
    public class_2680 method_12256(int x, int y, int z, class_2680 state) {
        class_2680 old = method_12254(x, y, z);
        if (old == state) return old;
        if (cells == null) {
            cells = new class_2680[4096];
            Arrays.fill(cells, fill);
        }
        cells[(y << 8) | (z << 4) | x] = state;
        return old;
    }
    public boolean method_38292() { return !method_19523(s -> !s.method_26215()); }
    public boolean method_19523(Predicate<class_2680> test) {
        if (cells == null) return test.test(fill);
        class_2680 last = null;
        for (class_2680 s : cells) {
            if (s != last && test.test(s)) return true;
            last = s;
        }
        return false;
    }
}
