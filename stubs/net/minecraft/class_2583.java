// Stand-in for the game's Style (class_2583): an immutable colour and bold flag for a text run.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null);

    final Integer color;
    final Boolean bold;

    private class_2583(Integer color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    /** RGB colour, or null when unset. */
    public Integer color() { return color; }

    public class_2583 method_36139(int rgb) { return new class_2583(rgb & 0xFFFFFF, bold); }

    public class_2583 method_27706(class_124 format) {
        if (format.color != null) return new class_2583(format.color, bold);
        return format == class_124.field_1067 ? new class_2583(color, true) : this;
    }

    /** Unset values are taken from the parent style. */
    public class_2583 method_27702(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold);
    }

    @Override public int hashCode() { return Objects.hash(color, bold); }

    @Override public String toString() {
        return "Style{" + (color == null ? "" : String.format("#%06X", color))
                + (Boolean.TRUE.equals(bold) ? " bold" : "") + "}";
    }
}
