// Stand-in for the game's ChestType (class_2745): a single chest or one side of a double chest.
package net.minecraft;

public enum class_2745 {
    field_12569("single"), field_12574("left"), field_12571("right");
    private final String id;
    class_2745(String id) { this.id = id; }
    @Override public String toString() { return id; }
}
