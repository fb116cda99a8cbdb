// Stand-in for the game's DrawContext (class_332): records every box, text, item, tooltip and blur drawn, as lines.
package net.minecraft;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_332 {
    private final int width;
    private final int height;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final List<String> drawn = new ArrayList<>();

    public class_332(int scaledWidth, int scaledHeight) {
        this.width = scaledWidth;
        this.height = scaledHeight;
    }

    /** What was drawn so far, one line per call, e.g. {@code box 4,4-120,19 #E0181B22}. */
    public List<String> drawn() { return drawn; }

    public int method_51421() { return width; }

    public int method_51443() { return height; }

    public Matrix3x2fStack method_51448() { return matrices; }

    private static String hex(int argb) { return String.format("#%08X", argb); }

    private Vector2f at(float x, float y) { return matrices.transformPosition(x, y, new Vector2f()); }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        if (matrices.m01 == 0 && matrices.m10 == 0 && matrices.m00 == 1 && matrices.m11 == 1) {
            int dx = Math.round(matrices.m20), dy = Math.round(matrices.m21);
            drawn.add("box " + (x1 + dx) + "," + (y1 + dy) + "-" + (x2 + dx) + "," + (y2 + dy) + " " + hex(color));
            return;
        }
        StringBuilder quad = new StringBuilder("quad");
        for (Vector2f p : new Vector2f[] {at(x1, y1), at(x2, y1), at(x2, y2), at(x1, y2)})
            quad.append(' ').append(Math.round(p.x)).append(',').append(Math.round(p.y));
        drawn.add(quad + " " + hex(color));
    }

    private void text(String text, Integer styleRgb, int x, int y, int color) {
        if ((color >>> 24) == 0 || text.isEmpty()) return; // fully transparent text is not drawn
        if (styleRgb != null) color = color & 0xFF000000 | styleRgb;
        Vector2f p = at(x, y);
        drawn.add("text \"" + text + "\" @" + Math.round(p.x) + "," + Math.round(p.y) + " " + hex(color));
    }

    private void text(class_2561 text, int x, int y, int color) {
        // The first run that has a colour sets the colour for the whole string, whereas the game
        // colours each run by its own style.
        Integer rgb = text.method_27658((style, run) -> run.isEmpty() || style.color() == null
                ? Optional.<Integer>empty() : Optional.of(style.color()), class_2583.field_24360).orElse(null);
        text(text.getString(), rgb, x, y, color);
    }

    public void method_25303(class_327 renderer, String text, int x, int y, int color) { text(text, null, x, y, color); }

    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        // This stub ignores the shadow flag and records no shadow, though the game draws one when
        // the flag is true.
        text(text, null, x, y, color);
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) { text(text, x, y, color); }

    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        text(text, x, y, color);
    }

    public void method_51430(class_327 renderer, class_5481 line, int x, int y, int color, boolean shadow) {
        text(line.string(), null, x, y, color);
    }

    public void method_71274(List<class_5481> lines, int x, int y) {
        List<String> parts = lines.stream().map(class_5481::string).toList();
        drawn.add("tooltip @" + x + "," + y + " \"" + String.join(" / ", parts) + "\"");
    }

    public void method_71278() { drawn.add("blur"); }

    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        Vector2f p = at(x, y);
        drawn.add("item " + stack.method_7964().getString() + " x" + stack.method_7947()
                + " @" + Math.round(p.x) + "," + Math.round(p.y));
    }

    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
        // This stub records only the count, while the game's overlay also draws the durability bar
        // and the cooldown shade.
        if (stack.method_7960() || stack.method_7947() == 1) return;
        text(String.valueOf(stack.method_7947()), null, x + 17 - renderer.method_1727(String.valueOf(stack.method_7947())), y + 9, -1);
    }

    /** A text sink for a widget's caption: white unless the text's style colours it. */
    public class_12225 method_75787(class_339 widget, class_12228 hover) {
        return (x, y, text) -> text(text, x, y, -1);
    }

    public enum class_12228 {
        field_63850
    }
}
