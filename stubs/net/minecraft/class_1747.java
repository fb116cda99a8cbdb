// Stand-in for the game's BlockItem (class_1747): an item that places its block.
package net.minecraft;

import com.norrirex.lol.mixin.BlockItemPlacementAccess;

public class class_1747 extends class_1792 implements BlockItemPlacementAccess {
    private final class_2248 block;

    public class_1747(class_2248 block, int maxCount) {
        super(maxCount);
        this.block = block;
    }

    /** The item of a block (Block.asItem): the block item of the same id, AIR if it has none. */
    public static class_1792 standinFor(class_2248 block) {
        class_1802.standinBootstrap();
        class_1792 item = class_7923.field_41178.method_63535(block.standinId());
        return item instanceof class_1747 blockItem && blockItem.block == block ? item : class_1802.field_8162;
    }

    /** getBlock */
    public class_2248 method_7711() { return block; }

    /** getPlacementContext: the context itself, or null when the block cannot go there. */
    public class_1750 method_16356(class_1750 context) {
        return context.method_7716() ? context : null;
    }

    /** The state this item would place for the context (what getPlacementState gives). */
    @Override public class_2680 norrirex$previewPlacement(class_1750 context) {
        return block.method_9605(context);
    }

    /** place: sets the block in the world and uses up one item unless creative. */
    public class_1269 method_7712(class_1750 context) {
        class_1750 placement = method_16356(context);
        if (placement == null) return class_1269.field_5814;
        class_2680 state = norrirex$previewPlacement(placement);
        if (state == null || !state.method_26184(placement.method_8045(), placement.method_8037())) return class_1269.field_5814;
        // Unlike Minecraft, placing only sets the state: no entity-collision check, no onPlaced
        // call, no sound and no block-entity data from the stack.
        placement.method_8045().method_8501(placement.method_8037(), state);
        class_1657 player = placement.method_8036();
        if (player == null || !player.method_68878()) placement.method_8041().method_7934(1);
        return class_1269.field_5812;
    }
}
