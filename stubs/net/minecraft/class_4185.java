// Stand-in for the game's ButtonWidget (class_4185): a clickable caption that runs its press action, with a builder.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
    protected static final class_7841 field_40754 = Supplier::get;

    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        super(x, y, width, height, message);
        // The narration argument is dropped here; the game's button keeps it to build its narrated
        // text.
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    public void method_25306() { onPress.onPress(this); }

    @Override public void method_25348(class_11909 click, boolean doubled) { method_25306(); }

    /** Enter, keypad Enter or Space press a focused, active button. */
    @Override public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();
        if (!field_22763 || !field_22764 || key != 257 && key != 335 && key != 32) return false;
        method_25306();
        return true;
    }

    @Override protected final void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        method_75752(context, mouseX, mouseY, delta);
    }

    /** Default look: a bordered box, then the caption through method_75793. */
    protected void method_75752(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        int border = method_25370() || field_22763 && method_49606() ? 0xFFFFFFFF : 0xFF000000;
        // Flat filled boxes stand in for the game's textured button sprites.
        context.method_25294(x, y, x + field_22758, y + field_22759, border);
        context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1, field_22763 ? 0xFF6F6F6F : 0xFF3A3A3A);
        method_75793(context.method_75787(this, class_332.class_12228.field_63850));
    }

    /** Default caption: the message centred, grey while inactive. */
    protected void method_75793(class_12225 drawer) {
        class_5250 text = method_25369().method_27661();
        if (!field_22763) text.method_27694(s -> s.method_36139(0xA0A0A0));
        int width = FONT.method_27525(text);
        drawer.method_75763(method_46426() + (field_22758 - width) / 2, method_46427() + (field_22759 - 8) / 2, text);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    @FunctionalInterface
    public interface class_7841 {
        class_5250 method_46212(Supplier<class_5250> message);
    }

    public static final class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress, field_40754); }
    }
}
