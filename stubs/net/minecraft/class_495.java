// Stand-in for the game's ShulkerBoxScreen (class_495): the screen over a shulker box handler.
package net.minecraft;

public class class_495 extends class_465<class_1733> {
    public class_495(class_1733 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2779 = 167;
    }
}
