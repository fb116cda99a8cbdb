// Stand-in for the game's ScoreboardObjective (class_266): a named objective with a display title and number format.
package net.minecraft;

public class class_266 {
    public final String name;
    public class_2561 displayName;
    public class_9022 numberFormat; // null: the default red numbers

    public class_266(String name, class_2561 displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    // getDisplayName
    public class_2561 method_1114() { return displayName; }
}
