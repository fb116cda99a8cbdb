// Stand-in for the game's ScoreboardEntry (class_9011): one holder's score on an objective, as the sidebar lists it.
package net.minecraft;

public record class_9011(String owner, int value, class_2561 display, class_9022 numberFormat) {
    // The holder's display text, else its plain name.
    public class_2561 name() {
        return display != null ? display : class_2561.method_43470(owner);
    }

    // formatted: the entry's own number format, else the objective's (the given fallback)
    public class_5250 method_55386(class_9022 fallback) {
        // When both formats are null this falls back to the plain number, where the game's method
        // throws a NullPointerException.
        class_9022 format = numberFormat != null ? numberFormat : fallback != null ? fallback : class_9022.DEFAULT;
        return format.format(value);
    }
}
