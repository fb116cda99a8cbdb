// Stand-in for the game's camera Perspective enum (class_5498): first person, third person back and front.
package net.minecraft;

public enum class_5498 {
    field_26664(true, false),
    field_26665(false, false),
    field_26666(false, true);

    private final boolean firstPerson;
    private final boolean frontView;

    class_5498(boolean firstPerson, boolean frontView) {
        this.firstPerson = firstPerson;
        this.frontView = frontView;
    }

    // isFirstPerson
    public boolean method_31034() { return firstPerson; }

    // isFrontView
    public boolean method_31035() { return frontView; }

    // next: the F5 cycle
    public class_5498 method_31036() { return values()[(ordinal() + 1) % values().length]; }
}
