// Stand-in for the game's FallingBlockEntity (class_1540): a falling block state that lands as a block.
package net.minecraft;

public class class_1540 extends class_1297 {
    private class_2680 state = class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", "sand")).method_9564();

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) { super(type, world); }

    public class_2680 method_6962() { return state; }
    public void standinSetState(class_2680 state) { this.state = state; }

    @Override public double method_56989() { return 0.04; }

    @Override
    public void method_5773() {
        super.method_5773();
        // The state is always placed where it lands, while the game can drop it as an item
        // instead.
        if (onGround && !method_31481()) {
            world.method_8501(method_24515(), state);
            method_31472();
        }
    }
}
