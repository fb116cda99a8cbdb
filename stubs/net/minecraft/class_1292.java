// Stand-in for the game's StatusEffectUtil (class_1292): formats an effect's remaining time.
package net.minecraft;

public class class_1292 {
    /** getDurationText: "m:ss" (or "h:mm:ss") of real time at the given tick rate; "**:**" when infinite. */
    public static class_2561 method_5577(class_1293 effect, float multiplier, float tickRate) {
        if (effect.method_48559()) return class_2561.method_43470("**:**");
        int seconds = (int) Math.floor(effect.method_5584() * multiplier / tickRate);
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        // The game writes "01:05" where this stub writes "1:05".
        return class_2561.method_43470(h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s));
    }
}
