// Stand-in for the game's InventoryScreen (class_490): the player's own inventory over its player screen handler.
package net.minecraft;

public class class_490 extends class_465<class_1723> {
    public class_490(class_1657 player) {
        super(player.field_7498, player.method_31548(), class_2561.method_48321("container.crafting", "Crafting"));
        this.field_25267 = 97;
        this.field_29347 = null;
    }
}
