// Stand-in for the game's ScreenHandler (class_1703): slots, a cursor stack, and slot clicks that really move stacks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public abstract class class_1703 {
    /** Receives every stack a THROW click (or a click outside) drops; the start program spawns or prints it. */
    public static BiConsumer<class_1657, class_1799> standinOnThrow = (player, stack) -> { };

    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    private class_1799 cursor = class_1799.field_8037;

    protected class_1703(int syncId) { this.field_7763 = syncId; }

    /** addSlot */
    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    /** Adds the 27 main and 9 hotbar slots of a player inventory (main rows from y, hotbar at hotbarY). */
    protected void standinAddPlayerSlots(class_1661 inventory, int y, int hotbarY) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, 9 + row * 9 + col, 8 + col * 18, y + row * 18));
        for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, col, 8 + col * 18, hotbarY));
    }

    public class_1735 method_7611(int index) { return field_7761.get(index); }

    public class_1799 method_34255() { return cursor; }

    public void method_34254(class_1799 stack) { cursor = stack == null || stack.method_7960() ? class_1799.field_8037 : stack; }

    /** quickMove: shift-click of one slot; returns a copy of the moved stack, EMPTY when nothing moved. */
    public abstract class_1799 method_7601(class_1657 player, int slot);

    /** quickMove between a container part [0, split) and the player part [split, size). */
    protected class_1799 standinQuickMove(int index, int split) {
        class_1735 slot = method_7611(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        boolean moved = index < split ? method_7616(stack, split, field_7761.size(), true) : method_7616(stack, 0, split, false);
        if (!moved) return class_1799.field_8037;
        if (stack.method_7960()) slot.method_7673(class_1799.field_8037);
        return original;
    }

    /** insertItem: merges stack into slots [start, end), then fills empty ones; true if anything moved. */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int k = 0; k < end - start && !stack.method_7960(); k++) {
                class_1735 slot = method_7611(fromLast ? end - 1 - k : start + k);
                class_1799 here = slot.method_7677();
                if (pass == 0 ? here.method_7960() || !class_1799.method_31577(here, stack) : !here.method_7960()) continue;
                int before = stack.method_7947();
                slot.method_32756(stack, before);
                moved |= stack.method_7947() != before;
            }
        }
        return moved;
    }

    /** onSlotClick: applies one click the way the game does. */
    public void method_7593(int index, int button, class_1713 type, class_1657 player) {
        click(index, button, type, player);
        if (cursor.method_7960()) cursor = class_1799.field_8037;
    }

    /**
     * Only PICKUP, QUICK_MOVE, SWAP, THROW, CLONE and PICKUP_ALL are handled, so drag clicks
     * (QUICK_CRAFT) do nothing here, unlike the game.
     */
    private void click(int index, int button, class_1713 type, class_1657 player) {
        class_1661 inv = player.method_31548();
        if (type == class_1713.field_7790 || type == class_1713.field_7794) {
            if (button != 0 && button != 1) return;
            if (index == -999) {
                if (!cursor.method_7960()) standinOnThrow.accept(player, button == 0 ? take() : cursor.method_7971(1));
                return;
            }
            if (index < 0 || index >= field_7761.size()) return;
            class_1735 slot = method_7611(index);
            if (type == class_1713.field_7794) {
                if (!slot.method_7674(player)) return;
                for (class_1799 moved = method_7601(player, index); !moved.method_7960()
                        && moved.method_31574(slot.method_7677().method_7909()); moved = method_7601(player, index)) { }
                return;
            }
            // Bundles and other items with their own click behaviour are not consulted here, while
            // the game lets them handle the click first.
            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) {
                if (!cursor.method_7960()) cursor = slot.method_32756(cursor, button == 0 ? cursor.method_7947() : 1);
            } else if (slot.method_7674(player)) {
                if (cursor.method_7960()) {
                    cursor = slot.method_7671(button == 0 ? stack.method_7947() : (stack.method_7947() + 1) / 2);
                } else if (slot.method_7680(cursor)) {
                    if (class_1799.method_31577(stack, cursor)) {
                        cursor = slot.method_32756(cursor, button == 0 ? cursor.method_7947() : 1);
                    } else if (cursor.method_7947() <= slot.method_7676(cursor)) {
                        slot.method_7673(cursor);
                        cursor = stack;
                    }
                } else if (class_1799.method_31577(stack, cursor)
                        && stack.method_7947() + cursor.method_7947() <= cursor.method_7914()) {
                    cursor.method_7933(slot.method_7671(stack.method_7947()).method_7947());
                }
            }
        } else if (type == class_1713.field_7791) {
            if ((button < 0 || button >= 9) && button != 40 || index < 0 || index >= field_7761.size()) return;
            class_1735 slot = method_7611(index);
            class_1799 other = inv.method_5438(button);
            class_1799 stack = slot.method_7677();
            if (other.method_7960() && stack.method_7960()) return;
            if (other.method_7960()) {
                if (slot.method_7674(player)) {
                    inv.method_5447(button, stack);
                    slot.method_7673(class_1799.field_8037);
                }
            } else if (stack.method_7960() || slot.method_7674(player)) {
                if (!slot.method_7680(other)) return;
                int max = slot.method_7676(other);
                if (other.method_7947() > max) {
                    slot.method_7673(other.method_7971(max));
                    if (!stack.method_7960() && !inv.method_7394(stack)) standinOnThrow.accept(player, stack);
                } else {
                    inv.method_5447(button, stack);
                    slot.method_7673(other);
                }
            }
        } else if (type == class_1713.field_7795) {
            if (!cursor.method_7960() || index < 0 || index >= field_7761.size()) return;
            class_1735 slot = method_7611(index);
            if (!slot.method_7681() || !slot.method_7674(player)) return;
            standinOnThrow.accept(player, slot.method_7671(button == 0 ? 1 : slot.method_7677().method_7947()));
        } else if (type == class_1713.field_7796) {
            if (player.method_68878() && cursor.method_7960() && index >= 0 && index < field_7761.size()
                    && method_7611(index).method_7681()) {
                class_1799 stack = method_7611(index).method_7677();
                cursor = stack.method_46651(stack.method_7914());
            }
        } else if (type == class_1713.field_7793) {
            if (cursor.method_7960() || index < 0 || index >= field_7761.size()) return;
            class_1735 clicked = method_7611(index);
            if (clicked.method_7681() && clicked.method_7674(player)) return;
            for (int pass = 0; pass < 2; pass++) {
                // Slots are scanned front to back for either button, while the game scans from the
                // last slot when button is 1.
                for (class_1735 slot : field_7761) {
                    class_1799 here = slot.method_7677();
                    if (cursor.method_7947() >= cursor.method_7914()) return;
                    if (here.method_7960() || !class_1799.method_31577(here, cursor) || !slot.method_7674(player)
                            || pass == 0 && here.method_7947() == here.method_7914()) continue;
                    cursor.method_7933(slot.method_7671(cursor.method_7914() - cursor.method_7947()).method_7947());
                }
            }
        }
    }

    private class_1799 take() {
        class_1799 all = cursor;
        cursor = class_1799.field_8037;
        return all;
    }

    /** onClosed: the cursor stack goes back into the player inventory, or is dropped. */
    public void method_7595(class_1657 player) {
        class_1799 held = take();
        if (!held.method_7960() && !player.method_31548().method_7394(held)) standinOnThrow.accept(player, held);
    }
}
