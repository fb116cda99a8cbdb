// Stand-in for the game's block-state Properties (class_2741): the shared property instances blocks use.
package net.minecraft;

public final class class_2741 {
    private class_2741() {}
    public static final class_2769<class_2350> field_12481 = class_2769.ofEnum("facing",
            class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    public static final class_2769<class_2742> field_12483 = class_2769.ofEnum("part", class_2742.values());
    public static final class_2769<class_2756> field_12533 = class_2769.ofEnum("half", class_2756.values());
    // Properties below are not read by name in the mod; they give stand-in blocks their usual states.
    public static final class_2769<class_2350> FACING = class_2769.ofEnum("facing", class_2350.values());
    public static final class_2769<class_2745> CHEST_TYPE = class_2769.ofEnum("type", class_2745.values());
    public static final class_2769<Boolean> WATERLOGGED = class_2769.ofBool("waterlogged");
    public static final class_2769<Boolean> OCCUPIED = class_2769.ofBool("occupied");
    public static final class_2769<Boolean> OPEN = class_2769.ofBool("open");
    public static final class_2769<Boolean> LIT = class_2769.ofBool("lit");
    public static final class_2769<Boolean> POWERED = class_2769.ofBool("powered");
    public static final class_2769<Boolean> SNOWY = class_2769.ofBool("snowy");
    public static final class_2769<Boolean> SIGNAL_FIRE = class_2769.ofBool("signal_fire");
    public static final class_2769<Integer> LEVEL = class_2769.ofInt("level", 0, 15);
    public static final class_2769<Integer> AGE_7 = class_2769.ofInt("age", 0, 7);
    public static final class_2769<Integer> AGE_3 = class_2769.ofInt("age", 0, 3);
    public static final class_2769<Integer> AGE_15 = class_2769.ofInt("age", 0, 15);
    public static final class_2769<Integer> MOISTURE = class_2769.ofInt("moisture", 0, 7);
    /**
     * In the game, axis, hinge and slab type hold enum values, with axis ordered x, y, z; here
     * they are plain strings, so their value type and order differ.
     */
    public static final class_2769<String> AXIS = class_2769.ofNames("axis", "y", "x", "z");
    public static final class_2769<String> HINGE = class_2769.ofNames("hinge", "left", "right");
    public static final class_2769<String> SLAB_TYPE = class_2769.ofNames("type", "bottom", "top", "double");
}
