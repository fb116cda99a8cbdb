// Stand-in for the game's ItemEntity (class_1542): a dropped stack that falls and is picked up by nearby players.
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    public int standinPickupDelay = 10;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }

    public class_1799 method_6983() { return stack; }
    public void method_6979(class_1799 stack) { this.stack = stack; }

    @Override public double method_56989() { return 0.04; }

    @Override
    public void method_5773() {
        // Dropped stacks here never merge with each other or despawn, unlike the game's item
        // entities.
        super.method_5773();
        if (onGround) velocity = new class_243(velocity.field_1352 * 0.6, velocity.field_1351, velocity.field_1350 * 0.6);
        if (standinPickupDelay > 0) { standinPickupDelay--; return; }
        if (stack.method_7960()) { method_31472(); return; }
        for (class_1297 e : world.standinEntities()) {
            if (e instanceof class_1657 player && player.method_5805() && !player.method_7325()
                    && player.method_5829().method_1014(1.0).method_994(method_5829())) {
                player.method_31548().method_7394(stack);
                if (stack.method_7960()) { method_31472(); return; }
            }
        }
    }
}
