// Stand-in for the game's FluidState (class_3610): empty, water or lava, with a level and still (source) flag.
package net.minecraft;

public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610(0, 0, false);
    private final int kind, level; // kind: 0 empty, 1 water, 2 lava; level 1..8 (8 = full)
    private final boolean still;

    private class_3610(int kind, int level, boolean still) { this.kind = kind; this.level = level; this.still = still; }

    /** From a fluid block's "level" property: 0 = source, 1..7 = flowing, 8+ = falling. */
    static class_3610 ofLevel(int kind, int blockLevel) {
        if (blockLevel == 0) return new class_3610(kind, 8, true);
        return new class_3610(kind, blockLevel >= 8 ? 8 : 8 - blockLevel, false);
    }

    public boolean method_15769() { return kind == 0; }
    public boolean method_15771() { return still; }
    public float method_20785() { return level / 9.0f; }
    public boolean method_15767(class_6862<class_3610> tag) {
        return kind == 1 && tag.equals(class_3486.field_15517) || kind == 2 && tag.equals(class_3486.field_15518);
    }
    @Override public String toString() { return kind == 0 ? "empty" : (kind == 1 ? "water" : "lava") + "[level=" + level + (still ? ",source" : "") + "]"; }
}
