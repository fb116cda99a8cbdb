// Stand-in for the game's Screen (class_437): size, widgets (children), focus, input dispatch and init events.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean initialized;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public class_2561 method_25440() { return field_22785; }

    public class_2561 method_25435() { return field_22785; }

    /** Sets client and size, then runs BEFORE_INIT, init (first time) or method_48640 (again), AFTER_INIT. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        ScreenKeyboardEvents.resetEvents(this);
        ScreenEvents.BEFORE_INIT.invoker().beforeInit(client, this, width, height);
        if (initialized) method_48640();
        else {
            method_37067();
            method_25426();
        }
        initialized = true;
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() {}

    /** Re-layout after a resize: by default the widgets are rebuilt. */
    protected void method_48640() {
        method_37067();
        method_25426();
    }

    /** Called when the screen is replaced. */
    public void method_25432() {}

    protected <T extends class_364 & class_4068> T method_37063(T widget) {
        children.add(widget);
        drawables.add(widget);
        return widget;
    }

    protected void method_37067() {
        children.clear();
        drawables.clear();
    }

    public List<? extends class_364> method_25396() { return children; }

    public class_364 method_25399() { return focused; }

    public void method_25395(class_364 element) {
        if (focused == element) return;
        if (focused != null) focused.method_25365(false);
        if (element != null) element.method_25365(true);
        focused = element;
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_71278();
        // A translucent fill stands in for the game's blurred or textured background.
        context.method_25294(0, 0, field_22789, field_22790, 0x80101010);
    }

    /** Background, then every widget in the order added. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : List.copyOf(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    /** The first child that takes the click gets focus (if it is still a child afterwards). */
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(click, doubled)) {
                if (children.contains(child)) method_25395(child);
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(class_11909 click) { return focused != null && focused.method_25406(click); }

    public boolean method_25401(double x, double y, double horizontal, double vertical) {
        for (class_364 child : List.copyOf(children))
            if (child.method_25405(x, y)) return child.method_25401(x, y, horizontal, vertical);
        return false;
    }

    /** Escape closes; other keys go to the focused widget. */
    public boolean method_25404(class_11908 input) {
        // Escape always closes here without asking method_25421, and Tab or arrow keys never move
        // focus; the game's screen checks that method first and navigates focus with those keys.
        if (input.method_74231()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    public boolean method_25400(class_11905 input) { return focused != null && focused.method_25400(input); }

    public boolean method_25421() { return true; }

    public void method_25419() { field_22787.method_1507(null); }
}
