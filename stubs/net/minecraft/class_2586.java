// Stand-in for the game's BlockEntity (class_2586): extra data at a block position (containers keep their stacks here).
package net.minecraft;

public class class_2586 {
    protected final class_2338 field_11867;
    protected class_2680 field_11866;
    /** The stored stacks (27 for chests, barrels, shulker and ender chests; null otherwise). */
    public final class_1277 standinInventory;

    public class_2586(class_2338 pos, class_2680 state, int slots) {
        this.field_11867 = pos.method_10062();
        this.field_11866 = state;
        this.standinInventory = slots > 0 ? new class_1277(slots) : null;
    }
    public class_2338 method_11016() { return field_11867; }
    @Override public String toString() { return getClass().getSimpleName() + "@" + field_11867; }
}
