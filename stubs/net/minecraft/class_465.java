// Stand-in for the game's HandledScreen (class_465): a container screen over a screen handler; slot clicks go to the interaction manager.
package net.minecraft;

import com.norrirex.lol.mixin.InventoryHoverAccess;

public abstract class class_465<T extends class_1703> extends class_437 implements InventoryHoverAccess {
    protected final T field_2797;
    protected class_2561 field_29347; // player inventory label, or null when not drawn
    protected int field_2792 = 176;         // background width
    protected int field_2779 = 166;         // background height
    protected int field_2776;               // left
    protected int field_2800;               // top
    protected int field_25267 = 8;          // title x
    protected class_1735 field_2787;        // slot under the mouse at the last render/lookup

    /**
     * The inventory argument is ignored; the game reads the inventory label from that inventory's
     * display name.
     */
    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_29347 = class_2561.method_48321("container.inventory", "Inventory");
    }

    public T method_17577() { return field_2797; }

    @Override protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    /** The enabled slot whose 16x16 area (plus a 1 px rim) holds the point, or null. */
    public class_1735 method_64240(double mx, double my) {
        for (class_1735 slot : field_2797.field_7761) {
            double sx = mx - field_2776 - slot.field_7873, sy = my - field_2800 - slot.field_7872;
            if (slot.method_7682() && sx >= -1 && sy >= -1 && sx < 17 && sy < 17) return slot;
        }
        return null;
    }

    @Override public class_1735 norrirex$slotAt(double mouseX, double mouseY) { return method_64240(mouseX, mouseY); }

    /** The hovered slot, refreshed from the current cursor as the per-frame render would. */
    @Override public class_1735 norrirex$focusedSlot() {
        if (field_22787 != null)
            field_2787 = method_64240(field_22787.field_1729.method_68879(field_22787.method_22683()),
                    field_22787.field_1729.method_68883(field_22787.method_22683()));
        return field_2787;
    }

    /**
     * Only flat color fills are drawn here; in the game each subclass draws its own background,
     * usually from a texture.
     */
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, 0xFFC6C6C6);
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27535(field_22793, field_22785, field_2776 + field_25267, field_2800 + 6, 0xFF404040);
        if (field_29347 != null)
            context.method_27535(field_22793, field_29347, field_2776 + 8, field_2800 + field_2779 - 94, 0xFF404040);
        field_2787 = method_64240(mouseX, mouseY);
        for (class_1735 slot : field_2797.field_7761) {
            if (!slot.method_7682()) continue;
            int sx = field_2776 + slot.field_7873, sy = field_2800 + slot.field_7872;
            if (slot == field_2787) context.method_25294(sx, sy, sx + 16, sy + 16, 0x80FFFFFF);
            context.method_51427(slot.method_7677(), sx, sy);
            context.method_51431(field_22793, slot.method_7677(), sx, sy);
        }
        class_1799 cursor = field_2797.method_34255();
        if (!cursor.method_7960()) {
            context.method_51427(cursor, mouseX - 8, mouseY - 8);
            context.method_51431(field_22793, cursor, mouseX - 8, mouseY - 8);
        } else if (field_2787 != null && !field_2787.method_7677().method_7960()) {
            context.method_71274(field_22793.method_1728(field_2787.method_7677().method_7964(), 170), mouseX, mouseY);
        }
    }

    /** Widgets first; then left/right clicks on a slot (shift: quick move) or outside the panel (-999). */
    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        // The doubled flag is ignored and dragging is not handled here; the game turns a double
        // click into a collect-all action and spreads stacks on drags.
        if (super.method_25402(click, doubled)) return true;
        double mx = click.comp_4798(), my = click.comp_4799();
        int button = click.comp_4800().comp_4801();
        if (button > 1) return false;
        class_1735 slot = method_64240(mx, my);
        boolean outside = mx < field_2776 || my < field_2800 || mx >= field_2776 + field_2792 || my >= field_2800 + field_2779;
        if (slot == null && !outside) return false;
        boolean shift = (click.comp_4800().comp_4802() & 1) != 0;
        method_2383(slot, -999, button, slot != null && shift ? class_1713.field_7794 : class_1713.field_7790);
        return true;
    }

    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 action) {
        if (slot != null) slotId = slot.field_7874;
        field_22787.field_1761.method_2906(field_2797.field_7763, slotId, button, action, field_22787.field_1724);
    }

    /** Escape or the inventory key close; hotbar keys 1-9 swap the hovered slot with that hotbar slot. */
    @Override public boolean method_25404(class_11908 input) {
        // Only the inventory key and the nine hotbar keys are handled here; the game also reacts
        // to the drop key and the offhand swap key over the hovered slot.
        if (super.method_25404(input)) return true;
        class_315 options = field_22787.field_1690;
        if (options.field_1822.method_1417(input)) {
            method_25419();
            return true;
        }
        class_1735 hovered = norrirex$focusedSlot();
        if (hovered == null || !field_2797.method_34255().method_7960()) return false;
        for (int i = 0; i < 9; i++) {
            if (options.field_1852[i].method_1417(input)) {
                method_2383(hovered, hovered.field_7874, i, class_1713.field_7791);
                return true;
            }
        }
        return false;
    }

    @Override public boolean method_25421() { return false; }

    /** Closing goes through the player, which drops back to its own handler and clears the screen. */
    @Override public void method_25419() {
        if (field_22787.field_1724 != null) field_22787.field_1724.method_7346();
        if (field_22787.field_1755 == this) field_22787.method_1507(null);
    }
}
