/*
 * Registers five HUD modules and feeds three of them from attack, damage and entity-load hooks.
 * The render methods then draw small panels from the state those hooks leave behind. onAttack
 * writes the last living target, a reach distance and the duel opponent into the shared static
 * TARGET, REACH and DUEL instances. onDamage and the ENTITY_LOAD listener count hits and potions
 * into DUEL's counter. Each onRender gets a position from HudLayout.next through panel and writes
 * text through line. Staleness is judged by comparing the local player's field_6012 with a value
 * stored at attack time.
 */
package com.norrirex.lol;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1686;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3966;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_8110;
import net.minecraft.class_8111;
import net.minecraft.class_8143;
import net.minecraft.class_9779;

/** Target inspection, reach feedback, duel counters, a compact radar and a running-module list. */
public final class InfoOverlays {
    private static final int INK = -1118480, MUTED = -5655872, ACCENT = -7482176;
    private static final int PANEL = -535291102;

    /**
     * These three are static fields because the static hooks below write into them directly; Radar
     * and TextGui need no outside input, so register creates them inline.
     */
    private static final TargetInfo TARGET = new TargetInfo();
    private static final ReachDisplay REACH = new ReachDisplay();
    private static final DuelInfo DUEL = new DuelInfo();

    private InfoOverlays() {}

    static void register(List<NorrirexLol.NorrirexModule> modules) {
        modules.addAll(List.of(TARGET, REACH, DUEL, new Radar(), new TextGui()));

        // For each loaded class_1686 entity, this only acts while Duel Info runs, the entity is in
        // the current world and DUEL is bound to the current local player. It hands recordPotion
        // the entity's and owner's method_5667 values plus the local player's, and the local
        // field_6012.
        ClientEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (!DUEL.isRunning() || !(entity instanceof class_1686 potion)) return;
            class_310 mc = class_310.method_1551();
            class_746 self = mc.field_1724;
            // Because of the DUEL.player check, potions are only counted after onAttack or
            // onDamage has bound the counter to this player object.
            if (self == null || mc.field_1687 != world || DUEL.player != self) return;
            if (potion.method_24921() instanceof class_1657 owner) DUEL.counter.recordPotion(
                entity.method_5667(), owner.method_5667(), self.method_5667(), self.field_6012);
        });
    }

    /**
     * Returns at once unless one of the three listening modules runs. It acts only for attacks by
     * the local player in the loaded world, and not while self.method_7325() is true.
     */
    public static void onAttack(class_1657 player, class_1297 target) {
        if (!TARGET.isRunning() && !REACH.isRunning() && !DUEL.isRunning()) return;
        class_310 mc = class_310.method_1551();
        class_746 self = mc.field_1724;
        if (self == null || self != player || mc.field_1687 != target.method_73183() || self.method_7325()) return;
        // Non-living targets are skipped here but still feed Reach Display below.
        if (TARGET.isRunning() && target instanceof class_1309 living) {
            TARGET.target = living;
            TARGET.attackedAt = self.field_6012;
        }
        if (REACH.isRunning()) {
            class_243 eye = self.method_33571();
            // Uses the crosshair hit point when the hit result names this same target, giving the
            // eye-to-point distance.
            if (mc.field_1765 instanceof class_3966 hit
                    && hit.method_17782() == target) {
                REACH.measure(eye.method_1022(hit.method_17784()));
            } else {
                // Otherwise takes the square root of the box measure against the eye, so
                // method_49271 is treated as a squared distance.
                REACH.measure(Math.sqrt(target.method_5829().method_49271(eye)));
            }
            // Storing the player object as well as the time lets onRender hide the value when the
            // local player object is a different instance.
            REACH.attackedAt = self.field_6012;
            REACH.player = self;
        }
        // bind resets the counter whenever the stored player object differs from self, so stats
        // never carry over between player instances.
        if (DUEL.isRunning() && target instanceof class_1657 other && other != self) {
            DUEL.bind(self);
            DUEL.counter.focus(other.method_5667(), self.field_6012);
            DUEL.opponentName = other.method_5477().getString();
        }
    }

    public static void onDamage(class_8143 event) {
        // Only direct hits, where the cause is also the direct source.
        if (!DUEL.isRunning() || event.comp_1269() != event.comp_1270()) return;
        class_6880<class_8110> type = event.comp_1268();
        // Events of any other damage type than these three are ignored.
        if (!type.method_40225(class_8111.field_42320) && !type.method_40225(class_8111.field_52431)
            && !type.method_40225(class_8111.field_63287)) return;
        class_310 mc = class_310.method_1551();
        class_746 self = mc.field_1724;
        if (self == null || mc.field_1687 == null || self.method_7325()) return;
        // Outgoing when the source id is the local player; otherwise comp_1267 must be the local
        // player, so events between two other entities are dropped.
        boolean outgoing = event.comp_1269() == self.method_5628();
        if (!outgoing && event.comp_1267() != self.method_5628()) return;
        // Looks up the opposite side of the event by entity id; only a player other than self is
        // counted.
        class_1297 other = mc.field_1687.method_8469(outgoing ? event.comp_1267() : event.comp_1269());
        if (!(other instanceof class_1657 player) || player == self) return;
        DUEL.bind(self);
        // The shown opponent name only changes when recordHit returns true.
        if (DUEL.counter.recordHit(player.method_5667(), outgoing, self.field_6012)) DUEL.opponentName = player.method_5477().getString();
    }

    private record Panel(int x, int y, int width) {}

    /**
     * Returns null when HudLayout.next gives no position, and every caller then skips drawing.
     */
    private static Panel panel(class_332 ctx, int width, int height) {
        int[] pos = HudLayout.next(ctx, width, height);
        if (pos == null) return null;
        ctx.method_25294(pos[0], pos[1], pos[0] + width, pos[1] + height, PANEL);
        return new Panel(pos[0], pos[1], width);
    }

    /**
     * Prefixes the key with "kingerlol.info." and returns the translated text with args filled in.
     */
    private static String tr(String key, Object... args) {
        return class_2561.method_43469("kingerlol.info." + key, args).getString();
    }

    /**
     * Keeps 4 px padding on each side: a 132-wide panel allows 124 px. Wider text is cut to 124
     * minus the ellipsis width, then "…" is appended so the result still fits.
     */
    private static void line(class_332 ctx, class_310 mc, Panel panel, int y, String text, int color) {
        int available = panel.width - 8;
        if (mc.field_1772.method_1727(text) > available) {
            text = mc.field_1772.method_27523(text, available - mc.field_1772.method_1727("…")) + "…";
        }
        // Right-align for right-to-left languages.
        int x = class_2477.method_10517().method_29428()
            ? panel.x + panel.width - 4 - mc.field_1772.method_1727(text) : panel.x + 4;
        ctx.method_25303(mc.field_1772, text, x, panel.y + y, color);
    }

    private static final class TargetInfo extends NorrirexLol.NorrirexModule {
        /**
         * Icons are drawn 18 px apart in this order, so six slots take 108 of the 124 px
         * available.
         */
        private static final class_1304[] EQUIPMENT = {class_1304.field_6173, class_1304.field_6171,
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
        private class_1309 target;
        private int attackedAt;

        TargetInfo() {
            super("Target Info", "Shows the last attacked target, health and visible equipment", NorrirexLol.Category.RENDER);
        }

        @Override public void onDisable() { target = null; }

        @Override public void onRender(class_332 ctx, class_9779 ticks, class_310 mc) {
            class_746 self = mc.field_1724;
            if (target == null || self == null) return;
            // Also clears the target when the counter is below attackedAt, which happens if it
            // went backwards, and once it is more than 100 past the attack.
            if (target.method_31481() || target.method_73183() != mc.field_1687
                || self.field_6012 < attackedAt || self.field_6012 - attackedAt > 100) { target = null; return; }
            Panel panel = panel(ctx, 132, 45);
            if (panel == null) return;
            line(ctx, mc, panel, 3, target.method_5477().getString(), INK);
            float max = target.method_6063(), health = target.method_6032();
            line(ctx, mc, panel, 14, tr("health", Math.round(health), Math.round(max),
                target.method_6096()), MUTED);
            ctx.method_25294(panel.x + 4, panel.y + 24, panel.x + panel.width - 4, panel.y + 26, -11973035);
            // Bar width is the inner width times health over max, clamped to 0..1, with max
            // floored at 1 to avoid dividing by zero. Example: 10 of 20 health gives 124 × 0.5 =
            // 62 px.
            int bar = Math.round((panel.width - 8) * class_3532.method_15363(health / Math.max(max, 1.0F), 0.0F, 1.0F));
            if (bar > 0) ctx.method_25294(panel.x + 4, panel.y + 24, panel.x + 4 + bar, panel.y + 26, ACCENT);
            for (int i = 0; i < EQUIPMENT.length; i++) {
                class_1799 stack = target.method_6118(EQUIPMENT[i]);
                if (!stack.method_7960()) ctx.method_51427(stack, panel.x + 4 + i * 18, panel.y + 28);
            }
        }
    }

    private static final class ReachDisplay extends NorrirexLol.NorrirexModule {
        private class_746 player;
        private String distance;
        private int attackedAt;

        /**
         * Locale.ROOT keeps a dot as decimal separator in every language; 3.14159 becomes "3.14".
         */
        private void measure(double blocks) { distance = String.format(Locale.ROOT, "%.2f", blocks); }

        ReachDisplay() {
            super("Reach Display", "Measures the distance from your eyes to your last melee attack", NorrirexLol.Category.RENDER);
        }

        @Override public void onDisable() { player = null; }

        @Override public void onRender(class_332 ctx, class_9779 ticks, class_310 mc) {
            // The reading stays visible for at most 80 counter steps after the last attack.
            if (player == null || player != mc.field_1724 || player.field_6012 < attackedAt
                || player.field_6012 - attackedAt > 80) return;
            Panel panel = panel(ctx, 112, 15);
            if (panel != null) line(ctx, mc, panel, 4, tr("reach", distance), INK);
        }
    }

    private static final class DuelInfo extends NorrirexLol.NorrirexModule {
        private final DuelCounter counter = new DuelCounter();
        private class_746 player;
        private String opponentName;

        DuelInfo() {
            super("Duel Info", "Counts observed melee damage events and thrown potions in your current duel", NorrirexLol.Category.RENDER);
        }

        /**
         * Resets the counter only when the player object changes, so repeated calls in the same
         * duel keep accumulating.
         */
        void bind(class_746 p) {
            if (player != p) {
                counter.reset();
                player = p;
            }
        }

        /**
         * Clears counter, player and name so re-enabling starts from an empty duel.
         */
        @Override public void onDisable() {
            counter.reset();
            player = null;
            opponentName = null;
        }

        @Override public void onRender(class_332 ctx, class_9779 ticks, class_310 mc) {
            // Hidden once counter.active reports the duel as over for the current counter value.
            if (player == null || player != mc.field_1724 || !counter.active(player.field_6012)) return;
            Panel panel = panel(ctx, 154, 36);
            if (panel == null) return;
            line(ctx, mc, panel, 3, tr("duel", opponentName), INK);
            line(ctx, mc, panel, 14, tr("hits", counter.outgoingHits(), counter.incomingHits()), MUTED);
            line(ctx, mc, panel, 25, tr("potions", counter.ownPotions(), counter.theirPotions()), MUTED);
        }
    }

    private static final class Radar extends NorrirexLol.NorrirexModule {
        Radar() {
            super("Radar", "North-up radar for nearby players in the loaded world", NorrirexLol.Category.RENDER);
            addSetting(new NorrirexLol.Setting("Range", 48, 8, 128, 8));
        }

        @Override public void onRender(class_332 ctx, class_9779 ticks, class_310 mc) {
            class_746 self = mc.field_1724;
            if (self == null || mc.field_1687 == null) return;
            Panel panel = panel(ctx, 83, 91);
            if (panel == null) return;
            // Centre x 41 leaves 41 px on each side of the 1 px axis in an 83-wide panel. Centre y
            // 51 minus radius 35 leaves 16 px above the circle for the header line.
            int cx = panel.x + 41, cy = panel.y + 51, radius = 35;
            ctx.method_25294(cx, cy - radius, cx + 1, cy + radius + 1, -12168869);
            ctx.method_25294(cx - radius, cy, cx + radius + 1, cy + 1, -12168869);
            line(ctx, mc, panel, 3, tr("radar", (int) settings.get(0).value), MUTED);
            double range = settings.get(0).value;
            for (class_1657 player : mc.field_1687.method_18456()) {
                if (player == self || !player.method_5805() || player.method_7325()) continue;
                double dx = player.method_23317() - self.method_23317(), dz = player.method_23321() - self.method_23321();
                // Compares squared distances, so players outside the range circle are skipped
                // without a square root.
                if (dx * dx + dz * dz > range * range) continue;
                // Scales world offsets into the 35 px radius, with +z drawn downward. Example:
                // range 48 and dx 24 give 24/48 × 35 = 17.5, which rounds to 18 px right of
                // centre.
                int x = cx + (int) Math.round(dx / range * radius), y = cy + (int) Math.round(dz / range * radius);
                // Friends take precedence over the method_5722 check; any other player gets the
                // last colour.
                int color = Friends.isFriend(player) ? -7226881
                    : self.method_5722(player) ? ACCENT : -1727108;
                ctx.method_25294(x - 1, y - 1, x + 2, y + 2, color);
            }
            // The heading dot sits 3 px from centre: yaw 0 puts it 3 px below, yaw 90 puts it 3 px
            // left.
            double yaw = Math.toRadians(self.method_36454());
            int headX = cx - (int) Math.round(3 * Math.sin(yaw));
            int headY = cy + (int) Math.round(3 * Math.cos(yaw));
            ctx.method_25294(headX, headY, headX + 2, headY + 2, -66576);
            ctx.method_25294(cx - 1, cy - 1, cx + 2, cy + 2, -66576);
        }
    }

    private static final class TextGui extends NorrirexLol.NorrirexModule {
        private final List<String> running = new ArrayList<>();
        private record Entry(NorrirexLol.NorrirexModule module, String label) {}
        private final List<Entry> alphabetical = new ArrayList<>();
        private class_2477 language;

        TextGui() {
            super("Text GUI", "Lists currently running modules and pages through longer lists", NorrirexLol.Category.RENDER);
            addSetting(new NorrirexLol.Setting("Rows", 7, 3, 16, 1));
        }

        @Override public void onTick(class_310 mc, class_746 self) {
            running.clear();
            class_2477 current = class_2477.method_10517();
            // The sorted list is rebuilt only when the language object changes or the module count
            // differs, since labels come from ModuleDirectory.name and may change with the
            // language.
            if (current != language || alphabetical.size() != NorrirexLol.MODULES.size()) {
                alphabetical.clear();
                for (NorrirexLol.NorrirexModule module : NorrirexLol.MODULES) {
                    alphabetical.add(new Entry(module, ModuleDirectory.name(module.name)));
                }
                alphabetical.sort(Comparator.comparing(Entry::label, String.CASE_INSENSITIVE_ORDER));
                language = current;
            }
            // running inherits the alphabetical order and is refilled every tick.
            for (Entry entry : alphabetical) {
                if (entry.module().isRunning()) running.add(entry.label());
            }
        }

        @Override public void onDisable() { running.clear(); }

        @Override public void onRender(class_332 ctx, class_9779 ticks, class_310 mc) {
            if (running.isEmpty() || mc.field_1724 == null) return;
            // Rows are capped by the number running, so short lists shrink the panel.
            int rows = Math.min((int) settings.get(0).value, running.size());
            // Ceiling division: 10 running with 7 rows gives (10 + 6) / 7 = 2 pages.
            int pages = (running.size() + rows - 1) / rows;
            // The page advances every 60 counter steps. Example: 130 / 60 = 2, and floorMod(2, 2)
            // = 0 shows page 1.
            int page = Math.floorMod(mc.field_1724.field_6012 / 60, pages);
            Panel panel = panel(ctx, 119, 16 + 10 * rows);
            if (panel == null) return;
            String title = pages == 1 ? tr("running", running.size()) : tr("page", page + 1, pages);
            line(ctx, mc, panel, 3, title, ACCENT);
            int start = page * rows;
            for (int i = start; i < Math.min(start + rows, running.size()); i++) {
                line(ctx, mc, panel, 15 + 10 * (i - start), running.get(i), INK);
            }
        }
    }
}
