// Stand-in for the game's KeyboardInput (class_743): fills the Input from the option key bindings each tick.
package net.minecraft;

public class class_743 extends class_744 {
    private final class_315 options;

    public class_743(class_315 options) { this.options = options; }

    @Override
    public void method_3129() {
        boolean f = options.field_1894.method_1434(), b = options.field_1881.method_1434();
        boolean l = options.field_1913.method_1434(), r = options.field_1849.method_1434();
        field_54155 = new class_10185(f, b, l, r, options.field_1903.method_1434(),
                options.field_1832.method_1434(), options.field_1867.method_1434());
        float forward = f == b ? 0f : f ? 1f : -1f, sideways = l == r ? 0f : l ? 1f : -1f;
        field_55868 = new class_241(sideways, forward);
    }
}
