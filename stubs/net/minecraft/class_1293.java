// Stand-in for the game's StatusEffectInstance (class_1293): an effect with a duration (ticks, -1 = infinite) and amplifier.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> effect;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
    }
    public class_1293(class_6880<class_1291> effect, int duration) { this(effect, duration, 0); }

    public class_6880<class_1291> method_5579() { return effect; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean method_48559() { return duration == -1; }

    /** One tick passes; false once it has run out. */
    boolean standinTick() { return duration == -1 || --duration > 0; }

    @Override public String toString() { return effect.comp_349() + " x" + (amplifier + 1) + ", " + duration + " ticks"; }
}
