// Stand-in for the game's GameOptions (class_315): the default key bindings and the camera perspective.
package net.minecraft;

/**
 * Only these eleven bindings and nine hotbar keys exist here, and no options are loaded or saved,
 * unlike the game's options, which hold many more bindings and settings.
 */
public class class_315 {
    private static final class_3675.class_307 KEY = class_3675.class_307.field_1668, MOUSE = class_3675.class_307.field_1672;
    private static class_304.class_11900 category(String name) {
        return class_304.class_11900.method_74698(class_2960.method_60655("minecraft", name));
    }
    private static final class_304.class_11900 MOVEMENT = category("movement"), GAMEPLAY = category("gameplay"),
            INVENTORY = category("inventory");

    public final class_304 field_1894 = new class_304("key.forward", KEY, 87, MOVEMENT);
    public final class_304 field_1913 = new class_304("key.left", KEY, 65, MOVEMENT);
    public final class_304 field_1881 = new class_304("key.back", KEY, 83, MOVEMENT);
    public final class_304 field_1849 = new class_304("key.right", KEY, 68, MOVEMENT);
    public final class_304 field_1903 = new class_304("key.jump", KEY, 32, MOVEMENT);
    public final class_304 field_1832 = new class_304("key.sneak", KEY, 340, MOVEMENT);
    public final class_304 field_1867 = new class_304("key.sprint", KEY, 341, MOVEMENT);
    public final class_304 field_1886 = new class_304("key.attack", MOUSE, 0, GAMEPLAY);
    public final class_304 field_1904 = new class_304("key.use", MOUSE, 1, GAMEPLAY);
    public final class_304 field_1822 = new class_304("key.inventory", KEY, 69, INVENTORY);
    public final class_304 field_1831 = new class_304("key.swapOffhand", KEY, 70, INVENTORY);
    public final class_304[] field_1852 = new class_304[9];

    private class_5498 perspective = class_5498.field_26664;

    public class_315() {
        for (int i = 0; i < 9; i++) field_1852[i] = new class_304("key.hotbar." + (i + 1), KEY, 49 + i, INVENTORY);
    }

    public class_5498 method_31044() { return perspective; }
    public void method_31043(class_5498 perspective) { this.perspective = perspective; }
}
