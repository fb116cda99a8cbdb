// Stand-in for the game's ItemPlacementContext (class_1750): where and how a block item is being placed.
package net.minecraft;

public class class_1750 {
    private final class_1657 player;
    private final class_1268 hand;
    private final class_1799 stack;
    private final class_3965 hit;
    private final class_1937 world;
    private final class_2338 pos;

    public class_1750(class_1657 player, class_1268 hand, class_3965 hit) {
        this(player, hand, player.method_5998(hand), hit);
    }

    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
        this.world = player.method_73183();
        // Replaceability uses the state's plain flag; Minecraft's canReplace also weighs the item
        // placed, so a slab on a matching slab is not merged.
        class_2338 clicked = hit.method_17777();
        // A replaceable clicked block is replaced; otherwise the block goes against the clicked face.
        this.pos = world.method_8320(clicked).method_45474() ? clicked : clicked.method_10093(hit.method_17780());
    }

    /** canPlace: the target position holds a replaceable block. */
    public boolean method_7716() { return world.method_8320(pos).method_45474(); }

    /** getBlockPos */
    public class_2338 method_8037() { return pos; }

    public class_1937 method_8045() { return world; }

    public class_1657 method_8036() { return player; }

    public class_1268 method_20287() { return hand; }

    public class_1799 method_8041() { return stack; }

    /** getSide: the clicked face. */
    public class_2350 method_8038() { return hit.method_17780(); }
}
