// Stand-in for the game's EnderChestBlockEntity (class_2611): an ender chest; its 27 stacks stand in for the player's ender inventory.
package net.minecraft;

public class class_2611 extends class_2586 {
    /**
     * The game's ender chest block entity holds no stacks, but here each one gets 27 slots of its
     * own.
     */
    public class_2611(class_2338 pos, class_2680 state) { super(pos, state, 27); }
}
