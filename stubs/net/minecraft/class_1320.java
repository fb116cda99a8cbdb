// Stand-in for the game's EntityAttribute (class_1320): an attribute's id, default value and bounds.
package net.minecraft;

public class class_1320 {
    private final String id;
    private final double defaultValue, min, max;

    /**
     * Min and max bound every value here because clamp always applies them; in the game only a
     * clamped attribute has bounds, and the base attribute's clamp returns its input.
     */
    public class_1320(String id, double defaultValue, double min, double max) {
        this.id = id; this.defaultValue = defaultValue; this.min = min; this.max = max;
    }

    public double method_6194() { return defaultValue; }
    /** clamp: keeps a computed value inside the attribute's bounds. */
    public double method_6165(double value) { return Math.clamp(value, min, max); }
    @Override public String toString() { return id; }
}
