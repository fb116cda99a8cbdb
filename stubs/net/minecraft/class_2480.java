// Stand-in for the game's ShulkerBoxBlock (class_2480): a box block whose block entity keeps 27 stacks.
package net.minecraft;

public class class_2480 extends class_2248 {
    public class_2480(String path) {
        super(path, class_2741.FACING);
        strength(2).tool("pickaxe", 0, false).def(class_2741.FACING, class_2350.field_11036).entity(class_2627::new);
    }
}
