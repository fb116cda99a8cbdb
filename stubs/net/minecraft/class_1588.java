// Stand-in for the game's HostileEntity (class_1588): a hostile mob (zombie, skeleton, creeper…), a Monster.
package net.minecraft;

public class class_1588 extends class_1308 implements class_1569 {
    public class_1588(class_1299<? extends class_1588> type, class_1937 world) { super(type, world); }
}
