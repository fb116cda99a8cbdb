// Stand-in for the game's TextFieldWidget (class_342): editable one-line text with cursor, limit and change listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 renderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Consumer<String> listener;
    private class_2561 placeholder;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.renderer = renderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) set(text.substring(0, maxLength), maxLength);
    }

    public void method_1863(Consumer<String> listener) { this.listener = listener; }

    public String method_1882() { return text; }

    public void method_1852(String value) {
        String limited = value.length() > maxLength ? value.substring(0, maxLength) : value;
        set(limited, limited.length());
    }

    public void method_1888(boolean editable) { this.editable = editable; }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    private void set(String value, int newCursor) {
        text = value;
        cursor = Math.clamp(newCursor, 0, value.length());
        if (listener != null) listener.accept(value);
    }

    private boolean typing() { return field_22764 && method_25370() && editable; }

    @Override public boolean method_25400(class_11905 input) {
        int cp = input.comp_4793();
        if (!typing() || Character.isISOControl(cp) || cp == 0xA7) return false;
        String insert = Character.toString(cp);
        if (text.length() + insert.length() > maxLength) return true;
        set(text.substring(0, cursor) + insert + text.substring(cursor), cursor + insert.length());
        return true;
    }

    /** Backspace, Delete, Left, Right, Home and End edit or move the cursor. */
    @Override public boolean method_25404(class_11908 input) {
        if (!field_22764 || !method_25370()) return false;
        // This stub handles only these keys, while the game's field also has text selection, Ctrl
        // word moves and clipboard copy, cut and paste.
        switch (input.comp_4795()) {
            case 259 -> { if (editable && cursor > 0) set(text.substring(0, cursor - 1) + text.substring(cursor), cursor - 1); }
            case 261 -> { if (editable && cursor < text.length()) set(text.substring(0, cursor) + text.substring(cursor + 1), cursor); }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(text.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = text.length();
            default -> { return false; }
        }
        return true;
    }

    private int scroll() {
        int start = 0, inner = field_22758 - 8;
        while (start < cursor && renderer.method_1727(text.substring(start, cursor)) > inner) start++;
        return start;
    }

    /** A click puts the cursor at the character under the mouse. */
    @Override public void method_25348(class_11909 click, boolean doubled) {
        int start = scroll();
        int chars = (int) Math.round((click.comp_4798() - method_46426() - 4) / class_327.CHAR_WIDTH);
        cursor = Math.clamp(start + chars, 0, text.length());
    }

    @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427(), w = field_22758, h = field_22759;
        context.method_25294(x, y, x + w, y + h, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF000000);
        int tx = x + 4, ty = y + (h - 8) / 2;
        if (text.isEmpty() && placeholder != null && !method_25370()) {
            context.method_51439(renderer, placeholder, tx, ty, 0xFF707070, true);
        } else {
            int start = scroll();
            String shown = renderer.method_27523(text.substring(start), w - 8);
            context.method_51433(renderer, shown, tx, ty, editable ? 0xFFE0E0E0 : 0xFF707070, true);
            // This stub draws the cursor on every frame while the field is focused, whereas the
            // game's cursor blinks.
            if (method_25370()) {
                int cx = tx + renderer.method_1727(text.substring(start, Math.min(cursor, start + shown.length())));
                context.method_25294(cx, ty - 1, cx + 1, ty + 10, 0xFFD0D0D0);
            }
        }
    }
}
