// Stand-in for the game's TameableEntity (class_1321): a mob that may have an owner (wolf).
package net.minecraft;

public class class_1321 extends class_1308 implements class_6025 {
    /**
     * Holds the owner entity itself; the game keeps the owner's UUID and looks the entity up.
     */
    public class_1309 standinOwner;

    public class_1321(class_1299<? extends class_1321> type, class_1937 world) { super(type, world); }

    @Override public class_1309 method_35057() { return standinOwner; }
}
