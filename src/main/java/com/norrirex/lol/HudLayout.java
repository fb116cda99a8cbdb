package com.norrirex.lol;

import net.minecraft.class_332;

/**
 * Hands out HUD boxes for one frame: top-down in columns from the top-left corner with a 4 px
 * margin and a 2 px gap; a full column opens a new one right of its widest box. The hub resets it
 * once per frame before the modules render, so positions follow module order.
 */
final class HudLayout {
    private static final int MARGIN = 4;
    private static final int GAP = 2;
    private static int x = MARGIN;
    private static int y = MARGIN;
    private static int columnWidth;

    private HudLayout() {
    }

    static void reset() {
        x = MARGIN;
        y = MARGIN;
        columnWidth = 0;
    }

    /** The top-left corner of a free width x height box, or null when none fits. */
    static int[] next(class_332 ctx, int width, int height) {
        int right = ctx.method_51421() - MARGIN;
        int bottom = ctx.method_51443() - MARGIN;
        if (width <= 0 || height <= 0) return null;
        if (y + height > bottom && y > MARGIN) {
            x += columnWidth + GAP;
            y = MARGIN;
            columnWidth = 0;
        }
        if (x + width > right || y + height > bottom) return null;
        int[] pos = {x, y};
        y += height + GAP;
        columnWidth = Math.max(columnWidth, width);
        return pos;
    }
}
