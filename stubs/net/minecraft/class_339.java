// Stand-in for the game's ClickableWidget (class_339): a positioned, focusable widget with message, tooltip and active flag.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068 {
    static final class_327 FONT = new class_327(); // same metrics as the client's renderer
    private int x;
    private int y;
    protected int field_22758; // width
    protected int field_22759; // height
    private class_2561 message;
    public boolean field_22763 = true; // active
    public boolean field_22764 = true; // visible
    protected boolean field_22762;     // hovered (updated each render)
    private boolean focused;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() { return x; }

    public int method_46427() { return y; }

    public int method_25368() { return field_22758; }

    public int method_25364() { return field_22759; }

    public int method_55442() { return x + field_22758; }

    public int method_55443() { return y + field_22759; }

    public void method_55444(int width, int height, int x, int y) {
        this.field_22758 = width;
        this.field_22759 = height;
        this.x = x;
        this.y = y;
    }

    public class_2561 method_25369() { return message; }

    public void method_25355(class_2561 message) { this.message = message; }

    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }

    public boolean method_49606() { return field_22762; }

    @Override public boolean method_25370() { return focused; }

    @Override public void method_25365(boolean focused) { this.focused = focused; }

    @Override public boolean method_25405(double mx, double my) {
        return field_22763 && field_22764 && mx >= x && my >= y && mx < x + field_22758 && my < y + field_22759;
    }

    @Override public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        field_22762 = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(context, mouseX, mouseY, delta);
        if (field_22762 && tooltip != null)
            context.method_71274(FONT.method_1728(tooltip.text(), 170), mouseX, mouseY);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** Left clicks inside an active, visible widget reach onClick. */
    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.comp_4800().comp_4801() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) return false;
        // The game plays the button click sound before onClick, but this stub plays none.
        method_25348(click, doubled);
        return true;
    }

    public void method_25348(class_11909 click, boolean doubled) {}
}
