/*
 * Adds two world marker modules. Search turns a text list of identifiers into a block set that the
 * BlockScan base queries through updateFilter, matchesBlock, hasTargets and tracers. Explosions
 * collects nearby primed TNT each tick, nearest first, and at render projects a fuse label and an
 * optional ground ring over each one, capping how many it draws.
 */
package com.norrirex.lol;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1541;
import net.minecraft.class_2248;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5575;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

final class WorldMarkers {
  private WorldMarkers() {}

  static void register(List<NorrirexLol.NorrirexModule> modules) {
    modules.add(new Search());
    modules.add(new Explosions());
  }

  /**
   * Splits on commas, semicolons and whitespace, lowercases, and keeps valid ids with a non-empty
   * path in first-seen order without duplicates, stopping at 32. For example, "Diamond_Ore;;
   * diamond_ore stone" yields two ids, because bare names take the default namespace and the
   * repeat collapses. Empty input yields an empty set.
   */
  static Set<class_2960> parseIds(String input) {
    Set<class_2960> ids = new LinkedHashSet<>();
    for (String token : input.strip().split("[,;\\s]+")) {
      if (!token.isEmpty()) {
        class_2960 id = class_2960.method_12829(token.toLowerCase(Locale.ROOT));
        if (id != null && !id.method_12832().isEmpty()) ids.add(id);
        if (ids.size() == 32) break;
      }
    }
    return ids;
  }

  private static final class Search extends RenderModules.BlockScan {
    private final NorrirexLol.StringSetting ids = new NorrirexLol.StringSetting("Block IDs",
      "minecraft:ancient_debris, minecraft:diamond_ore, minecraft:deepslate_diamond_ore");
    private final NorrirexLol.Setting lines = new NorrirexLol.Setting("Tracers", 0, 0, 1, 1);
    private final Set<class_2248> targets = new HashSet<>();
    /**
     * Last text parsed; it starts null, so the first call always builds targets.
     */
    private String lastValue;

    Search() {
      super("Search", "Label the listed block IDs in loaded chunks (comma-separated)", 0xFFFFCE79);
      addStringSetting(ids);
      addSetting(lines);
    }

    @Override
    boolean updateFilter() {
      // Reports false for unchanged text, so the set is rebuilt only after an edit.
      if (ids.value.equals(lastValue)) return false;
      lastValue = ids.value;
      targets.clear();
      for (class_2960 id : parseIds(lastValue)) {
        // Ids with no registered block, or whose block's default state is air, are dropped.
        class_7923.field_41175.method_17966(id).filter(block -> !block.method_9564().method_26215()).ifPresent(targets::add);
      }
      return true;
    }

    @Override
    boolean matchesBlock(class_2680 state) {
      return targets.contains(state.method_26204());
    }

    @Override
    boolean hasTargets() {
      return !targets.isEmpty();
    }

    @Override
    boolean tracers() {
      // Toggle settings hold 0 or 1, and 0.5 splits the two.
      return lines.value >= 0.5;
    }
  }

  /**
   * Converts fuse ticks to tenths of a second at the world tick rate, rounding up. Negative ticks
   * count as 0, and a non-positive or non-finite rate falls back to 20. For example, 25 ticks at
   * 20 gives ceil(12.5) = 13, shown as 1.3 s.
   */
  static long fuseTenths(int ticks, float tickRate) {
    if (!(tickRate > 0.0F) || !Float.isFinite(tickRate)) tickRate = 20.0F;
    return (long) Math.ceil(Math.max(0, ticks) * 10.0 / tickRate);
  }

  private static final class Explosions extends NorrirexLol.NorrirexModule {
    private static final int RADIUS = 8;
    private static final int POINTS = 40;
    /**
     * Forty offsets on a circle of radius 8 just above the base, built once and shared by every
     * ring.
     */
    private static final class_243[] RING = buildRing();
    private final NorrirexLol.Setting range = new NorrirexLol.Setting("Range", 48, 8, 96, 8);
    private final NorrirexLol.Setting ring = new NorrirexLol.Setting("Estimated Radius", 1, 0, 1, 1);
    private final List<class_1541> nearby = new ArrayList<>();

    Explosions() {
      super("Explosions", "Mark primed TNT, fuse time and its estimated vanilla damage radius", NorrirexLol.Category.RENDER);
      addSetting(range);
      addSetting(ring);
    }

    @Override
    public void onDisable() {
      nearby.clear();
    }

    @Override
    public void onTick(class_310 mc, class_746 player) {
      nearby.clear();
      if (mc.field_1687 == null) return;
      double distance = range.value;
      // The box search is trimmed to a sphere of the range, and at most 96 entities are collected.
      mc.field_1687.method_47575(class_5575.method_31795(class_1541.class), player.method_5829().method_1014(distance),
        tnt -> tnt.method_5805() && tnt.method_5858(player) <= distance * distance, nearby, 96);
      nearby.sort(Comparator.comparingDouble(player::method_5858));
    }

    @Override
    public void onRender(class_332 ctx, class_9779 counter, class_310 mc) {
      // Nothing draws without a player, a world or a ready camera, or while a screen is open.
      if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1755 != null
        || !mc.field_1773.method_19418().method_19332()) return;
      float rate = mc.field_1687.method_54719().method_54748();
      boolean showRadius = ring.value >= 0.5;
      int drawn = 0;
      int rings = 0;
      for (class_1541 tnt : nearby) {
        // Entries come from the last tick, so TNT that has exploded or left this world since then
        // is skipped.
        if (!tnt.method_5805() || tnt.method_31481() || tnt.method_73183() != mc.field_1687) continue;
        long tenths = fuseTenths(tnt.method_6969(), rate);
        // Labels turn red at one second or less.
        int color = tenths <= 10 ? 0xFFFF756E : 0xFFFFC173;
        class_243 center = tnt.method_30950(counter.method_60637(false));
        // For example, 13 tenths gives "1.3".
        String seconds = tenths / 10 + "." + tenths % 10;
        String label = class_2561.method_43469(showRadius ? "kingerlol.markers.tnt_radius" : "kingerlol.markers.tnt",
          seconds).getString();
        // A label that mark refuses skips its ring and does not count toward the limit.
        if (!RenderModules.mark(ctx, mc, center.method_1031(0, tnt.method_17682() + 0.15, 0), label, color, false)) continue;
        // Only the first four marked TNT get a ring, and labels stop at 24.
        if (showRadius && rings++ < 4) drawRing(ctx, mc, center, color);
        if (++drawn >= 24) break;
      }
    }

    private static class_243[] buildRing() {
      class_243[] points = new class_243[POINTS];
      for (int i = 0; i < POINTS; i++) {
        double angle = Math.PI * 2.0 * i / POINTS;
        points[i] = new class_243(RADIUS * Math.cos(angle), 0.08, RADIUS * Math.sin(angle));
      }
      return points;
    }

    private static void drawRing(class_332 ctx, class_310 mc, class_243 origin, int color) {
      // Points off screen are skipped, so a ring partly behind the camera draws only its visible
      // part.
      for (class_243 offset : RING) {
        long pixel = WorldProjection.pixel(ctx, mc.field_1687, origin.method_1019(offset));
        if (pixel == WorldProjection.OUTSIDE) continue;
        int x = WorldProjection.x(pixel);
        int y = WorldProjection.y(pixel);
        ctx.method_25294(x, y, x + 2, y + 2, color);
      }
    }
  }
}
