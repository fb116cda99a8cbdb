// Stand-in for the game's PlayerScreenHandler (class_1723): 0 craft result, 1-4 craft grid, 5-8 armor (head..feet), 9-35 main, 36-44 hotbar, 45 offhand.
package net.minecraft;

public class class_1723 extends class_1703 {
    private static final class_1304[] ARMOR = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};

    public class_1723(class_1661 inventory) {
        super(0);
        // The grid and result are plain inventories: unlike Minecraft, nothing here fills the
        // result slot from a recipe when the grid changes.
        class_1277 result = new class_1277(1), craft = new class_1277(4);
        method_7621(new class_1735(result, 0, 154, 28) {
            @Override public boolean method_7680(class_1799 stack) { return false; }
        });
        for (int i = 0; i < 4; i++) method_7621(new class_1735(craft, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        for (int i = 0; i < 4; i++) {
            class_1304 type = ARMOR[i];
            method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18) {
                @Override public int method_7675() { return 1; }

                @Override public boolean method_7680(class_1799 stack) { return stack.method_7909().standinSlot == type; }

                // Curse of binding keeps a piece on unless the player is in creative mode.
                @Override public boolean method_7674(class_1657 player) {
                    class_1799 stack = method_7677();
                    return stack.method_7960() || player.method_68878() || !class_1890.method_60142(stack, class_9701.field_51656);
                }
            });
        }
        standinAddPlayerSlots(inventory, 84, 142);
        method_7621(new class_1735(inventory, 40, 77, 62));
    }

    @Override public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = method_7611(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        class_1304 wears = stack.method_7909().standinSlot;
        int armorSlot = wears == null ? -1 : switch (wears) {
            case field_6169 -> 5; case field_6174 -> 6; case field_6172 -> 7; case field_6166 -> 8; default -> -1;
        };
        boolean moved;
        // Unlike Minecraft, no branch shift-clicks a shield or other offhand item into an empty
        // slot 45.
        if (index <= 8) moved = method_7616(stack, 9, 45, index == 0);
        else if (armorSlot > 0 && !method_7611(armorSlot).method_7681()) moved = method_7616(stack, armorSlot, armorSlot + 1, false);
        else if (index < 36) moved = method_7616(stack, 36, 45, false);
        else if (index < 45) moved = method_7616(stack, 9, 36, false);
        else moved = method_7616(stack, 9, 45, false);
        if (!moved) return class_1799.field_8037;
        if (stack.method_7960()) slot.method_7673(class_1799.field_8037);
        return original;
    }
}
