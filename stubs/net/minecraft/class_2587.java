// Stand-in for the game's BedBlockEntity (class_2587): a bed half.
package net.minecraft;

public class class_2587 extends class_2586 {
    public class_2587(class_2338 pos, class_2680 state) { super(pos, state, 0); }
}
