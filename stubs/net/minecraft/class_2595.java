// Stand-in for the game's ChestBlockEntity (class_2595): a chest's 27 stacks.
package net.minecraft;

public class class_2595 extends class_2586 {
    public class_2595(class_2338 pos, class_2680 state) { super(pos, state, 27); }
}
