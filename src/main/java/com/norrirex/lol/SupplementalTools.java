/*
 * Adds two client modules: a projectile warning panel and an automatic water-bucket clutch.
 * Indicators simulates nearby projectiles forward tick by tick on each game tick and keeps the
 * soonest one predicted to enter a padded box around the player; onRender reads that stored Threat
 * to draw a direction and a time estimate. WaterClutch checks many conditions each tick while the
 * player falls, finds the reachable floor below, turns toward its top face and uses the held water
 * bucket. Its attempts and retryAt fields cap tries per fall, and they reset on landing, rising or
 * entering water.
 */
package com.norrirex.lol;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_12206;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_1682;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3855;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

final class SupplementalTools {
    /**
     * Kept in a static field so conflictsWithMace can match the exact registered instance by
     * identity.
     */
    private static final WaterClutch WATER = new WaterClutch();

    private SupplementalTools() {
    }

    static void register(List<NorrirexLol.NorrirexModule> out) {
        out.addAll(List.of(new Indicators(), WATER));
    }

    /**
     * Reference comparison, so only the instance held in WATER matches; any other module, or a
     * second WaterClutch, does not.
     */
    static boolean conflictsWithMace(NorrirexLol.NorrirexModule module) {
        return module == WATER;
    }

    /**
     * source is the projectile position when predicted, ticks is the fractional tick count until
     * it enters the volume, and distance is the player's distance to it.
     */
    private record Threat(class_243 source, double ticks, double distance) {
    }

    /**
     * Order must match the sector index from bearing, which grows clockwise from straight ahead,
     * so index 2 is right and index 6 is left.
     */
    private static final String[] DIRECTIONS = {
            "front", "front_right", "right", "back_right", "back", "back_left", "left", "front_left"
    };

    // Maps an offset to one of eight 45-degree sectors relative to the camera yaw.
    static int bearing(class_243 offset, double yaw) {
        // atan2(-x, z) gives the yaw that would face the offset, so subtracting the camera yaw
        // leaves 0 for straight ahead. Example: a relative angle of 90 gives floor(112.5 / 45) =
        // 2, "right", and -90 gives floor(-1.5) = -2, which floorMod turns into 6, "left";
        // floorMod also folds angles past 360.
        double angle = Math.toDegrees(Math.atan2(-offset.field_1352, offset.field_1350)) - yaw;
        return Math.floorMod((int) Math.floor((angle + 22.5) / 45.0), 8);
    }

    // Fraction of the segment towards unobstructedEnd at which the volume is entered, or NaN if it is not.
    static double entryTime(class_238 volume, class_243 start, class_243 end, class_243 unobstructedEnd) {
        // The fraction is measured against the full unobstructed step, so a segment clipped at a
        // wall still reports its share of the tick; zero-length steps return NaN instead of
        // dividing by almost zero.
        double length = start.method_1022(unobstructedEnd);
        if (length < 1.0e-7) return Double.NaN;
        // A start already inside counts as entry at 0 only when the motion points toward the box
        // centre (positive dot product); a shot moving away is ignored.
        if (volume.method_1006(start)) return end.method_1020(start).method_1026(volume.method_1005().method_1020(start)) > 0 ? 0 : Double.NaN;
        // The box ray test gives the first crossing point, and its distance from start over length
        // is the entry fraction. Example: a 2-block step entered after 0.5 blocks gives 0.25.
        return volume.method_992(start, end).map(point -> start.method_1022(point) / length).orElse(Double.NaN);
    }

    private static final class Indicators extends NorrirexLol.NorrirexModule {
        private final NorrirexLol.Setting margin = new NorrirexLol.Setting("Alert Margin", 1.0, 0.0, 3.0, 0.25);
        private final NorrirexLol.Setting horizon = new NorrirexLol.Setting("Forecast Ticks", 16.0, 4.0, 24.0, 2.0);
        /**
         * Rebuilt on every tick and read by onRender; null means nothing to draw.
         */
        private Threat threat;

        Indicators() {
            super("Indicators", "Shows the direction and estimated arrival of the nearest incoming projectile threat", NorrirexLol.Category.RENDER);
            addSetting(margin);
            addSetting(horizon);
        }

        @Override
        public void onDisable() {
            threat = null;
        }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            // Cleared before the guards so an early return never leaves a stale warning on screen.
            threat = null;
            if (mc.field_1755 != null || mc.field_1687 == null || mc.method_1560() != player || RenderModules.freecamActive()) {
                return;
            }
            // The margin setting pads the player's box on every side, so larger values warn about
            // near misses too.
            class_238 volume = player.method_5829().method_1014(margin.value);
            // Scans a 48-block area for moving projectiles of three kinds that the player does not
            // own, are alive and are not in water; a squared speed above 0.004 means more than
            // about 0.063 blocks per tick.
            List<class_1676> projectiles = mc.field_1687.method_8390(
                    class_1676.class,
                    player.method_5829().method_1014(48.0),
                    entity -> entity.method_24921() != player
                            && entity.method_5805()
                            && !entity.method_5799()
                            && entity.method_18798().method_1027() > 0.004
                            && (entity instanceof class_1665 || entity instanceof class_1682 || entity instanceof class_3855)
            );
            // Nearest first, and only the first 16 are simulated, which bounds the per-tick cost
            // when many projectiles are in range.
            projectiles.sort(Comparator.comparingDouble(player::method_5858));
            for (int i = 0; i < Math.min(16, projectiles.size()); i++) {
                class_1676 shot = projectiles.get(i);
                double ticks = arrival(mc.field_1687, shot, volume, (int) horizon.value);
                // Keeps the lowest arrival time, not the nearest projectile, because a distant
                // fast shot can arrive first.
                if (Double.isFinite(ticks) && (threat == null || ticks < threat.ticks)) {
                    threat = new Threat(shot.method_73189(), ticks, player.method_5739(shot));
                }
            }
        }

        /**
         * Steps the projectile for up to maxTicks ticks and returns tick plus entry fraction, or
         * NaN when it never enters the volume, hits a block first, or reaches a cell that is out
         * of height, unloaded or holds fluid.
         */
        private static double arrival(class_638 world, class_1676 shot, class_238 volume, int maxTicks) {
            class_243 pos = shot.method_73189();
            class_243 velocity = shot.method_18798();
            boolean thrown = shot instanceof class_1682;
            for (int tick = 0; tick < maxTicks; tick++) {
                // Projectiles of the class_3855 kind gain their normalized velocity times the
                // field_51893 value, then keep 95% of the result; all others get their next
                // velocity from GameplayVisuals.nextVelocity using the projectile's gravity value.
                class_243 next = shot instanceof class_3855 fire
                        ? velocity.method_1019(velocity.method_1029().method_1021(fire.field_51893)).method_1021(0.95)
                        : GameplayVisuals.nextVelocity(velocity, shot.method_56989(), thrown);
                // Thrown and class_3855 projectiles move by the updated velocity this tick, while
                // the rest move by the old one and update afterwards, so the same start can give
                // different paths.
                class_243 end = pos.method_1019(thrown || shot instanceof class_3855 ? next : velocity);
                class_2338 cell = class_2338.method_49638(end);
                if (world.method_31601(cell.method_10264()) || !world.method_22340(cell) || !world.method_8316(cell).method_15769()) return Double.NaN;
                class_3965 hit = world.method_17742(new class_3959(pos, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, shot));
                // When a block is hit, the segment is cut at the hit point, but the fraction still
                // uses the full step length. Example: entry 0.4 of the way through tick 3 returns
                // 3.4.
                double time = entryTime(volume, pos, hit.method_17783() == class_239.class_240.field_1332 ? hit.method_17784() : end, end);
                if (Double.isFinite(time)) return tick + time;
                // A block hit without entering the volume ends the flight, so no later tick is
                // tried.
                if (hit.method_17783() == class_239.class_240.field_1332) return Double.NaN;
                pos = end;
                velocity = next;
            }
            return Double.NaN;
        }

        @Override
        public void onRender(class_332 ctx, class_9779 tickCounter, class_310 mc) {
            if (threat == null || mc.field_1724 == null || mc.field_1755 != null) return;
            // HudLayout.next hands out a 142 by 26 slot at the returned x and y, or null when no
            // slot is left, and then nothing is drawn.
            int[] xy = HudLayout.next(ctx, 142, 26);
            if (xy == null) return;
            // The offset runs from the player to where the projectile was during the last tick,
            // and it is rotated by the camera yaw, so the label stays right in third person as
            // well.
            int dir = bearing(threat.source.method_1020(mc.field_1724.method_73189()), mc.field_1773.method_19418().method_19330());
            class_2561 direction = class_2561.method_43471("kingerlol.indicator." + DIRECTIONS[dir]);
            ctx.method_25294(xy[0], xy[1], xy[0] + 142, xy[1] + 26, 0xE01C1D23);
            ctx.method_27535(mc.field_1772, class_2561.method_43469("kingerlol.indicator.warning", direction), xy[0] + 4, xy[1] + 3, 0xFFFFC38A);
            // Ticks become seconds at 20 per tick; 13 ticks shows "0.7". Locale.ROOT keeps the dot
            // as decimal separator whatever the system locale.
            ctx.method_27535(mc.field_1772, class_2561.method_43469("kingerlol.indicator.estimate", Math.round(threat.distance), String.format(Locale.ROOT, "%.1f", threat.ticks / 20.0)), xy[0] + 4, xy[1] + 15, 0xFFE3DFE1);
        }
    }

    /**
     * Clearance is the height above the floor hit. Example: fallen 2.5, 2 blocks left, minimum 4
     * gives 4.5 >= 4, so water is wanted; a speed of -0.2 or NaN clearance is rejected.
     */
    static boolean needsWater(double fallDistance, double verticalSpeed, double minFall, double clearance) {
        return Double.isFinite(clearance) && clearance >= 0
                && verticalSpeed < -0.25
                && fallDistance > 0
                && fallDistance + clearance >= minFall;
    }

    /**
     * At most three uses per fall, and only once the player's age reaches retryAt.
     */
    static boolean mayTryClutch(int attempts, int age, int retryAt) {
        return attempts < 3 && age >= retryAt;
    }

    private static final class WaterClutch extends NorrirexLol.NorrirexModule {
        private final NorrirexLol.Setting minFall = new NorrirexLol.Setting("Minimum Drop", 4.0, 3.0, 12.0, 0.5);
        /**
         * attempts counts uses in the current fall and retryAt is the earliest player age for the
         * next one; resetFall sets both back to zero.
         */
        private int attempts;
        private int retryAt;

        WaterClutch() {
            super("MLG", "Uses a selected water bucket on reachable ground during a fall", NorrirexLol.Category.MOVEMENT);
            addSetting(minFall);
        }

        private void resetFall() {
            attempts = 0;
            retryAt = 0;
        }

        @Override
        public void onDisable() {
            resetFall();
        }

        @Override
        public void onTick(class_310 mc, class_746 p) {
            // Landing, rising or touching water ends the fall, so the next drop gets a fresh three
            // attempts.
            if (p.method_24828() || p.method_18798().field_1351 >= 0 || p.method_5799()) resetFall();
            // Any failed condition skips this tick: no screen open, the camera on the player, no
            // freecam or mace use, a plain falling state, the use key not held, and a water bucket
            // in the main hand that is not cooling down.
            if (!mayTryClutch(attempts, p.field_6012, retryAt)
                    || mc.field_1755 != null
                    || mc.field_1687 == null
                    || mc.field_1761 == null
                    || mc.method_1560() != p
                    || RenderModules.freecamActive()
                    || GameplayModules.maceEngaged()
                    || !p.method_5805()
                    || p.method_7325()
                    || !p.method_7294()
                    || p.method_5765()
                    || p.method_31549().field_7479
                    || p.method_6128()
                    || p.method_6101()
                    || p.method_5771()
                    || p.method_5799()
                    || p.method_6115()
                    || p.method_24828()
                    || p.method_18798().field_1351 >= -0.25
                    || mc.field_1690.field_1904.method_1434()
                    || !p.method_6047().method_31574(class_1802.field_8705)
                    || p.method_7357().method_7904(p.method_6047())) {
                return;
            }
            class_243 velocity = p.method_18798();
            class_243 eye = p.method_33571();
            double reach = p.method_55754();
            // Moves the probe one tick ahead horizontally and 0.04 up, so the downward ray starts
            // where the player is about to be and above the floor it might be touching.
            class_243 start = p.method_73189().method_1031(velocity.field_1352, 0.04, velocity.field_1350);
            // Casts straight down for the interaction reach, ignoring fluids.
            class_3965 floor = mc.field_1687.method_17742(new class_3959(start, start.method_1031(0.0, -reach, 0.0), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, p));
            // Needs a block top face within reach of the eyes and a drop that passes needsWater;
            // clearance is the feet height minus the hit height.
            if (floor.method_17783() != class_239.class_240.field_1332
                    || floor.method_17780() != class_2350.field_11036
                    || eye.method_1025(floor.method_17784()) > reach * reach
                    || !needsWater(p.field_6017, velocity.field_1351, minFall.value, p.method_23318() - floor.method_17784().field_1351)) {
                return;
            }
            // Water goes into the cell above the floor block, which must be loaded, inside the
            // border and height limits, replaceable, free of fluid, must pass the method_75697
            // check with class_12206, and must accept placement from the held bucket.
            class_2338 landing = floor.method_17777().method_10084();
            if (!mc.field_1687.method_22340(landing)
                    || !mc.field_1687.method_8621().method_11952(landing)
                    || mc.field_1687.method_31601(landing.method_10264())
                    || !mc.field_1687.method_8320(landing).method_45474()
                    || !mc.field_1687.method_8316(landing).method_15769()
                    || mc.field_1687.method_75728().method_75697(class_12206.field_63755, landing)
                    || !p.method_7343(landing, class_2350.field_11036, p.method_6047())) {
                return;
            }
            // Aims 0.012 below the top surface so the ray ends inside the floor block and hits its
            // top face instead of stopping just short of it.
            class_243 aim = floor.method_17784().method_1031(0.0, -0.012, 0.0);
            // The outline ray from the eyes must reach the same block's top face, so nothing
            // blocks the line of sight.
            class_3965 visible = mc.field_1687.method_17742(new class_3959(eye, aim, class_3959.class_3960.field_17559, class_3959.class_242.field_1348, p));
            if (visible.method_17783() != class_239.class_240.field_1332
                    || !visible.method_17777().equals(floor.method_17777())
                    || visible.method_17780() != class_2350.field_11036) {
                return;
            }
            // Turns the player toward the aim point first, then checks that the crosshair ray from
            // the new rotation still lands on the same top face before using the item.
            NorrirexLol.applyRot(p, NorrirexLol.getRot(eye, aim), 180.0);
            if (!(p.method_5745(reach, 1.0f, false) instanceof class_3965 actualHit)
                    || actualHit.method_17783() != class_239.class_240.field_1332
                    || !actualHit.method_17777().equals(floor.method_17777())
                    || actualHit.method_17780() != class_2350.field_11036) {
                return;
            }
            class_1269 result = mc.field_1761.method_2919(p, class_1268.field_5808);
            // An accepted use ends this fall's attempts by setting 3; otherwise one more try is
            // counted, with a wait of 2 ticks.
            attempts = result.method_23665() ? 3 : attempts + 1;
            retryAt = p.field_6012 + 2;
            // The hand is swung only when the success result names the client as the swing source.
            if (result instanceof class_1269.class_9860 success && success.comp_2909() == class_1269.class_9861.field_52427) {
                p.method_6104(class_1268.field_5808);
            }
        }
    }
}
