// Stand-in for the game's Slot (class_1735): one inventory index shown in a screen handler at an id and position.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    /** id: this slot's index in its handler, set when added. */
    public int field_7874;
    public final int field_7873, field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** getIndex: the index in the inventory. */
    public int method_34266() { return index; }

    public class_1799 method_7677() { return field_7871.method_5438(index); }

    /**
     * Unlike Minecraft's Slot, setStack does not mark the inventory dirty afterwards.
     */
    public void method_7673(class_1799 stack) { field_7871.method_5447(index, stack); }

    public boolean method_7681() { return !method_7677().method_7960(); }

    /** canTakeItems */
    public boolean method_7674(class_1657 player) { return true; }

    /** canInsert */
    public boolean method_7680(class_1799 stack) { return true; }

    public boolean method_7682() { return true; }

    public int method_7675() { return field_7871.method_5444(); }

    public int method_7676(class_1799 stack) { return Math.min(method_7675(), stack.method_7914()); }

    /** takeStack: removes up to amount items and returns them. */
    public class_1799 method_7671(int amount) {
        // Splits the held stack directly instead of calling the inventory's removeStack, as
        // Minecraft does, so removeStack overrides are skipped.
        class_1799 taken = method_7677().method_7971(amount);
        if (method_7677().method_7960()) method_7673(class_1799.field_8037);
        return taken;
    }

    /** insertStack: moves up to count items of stack in; returns what is left of stack (EMPTY when none). */
    public class_1799 method_32756(class_1799 stack, int count) {
        if (stack.method_7960() || !method_7680(stack)) return stack;
        class_1799 here = method_7677();
        int n = Math.min(Math.min(count, stack.method_7947()), method_7676(stack) - here.method_7947());
        if (n <= 0) return stack;
        if (here.method_7960()) method_7673(stack.method_7971(n));
        else if (class_1799.method_31577(here, stack)) {
            stack.method_7934(n);
            here.method_7933(n);
        } else return stack;
        return stack.method_7960() ? class_1799.field_8037 : stack;
    }
}
