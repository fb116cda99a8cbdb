// Stand-in for the game's Direction (class_2350): the six block faces with their unit offsets.
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1),
    field_11035(0, 0, 1), field_11039(-1, 0, 0), field_11034(1, 0, 0);

    private final int dx, dy, dz;
    class_2350(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }
    public class_2350 method_10153() { return values()[ordinal() ^ 1]; }
    public class_2350 method_10170() { // rotateYClockwise: N -> E -> S -> W
        return switch (this) {
            case field_11043 -> field_11034; case field_11034 -> field_11035;
            case field_11035 -> field_11039; case field_11039 -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }
    public class_2350 method_10160() { return method_10170().method_10153(); }
    public String method_15434() { return switch (this) {
        case field_11033 -> "down"; case field_11036 -> "up"; case field_11043 -> "north";
        case field_11035 -> "south"; case field_11039 -> "west"; case field_11034 -> "east"; }; }
    /** getFacing: the direction closest to the given vector. */
    public static class_2350 method_10142(double x, double y, double z) {
        class_2350 best = field_11043;
        // A zero vector gives down here, since its dot of 0 beats -MAX first; the game starts from
        // a tiny positive float and returns north.
        double max = -Double.MAX_VALUE;
        for (class_2350 d : values()) {
            double dot = x * d.dx + y * d.dy + z * d.dz;
            if (dot > max) { max = dot; best = d; }
        }
        return best;
    }
    @Override public String toString() { return method_15434(); }
}
