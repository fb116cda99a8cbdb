// Stand-in for the game's FeatureSet (class_7699): the enabled feature flags (all items are enabled here).
package net.minecraft;

public final class class_7699 {
    public static final class_7699 ALL = new class_7699();
    private class_7699() {}
}
