// Stand-in for the game's StatusEffect (class_1291): a kind of effect with a name and whether it helps.
package net.minecraft;

public class class_1291 {
    private final String name;
    private final boolean beneficial;

    public class_1291(String name, boolean beneficial) { this.name = name; this.beneficial = beneficial; }

    public class_2561 method_5560() { return class_2561.method_43470(name); }
    public boolean method_5573() { return beneficial; }
    @Override public String toString() { return name; }
}
