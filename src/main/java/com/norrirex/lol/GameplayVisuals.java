package com.norrirex.lol;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;
import net.minecraft.class_9779;

/** Projectile motion shared by the visual helpers, and the "Arrows" module. */
final class GameplayVisuals {
    private static final double DRAG = 0.99;

    private GameplayVisuals() {
    }

    static void register(List<NorrirexLol.NorrirexModule> modules) {
        modules.add(new Arrows());
    }

    /**
     * One tick of a projectile's velocity in air: thrown items lose gravity before drag, arrows and
     * other projectiles get drag first and then lose gravity.
     */
    static class_243 nextVelocity(class_243 velocity, double gravity, boolean thrown) {
        return thrown
                ? new class_243(velocity.field_1352 * DRAG, (velocity.field_1351 - gravity) * DRAG, velocity.field_1350 * DRAG)
                : new class_243(velocity.field_1352 * DRAG, velocity.field_1351 * DRAG - gravity, velocity.field_1350 * DRAG);
    }

    /** Small pointers around the crosshair, each toward another player within Range. */
    private static final class Arrows extends NorrirexLol.NorrirexModule {
        private static final int RADIUS = 24;

        Arrows() {
            super("Arrows", "Point around the crosshair toward nearby players", NorrirexLol.Category.RENDER);
            addSetting(new NorrirexLol.Setting("Range", 32, 8, 128, 8));
        }

        @Override public void onRender(class_332 ctx, class_9779 ticks, class_310 mc) {
            class_746 self = mc.field_1724;
            if (self == null || mc.field_1687 == null || mc.field_1755 != null) return;
            double range = settings.get(0).value;
            int cx = ctx.method_51421() / 2, cy = ctx.method_51443() / 2;
            for (class_1657 player : mc.field_1687.method_18456()) {
                if (player == self || !player.method_5805() || player.method_7325()) continue;
                double dx = player.method_23317() - self.method_23317(), dz = player.method_23321() - self.method_23321();
                if (dx * dx + dz * dz > range * range) continue;
                // 0 is straight ahead and positive is to the right, as yaw turns.
                double bearing = Math.toRadians(class_3532.method_15393((float) Math.toDegrees(Math.atan2(-dx, dz)) - self.method_36454()));
                int x = cx + (int) Math.round(Math.sin(bearing) * RADIUS);
                int y = cy - (int) Math.round(Math.cos(bearing) * RADIUS);
                ctx.method_25294(x - 2, y - 2, x + 2, y + 2, Friends.isFriend(player) ? -7226881 : -1727108);
            }
        }
    }
}
