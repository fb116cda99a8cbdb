// Stand-in for the game's ShulkerBoxScreenHandler (class_1733): a 27-slot box (no shulker boxes inside) over the player's inventory.
package net.minecraft;

public class class_1733 extends class_1703 {
    public class_1733(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(syncId);
        // Unlike Minecraft, the inventory size is not checked and onOpen is not called here.
        for (int i = 0; i < 27; i++) {
            method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18) {
                @Override public boolean method_7680(class_1799 stack) {
                    return !stack.method_7909().standinId().method_12832().contains("shulker_box");
                }
            });
        }
        standinAddPlayerSlots(playerInventory, 84, 142);
    }

    @Override public class_1799 method_7601(class_1657 player, int index) { return standinQuickMove(index, 27); }
}
