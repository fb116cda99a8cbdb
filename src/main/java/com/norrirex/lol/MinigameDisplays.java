package com.norrirex.lol;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.class_1540;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2587;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5575;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

/**
 * Registers three render modules that label things in the world. BedPlates scans loaded chunk
 * cells around the player, two per tick, and keeps the 48 nearest bed heads, each with the block
 * names found around it. The other two modules rebuild, every tick, a list of at most 32 nearby
 * players holding a watched item or falling-block entities, cut by line of sight. Each frame they
 * draw labels for the entries that still qualify.
 */
final class MinigameDisplays {
	private MinigameDisplays() {}

	static void register(List<NorrirexLol.NorrirexModule> modules) {
		modules.add(new BedPlates());
		modules.add(new WeaponAlerts());
		modules.add(new PropHints());
	}

	static List<class_2338> coverPositions(class_2338 head, class_2350 facing) {
		// foot is the head moved one step opposite to facing. The list holds eight neighbouring
		// positions of the two halves.
		class_2338 foot = head.method_10093(facing.method_10153());
		class_2350 side = facing.method_10170();
		return List.of(head.method_10084(), foot.method_10084(), head.method_10093(facing),
			foot.method_10093(facing.method_10153()), head.method_10093(side),
			head.method_10093(side.method_10153()), foot.method_10093(side), foot.method_10093(side.method_10153()));
	}

	private record BedLabel(class_2338 head, String text) {}

	private static final class BedPlates extends NorrirexLol.NorrirexModule {
		private final NorrirexLol.Setting range = new NorrirexLol.Setting("Range", 40, 8, 64, 8);
		/**
		 * Ordered nearest first and capped at 48; it stays null until the first scan starts.
		 */
		private TreeMap<class_2338, BedLabel> nearest;
		private final List<RenderModules.Cell> chunks = new ArrayList<>();
		/**
		 * The last completed result, drawn in place of the in-progress map once a scan has
		 * finished.
		 */
		private List<BedLabel> visible = List.of();
		private class_638 world;
		private class_2338 origin;
		private int radius;
		private int index;
		private int delay;

		BedPlates() {
			super("Bed Plates", "List the materials touching a bed's sides and top in loaded chunks",
				NorrirexLol.Category.RENDER);
			addSetting(range);
		}

		@Override
		public void onDisable() {
			world = null;
			origin = null;
			visible = List.of();
			nearest = null;
			chunks.clear();
			delay = 0;
		}

		private void start(class_638 current, class_2338 center) {
			world = current;
			origin = center;
			radius = (int) range.value;
			// The tie-break on method_10063 stops two beds at the same distance from being merged,
			// because TreeMap treats keys that compare as equal as the same key.
			nearest = new TreeMap<>(Comparator
				.<class_2338>comparingDouble(center::method_10262)
				.thenComparingLong(class_2338::method_10063));
			chunks.clear();
			// The shift binds after the subtraction, so the range runs from (x - radius) >> 4 to
			// (x + radius) >> 4. For example, x = 100 and radius 40 give cells 3 to 8, and the
			// arithmetic shift floors negative coordinates.
			for (int x = center.method_10263() - radius >> 4; x <= center.method_10263() + radius >> 4; x++)
				for (int z = center.method_10260() - radius >> 4; z <= center.method_10260() + radius >> 4; z++) {
					var cell = new RenderModules.Cell(x, center.method_10264() >> 4, z);
					if (cell.nearestDistanceSq(center) <= radius * radius) chunks.add(cell);
				}
			// Cells are sorted nearest first so onTick can stop the scan early.
			chunks.sort(Comparator.comparingInt(cell -> cell.nearestDistanceSq(center)));
			index = 0;
		}

		private static class_2818 loaded(class_638 world, int x, int z) {
			return world.method_2935()
				.method_2857(x, z, class_2806.field_12803, false);
		}

		private static boolean isHead(class_2680 state) {
			return state.method_26204() instanceof class_2244 &&
				state.method_11654(class_2244.field_9967) == class_2742.field_12560;
		}

		@Override
		public void onTick(class_310 mc, class_746 player) {
			if (mc.field_1687 == null) return;
			class_2338 here = player.method_24515();
			// A new world, a move of 16 blocks or more (squared 256) or a changed range restarts
			// the scan at once and clears the shown labels. A finished scan instead waits out
			// delay and then restarts while the old labels stay visible.
			if (world != mc.field_1687 || origin == null || origin.method_10262(here) >= 256 ||
				radius != (int) range.value) {
				visible = List.of();
				start(mc.field_1687, here);
			} else if (index >= chunks.size()) {
				if (delay-- > 0) return;
				start(mc.field_1687, here);
			}
			for (int n = 0; n < 2 && index < chunks.size(); n++, index++) {
				var cell = chunks.get(index);
				// Once 48 beds are kept, a cell whose closest point is farther than the farthest
				// kept bed cannot improve the list. Later cells are sorted farther still, so the
				// scan ends here.
				if (nearest.size() == 48 &&
					cell.nearestDistanceSq(origin) > origin.method_10262(nearest.lastKey())) {
					index = chunks.size();
					break;
				}
				var chunk = loaded(world, cell.x(), cell.z());
				if (chunk == null) continue;
				for (var entry : chunk.method_12214().entrySet()) {
					if (!(entry.getValue() instanceof class_2587) ||
						origin.method_10262(entry.getKey()) > radius * radius) continue;
					class_2338 pos = entry.getKey();
					class_2680 state = chunk.method_8320(pos);
					// A full map rejects beds that would sort at or after its last key. Otherwise
					// the new bed is added and the farthest one is evicted, so the map never holds
					// more than 48.
					if (!isHead(state) ||
						nearest.size() >= 48 && nearest.comparator().compare(pos, nearest.lastKey()) >= 0)
						continue;
					pos = pos.method_10062();
					nearest.put(pos, new BedLabel(pos, label(world, pos, state)));
					if (nearest.size() > 48) nearest.pollLastEntry();
				}
			}
			// Publishing a copy freezes the result until the next scan, which starts 12 ticks
			// later.
			if (index == chunks.size()) {
				visible = List.copyOf(nearest.values());
				delay = 12;
			}
		}

		private static String label(class_638 world, class_2338 head, class_2680 bed) {
			// LinkedHashSet drops repeated block names and keeps them in first-seen order. "?"
			// goes last if any neighbour's chunk is not loaded.
			Set<String> cover = new LinkedHashSet<>();
			boolean missing = false;
			for (class_2338 pos : coverPositions(head, bed.method_11654(class_2244.field_11177))) {
				var chunk = loaded(world, pos.method_10263() >> 4, pos.method_10260() >> 4);
				if (chunk == null) {
					missing = true;
					continue;
				}
				class_2680 material = chunk.method_8320(pos);
				// Blocks for which method_45474 is true, and other bed blocks, are not listed as
				// cover.
				if (!material.method_45474() && !(material.method_26204() instanceof class_2244))
					cover.add(material.method_26204().method_9518().getString());
			}
			if (missing) cover.add("?");
			String description = cover.isEmpty()
				? class_2561.method_43471("kingerlol.minigame.uncovered").getString()
				: String.join(", ", cover);
			return class_2561.method_43469("kingerlol.minigame.bed",
				bed.method_26204().method_9518(), description).getString();
		}

		@Override
		public void onRender(class_332 ctx, class_9779 delta, class_310 mc) {
			if (mc.field_1687 == null || mc.field_1687 != world || mc.field_1724 == null || mc.field_1755 != null)
				return;
			if (nearest == null) return;
			// During the first scan the live map is drawn, so labels appear as beds are found.
			var beds = visible.isEmpty() ? (Iterable<BedLabel>) nearest.values() : visible;
			for (BedLabel bed : beds) {
				class_2338 pos = bed.head();
				var chunk = loaded(world, pos.method_10263() >> 4, pos.method_10260() >> 4);
				// Each label is rechecked every frame: the block must still be a bed head and
				// within range of the player.
				if (chunk != null && isHead(chunk.method_8320(pos)) &&
					mc.field_1724.method_24515().method_10262(pos) <= radius * radius)
					RenderModules.mark(ctx, mc, class_243.method_24953(pos).method_1031(0, 0.7, 0),
						bed.text(), 0xFFFFD798, false);
			}
		}
	}

	private static final class WeaponAlerts extends NorrirexLol.NorrirexModule {
		private final NorrirexLol.Setting range = new NorrirexLol.Setting("Range", 24, 4, 64, 4);
		private final NorrirexLol.StringSetting items = new NorrirexLol.StringSetting("Watched items",
			"iron_sword, stone_sword, diamond_sword, bow, crossbow");
		/**
		 * Ids parsed from the text setting, rebuilt only when its value differs from last.
		 */
		private Set<class_2960> watched = Set.of();
		private String last = "";

		WeaponAlerts() {
			super("Weapon Alerts", "Label visible players holding an item from your watchlist",
				NorrirexLol.Category.RENDER);
			addSetting(range);
			addStringSetting(items);
		}

		/**
		 * The first matching stack checked is returned; the empty constant means neither stack
		 * matched.
		 */
		private class_1799 watchedItem(class_1657 p) {
			class_1799 stack = p.method_6047();
			if (!stack.method_7960() &&
				watched.contains(class_7923.field_41178.method_10221(stack.method_7909()))) return stack;
			stack = p.method_6079();
			if (!stack.method_7960() &&
				watched.contains(class_7923.field_41178.method_10221(stack.method_7909()))) return stack;
			return class_1799.field_8037;
		}

		private List<class_1657> nearby = List.of();

		@Override
		public void onDisable() {
			nearby = List.of();
		}

		@Override
		public void onTick(class_310 mc, class_746 player) {
			if (mc.field_1687 == null) return;
			if (!last.equals(items.value)) {
				last = items.value;
				watched = Set.copyOf(WorldMarkers.parseIds(last));
			}
			if (watched.isEmpty()) {
				nearby = List.of();
				return;
			}
			double max = range.value * range.value;
			// Sorting and limiting to 32 before the sight filter caps sight checks at 32 per tick.
			// Nearer hidden players still take up slots, so a visible player beyond the 32nd is
			// never considered.
			nearby = mc.field_1687.method_18456().stream()
				.filter(o -> o != player && o.method_5805() && !o.method_7325() && !o.method_5756(player) &&
					player.method_5858(o) <= max && !watchedItem(o).method_7960())
				.sorted(Comparator.comparingDouble(player::method_5858))
				.limit(32)
				.filter(player::method_6057)
				.map(o -> (class_1657) o).toList();
		}

		@Override
		public void onRender(class_332 ctx, class_9779 delta, class_310 mc) {
			if (mc.field_1755 != null || mc.field_1724 == null) return;
			for (class_1657 other : nearby) {
				// The list is up to a tick old, so removed players and players in another world
				// are skipped. The item is read again so the label shows the current stack.
				if (other.method_31481() || other.method_73183() != mc.field_1687) continue;
				class_1799 found = watchedItem(other);
				if (found.method_7960()) continue;
				String text = class_2561.method_43469("kingerlol.minigame.weapon",
					other.method_5477(), found.method_7964()).getString();
				// The label sits 0.4 above the entity's height, at the position interpolated with
				// this frame's partial tick.
				RenderModules.mark(ctx, mc, other.method_30950(delta.method_60637(false))
					.method_1031(0, other.method_17682() + 0.4, 0), text, 0xFFFFAE88, false);
			}
		}
	}

	private static final class PropHints extends NorrirexLol.NorrirexModule {
		private final NorrirexLol.Setting range = new NorrirexLol.Setting("Range", 24, 4, 64, 4);
		private List<class_1540> nearby = List.of();

		PropHints() {
			super("Prop Hints", "Label visible falling-block entities by their displayed block",
				NorrirexLol.Category.RENDER);
			addSetting(range);
		}

		@Override
		public void onDisable() {
			nearby = List.of();
		}

		@Override
		public void onTick(class_310 mc, class_746 player) {
			// Entities come from a box grown by range around the player, then are cut to a sphere
			// of that radius, the 32 nearest, and those in sight.
			nearby = mc.field_1687.method_18023(class_5575.method_31795(class_1540.class),
				player.method_5829().method_1014(range.value), e -> e.method_5805() &&
					!e.method_5756(player) && player.method_5858(e) <= range.value * range.value)
				.stream().sorted(Comparator.comparingDouble(player::method_5858))
				.limit(32)
				.filter(player::method_6057).toList();
		}

		@Override
		public void onRender(class_332 ctx, class_9779 delta, class_310 mc) {
			if (mc.field_1755 != null || mc.field_1724 == null) return;
			for (class_1540 entity : nearby) {
				// The label names the block of the state returned by method_6962, placed 0.15
				// above the entity.
				if (entity.method_31481() || entity.method_73183() != mc.field_1687) continue;
				String text = class_2561.method_43469("kingerlol.minigame.falling",
					entity.method_6962().method_26204().method_9518()).getString();
				RenderModules.mark(ctx, mc, entity.method_30950(delta.method_60637(false))
					.method_1031(0, entity.method_17682() + 0.15, 0), text, 0xFFA8E995, false);
			}
		}
	}
}
