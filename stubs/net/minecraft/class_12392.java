// Stand-in for the game's attack range component (class_12392): the reach band in which an item's attack lands.
package net.minecraft;

public record class_12392(double minReach, double maxReach) {
    /** Whether a hit at pos lies within [minReach, maxReach] of the attacker's eyes. */
    public boolean method_76736(class_1309 attacker, class_243 pos) {
        double d = attacker.method_33571().method_1022(pos);
        return d >= minReach && d <= maxReach;
    }
}
