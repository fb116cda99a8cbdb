// Stand-in game: screen input and frame recording helpers for the typed lines.
package standin;

import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

final class Screens {
    private Screens() {}

    static void click(class_437 screen, double x, double y, class_11910 button) {
        class_11909 click = new class_11909(x, y, button);
        screen.method_25402(click, false);
        screen.method_25406(click);
    }

    static class_332 newContext(class_310 mc) {
        return new class_332(mc.method_22683().method_4486(), mc.method_22683().method_4502());
    }

    static void print(class_332 ctx) {
        System.out.println("[frame] " + ctx.drawn().size() + " drawn");
        for (String line : ctx.drawn()) System.out.println("  " + line);
    }
}
