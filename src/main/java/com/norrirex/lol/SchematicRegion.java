/*
 * Validates one schematic region whose palette indices are bit-packed into a long array, and
 * answers lookups merged across overlapping regions. The constructor turns signed sizes into a
 * minimum corner and positive extents, then checks every packed index against the palette. indexAt
 * maps schematic coordinates to a palette index, and valueAt asks each Layer in turn, reporting a
 * conflict when two covering regions disagree.
 */
package com.norrirex.lol;

import java.util.List;
import java.util.concurrent.CancellationException;

/** Compact view of one Litematica region without allocating one object per cell. */
final class SchematicRegion {
    /**
     * Upper bound on cells in one region, and so also on each single dimension.
     */
    static final int MAX_CELLS = 8_000_000;
    private final int minX, minY, minZ, width, height, length, bits;
    private final long[] words;
    final int cells;

    record Layer<T>(SchematicRegion geometry, List<T> palette) {}
    /**
     * value is null with conflict false when no layer covers the point.
     */
    record Cell<T>(T value, boolean conflict) {}

    /**
     * Equal values from overlapping layers are not a conflict; the first disagreement returns at
     * once with a null value.
     */
    static <T> Cell<T> valueAt(List<Layer<T>> layers, int x, int y, int z) {
        T value = null;
        for (Layer<T> layer : layers) {
            int index = layer.geometry.indexAt(x, y, z);
            if (index < 0) continue;
            T candidate = layer.palette.get(index);
            if (value != null && !value.equals(candidate)) return new Cell<>(null, true);
            value = candidate;
        }
        return new Cell<>(value, false);
    }

    SchematicRegion(int x, int y, int z, int sx, int sy, int sz, int paletteSize, long[] words) {
        this.width = extent(sx);
        this.height = extent(sy);
        this.length = extent(sz);
        long product = (long) width * height;
        // Checking width * height first keeps it at most 8e6, so the triple product stays far
        // inside long range before its own check.
        if (product > MAX_CELLS || product * length > MAX_CELLS) throw invalid("Region is too large");
        this.cells = (int) (product * length);
        this.minX = minimum(x, sx);
        this.minY = minimum(y, sy);
        this.minZ = minimum(z, sz);
        if (paletteSize < 1 || paletteSize > 65_536) throw invalid("Invalid palette size");
        // Uses the bit length of the largest index, but at least 2: a palette of 5 entries needs 3
        // bits, and 2 entries still use 2.
        this.bits = Math.max(2, 32 - Integer.numberOfLeadingZeros(paletteSize - 1));
        // Entries are packed without padding, so 10 cells at 3 bits need (30 + 63) / 64 = 1 word.
        if (words.length != ((long) cells * bits + 63) / 64) throw invalid("Invalid BlockStates length");
        this.words = words;
        for (int i = 0; i < cells; i++) {
            // Interrupts are polled every 16,384 cells so a cancelled load stops during this full
            // scan.
            if ((i & 0x3fff) == 0 && Thread.currentThread().isInterrupted()) {
                throw new CancellationException();
            }
            if (decode(i) >= paletteSize) throw invalid("BlockStates refers to a missing palette entry");
        }
    }

    /** @return palette index, or -1 outside this region */
    int indexAt(int x, int y, int z) {
        if (x < minX || x >= (long) minX + width || y < minY || y >= (long) minY + height
                || z < minZ || z >= (long) minZ + length) return -1;
        // x varies fastest, then z, then y.
        return decode(((y - minY) * length + (z - minZ)) * width + x - minX);
    }

    /**
     * True when the cube of half-size radius around the point overlaps the region's bounds on all
     * three axes.
     */
    boolean intersects(int x, int y, int z, int radius) {
        return x + radius >= minX && x - radius < (long) minX + width
                && y + radius >= minY && y - radius < (long) minY + height
                && z + radius >= minZ && z - radius < (long) minZ + length;
    }

    private int decode(int index) {
        long start = (long) index * bits;
        int word = (int) (start >>> 6);
        int shift = (int) (start & 63);
        long value = words[word] >>> shift;
        // An entry that straddles a word boundary takes its high bits from the next word: at 3
        // bits, index 21 starts at bit 63, taking one bit from word 0 and two from word 1.
        if (shift + bits > 64) value |= words[word + 1] << (64 - shift);
        return (int) (value & ((1L << bits) - 1));
    }

    private static int extent(int signed) {
        // Zero or out-of-range sizes fail; the sign only says which way the region extends from
        // its position.
        if (signed == 0 || Math.abs((long) signed) > MAX_CELLS) throw invalid("Invalid region dimensions");
        return Math.abs(signed);
    }

    private static int minimum(int start, int size) {
        // A negative size extends toward lower coordinates: start 10 with size -3 ends at 10 - 3 +
        // 1 = 8, so the minimum corner is 8.
        long end = (long) start + size - Integer.signum(size);
        if (Math.abs((long) start) > 60_000_000 || Math.abs(end) > 60_000_000) throw invalid("Invalid region offset");
        return (int) Math.min(start, end);
    }

    private static IllegalArgumentException invalid(String message) {
        return new IllegalArgumentException(message);
    }
}
