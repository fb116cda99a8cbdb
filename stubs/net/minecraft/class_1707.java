// Stand-in for the game's GenericContainerScreenHandler (class_1707): a chest-like inventory of N rows over the player's inventory.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    private final int rows;

    public class_1707(int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(syncId);
        this.inventory = inventory;
        this.rows = rows;
        // Unlike Minecraft, the inventory size is not checked against rows * 9 and onOpen is not
        // called here.
        for (int i = 0; i < rows * 9; i++) method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        int shift = (rows - 4) * 18;
        standinAddPlayerSlots(playerInventory, 103 + shift, 161 + shift);
    }

    /** getRows */
    public int method_17388() { return rows; }

    /** getInventory: the container part. */
    public class_1263 method_7629() { return inventory; }

    @Override public class_1799 method_7601(class_1657 player, int index) { return standinQuickMove(index, rows * 9); }
}
