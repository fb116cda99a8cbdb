// Stand-in for the game's PlayerInventory (class_1661): 36 main slots (0-8 hotbar), 4 armor (36 feet..39 head), 40 offhand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    public final class_1657 field_7546;
    private final class_1799[] stacks = new class_1799[41];
    private int selected;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        Arrays.fill(stacks, class_1799.field_8037);
    }

    @Override public int method_5439() { return stacks.length; }

    @Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037; }

    @Override public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack == null ? class_1799.field_8037 : stack; }

    /** getSelectedSlot */
    public int method_67532() { return selected; }

    /** setSelectedSlot (hotbar 0-8) */
    public void method_61496(int slot) { if (slot >= 0 && slot < 9) selected = slot; }

    /** getMaxCount(stack): what one slot of this inventory holds of the stack. */
    public int method_58350(class_1799 stack) { return Math.min(stack.method_7914(), method_5444()); }

    /** Index of an equipment slot: main hand = selected, offhand 40, feet..head 36..39. */
    public int standinIndex(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> selected;
            case field_6171 -> 40;
            case field_6166 -> 36;
            case field_6172 -> 37;
            case field_6174 -> 38;
            case field_6169 -> 39;
            default -> -1;
        };
    }

    public class_1799 standinEquipped(class_1304 slot) { return method_5438(standinIndex(slot)); }

    public void standinEquip(class_1304 slot, class_1799 stack) { int i = standinIndex(slot); if (i >= 0) method_5447(i, stack); }

    /** insertStack: merges into matching stacks, then fills empty main slots; true when all of it went in. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        // Merges only into main slots 0-35 in index order, while the game first tries the selected
        // hotbar slot and the offhand.
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < 36 && !stack.method_7960(); i++) {
                class_1799 here = stacks[i];
                if (pass == 0 && !here.method_7960() && class_1799.method_31577(here, stack)) {
                    int n = Math.min(stack.method_7947(), method_58350(here) - here.method_7947());
                    if (n > 0) { here.method_7933(n); stack.method_7934(n); }
                } else if (pass == 1 && here.method_7960()) {
                    stacks[i] = stack.method_7971(Math.min(stack.method_7947(), method_58350(stack)));
                }
            }
        }
        return stack.method_7960();
    }
}
