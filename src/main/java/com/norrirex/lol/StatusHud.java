/*
 * Builds eight heads-up display panels and adds them to a module list: four cached text readouts,
 * armor, effects, keystrokes and a storage grid. Each Panel draws only while client fields
 * field_1724 and field_1687 are set and field_1755 is null. It then asks HudLayout for a card
 * position and skips drawing when none is given. Effects builds its rows in onTick for draw to
 * read later. The single static Keys instance is shared with mouseButton, so clicks recorded from
 * the input hook reach the panel that shows them.
 */
package com.norrirex.lol;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1292;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;

public final class StatusHud {

	/**
	 * Packed ARGB colors, high byte alpha, used by the fill and text calls below; SLOT backs item
	 * and key tiles.
	 */
	private static final int
		BACKGROUND	= 0xD5181C24,
		SLOT 		= 0xE3343943,
		INK    		= 0xFFF2F4F7,
		MUTED    	= 0xFFC3CCD8,
		ACCENT		= 0xFFA4DDD5;
	/**
	 * One shared instance so mouseButton and the registered module use the same click counters.
	 */
	private static final Keys KEYS = new Keys();
	private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm", Locale.ROOT);
	/**
	 * Array order sets the left-to-right order of armor tiles, and its length sets the Armor card
	 * width.
	 */
	private static final class_1304[] ARMOR = {
		class_1304.field_6169,
		class_1304.field_6174,
		class_1304.field_6172,
		class_1304.field_6166
	};
	/**
	 * Eight 45-degree sectors clockwise from north; direction() indexes into them.
	 */
	private static final String[] DIRECTIONS = {"n", "ne", "e", "se", "s", "sw", "w", "nw"};

	private StatusHud() {
	}

	static void register(List<NorrirexLol.NorrirexModule> modules) {
		modules.addAll(List.of(
			new Readout("Clock", "Show local time", "clock"),
			new Readout("Compass", "Show compass direction and bearing", "compass"),
			new Readout("Coords", "Show block coordinates", "coords"),
			new Readout("FPS", "Show current frames per second", "fps"),
			new Armor(),
			new Effects(),
			KEYS,
			new Inventory()));
	}

	/**
	 * Only left (0) and right (1) presses are counted, and the button number doubles as the index
	 * into KEYS.clicks. A press is ignored while the module is off, a screen is open, method_1569
	 * is false, or the event window differs from the client's window handle.
	 */
	public static void mouseButton(long window, int button, int action) {
		if (!KEYS.isRunning() || action != GLFW.GLFW_PRESS || button != GLFW.GLFW_MOUSE_BUTTON_LEFT && button != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return;
		class_310 client = class_310.method_1551();
		if (client.field_1724 != null && client.field_1687 != null && client.field_1755 == null && client.method_1569() && client.method_22683().method_4490() == window)
			KEYS.clicks[button].add(System.nanoTime());
	}

	// Sliding one-second window of click timestamps
	final static class Clicks {
		private final ArrayDeque<Long> timestamps = new ArrayDeque<>();

		/**
		 * Pruning first keeps the deque holding at most the last second of presses, even if the
		 * panel never draws.
		 */
		void add(long now) {
			count(now);
			timestamps.addLast(now);
		}

		/**
		 * nanoTime only grows, so the deque stays ordered and pruning can stop at the first fresh
		 * entry. Example: presses at 0 s and 0.4 s, count at 1.3 s drops the first (1.3 ≥ 1) and
		 * keeps the second (0.9), returning 1.
		 */
		int count(long now) {
			while (!timestamps.isEmpty() && now - timestamps.getFirst() >= 1_000_000_000L) timestamps.removeFirst();
			return timestamps.size();
		}

		void clear() {
			timestamps.clear();
		}
	}

	/**
	 * Shifts yaw by 180, rounds, and wraps into 0..359; floorMod keeps negatives positive, so yaw
	 * -200 gives -20, then 340.
	 */
	static int bearing(float yaw) {
		return Math.floorMod(Math.round(yaw + 180), 360);
	}

	/**
	 * Adding 22 centres each sector on its heading: 0..22 gives n, 23..67 gives ne, 337 gives
	 * 359/45 = 7 (nw), and 338..359 wraps via % 8 back to n.
	 */
	static String direction(int bearing) {
		return DIRECTIONS[(bearing + 22) / 45 % DIRECTIONS.length];
	}

	/**
	 * All HUD strings are translation keys under "kingerlol.hud.", with args filled in by the
	 * key's format.
	 */
	private static String label(String key, Object... args) {
		return class_2561.method_43469("kingerlol.hud." + key, args).getString();
	}

	/**
	 * Trims text to the width with a trailing ellipsis and draws nothing for non-positive width.
	 * When the current language's method_29428 is true, x shifts so the text ends at the right
	 * edge.
	 */
	private static void line(class_332 context, class_310 client, String text, int x, int y, int width, int color) {
		class_327 renderer = client.field_1772;
		if (width <= 0) return;
		if (renderer.method_1727(text) > width) text = renderer.method_27523(text, Math.max(0, width - renderer.method_1727("…"))) + "…";
		if (class_2477.method_10517().method_29428()) x += width - renderer.method_1727(text);
		context.method_51439(renderer, class_2561.method_43470(text), x, y, color, false);
	}

	/**
	 * Returns {x, y}, or null when HudLayout gives no place; every caller must then skip drawing.
	 */
	private static int[] card(class_332 context, int width, int height) {
		int[] pos = HudLayout.next(context, width, height);
		if (pos != null) context.method_25294(pos[0], pos[1], pos[0] + width, pos[1] + height, BACKGROUND);
		return pos;
	}

	private abstract static class Panel extends NorrirexLol.NorrirexModule {
		Panel(String name, String desc) {
			super(name, desc, NorrirexLol.Category.RENDER);
		}

		@Override
		public final void onRender(class_332 context, class_9779 counter, class_310 mc) {
			if (mc.field_1724 != null && mc.field_1687 != null && mc.field_1755 == null) draw(context, mc);
		}

		abstract void draw(class_332 context, class_310 mc);
	}

	private static final class Readout extends Panel {
		final String kind;
		/**
		 * One long per kind (minute count, method_10063 of the block position, bearing, or frame
		 * rate), so a change can be detected without formatting text each frame.
		 */
		long lastValue;
		class_2477 language;
		String text;
		Readout(String name, String desc, String kind) {
			super(name, desc);
			this.kind = kind;
		}

		@Override
		void draw(class_332 context, class_310 mc) {
			long value = switch (kind) {
				case "clock" -> Math.floorDiv(System.currentTimeMillis(), 60_000);
				case "coords" -> mc.field_1724.method_24515().method_10063();
				case "compass" -> bearing(mc.field_1773.method_19418().method_19330());
				case "fps" -> mc.method_47599();
				default -> throw new IllegalStateException(kind);
			};
			class_2477 current = class_2477.method_10517();
			// Rebuild the text only when the value or the language changed
			if (current != language || value != lastValue) {
				text = switch (kind) {
					case "clock" -> label(kind, CLOCK.format(Instant.ofEpochSecond(value * 60).atZone(ZoneId.systemDefault())));
					case "fps" -> label(kind, (int) value);
					case "coords" -> label(kind, mc.field_1724.method_31477(), mc.field_1724.method_31478(), mc.field_1724.method_31479());
					case "compass" -> label(kind, label("direction." + direction((int) value)), (int) value);
					default -> throw new IllegalStateException(kind);
				};
				// language starts null, so the first draw always builds text even though lastValue
				// starts at 0.
				language = current;
				lastValue = value;
			}
			// Text width plus 5 pixels padding on each side, capped at the screen width minus 8.
			int width = Math.min(context.method_51421() - 8, mc.field_1772.method_1727(text) + 10);
			int[] pos = card(context, width, 15);
			if (pos != null) line(context, mc, text, pos[0] + 5, pos[1] + 3, width - 10, INK);
		}
	}

	private static final class Armor extends Panel {
		Armor() {
			super("Armor Status", "Show worn armor and remaining durability");
		}

		@Override
		void draw(class_332 context, class_310 mc) {
			// Four 28-pixel slots plus 4 pixels of border gives 116.
			int width = 4 + ARMOR.length * 28;
			int[] pos = card(context, width, 41);
			if (pos == null) return;
			int x = pos[0], y = pos[1];
			line(context, mc, label("armor"), x + 3, y + 2, width - 6, MUTED);
			for (int i = 0; i < ARMOR.length; i++) {
				int sx = x + 2 + 28 * i;
				class_1799 stack = mc.field_1724.method_6118(ARMOR[i]);
				context.method_25294(sx, y + 13, sx + 26, y + 39, SLOT);
				if (stack.method_7960()) continue;
				context.method_51427(stack, sx + 5, y + 13);
				if (stack.method_7963()) {
					// Remaining durability as a rounded percent; only damageable stacks reach the
					// division. Example: max 363, damage 300 gives 6300/363 = 17.4, rounded to 17,
					// which is under 40 but not under 15, so the middle color is used.
					int percent = Math.round(100f * (stack.method_7936() - stack.method_7919()) / stack.method_7936());
					String durability = percent + "%";
					int fg = percent < 15 ? 0xFFFFA49C : percent < 40 ? 0xFFFFD38C : INK;
					// Centres the percent text horizontally inside the 26-pixel slot.
					context.method_51433(mc.field_1772, durability, sx + (26 - mc.field_1772.method_1727(durability)) / 2, y + 30, fg, false);
				}
			}
		}
	}

	private static final class Effects extends Panel {
		private static final int LIMIT = 8;
		private final List<String> rows = new ArrayList<>();
		Effects() {
			super("Potion Status", "Show active effects, levels and remaining times");
		}

		@Override
		public void onDisable() {
			rows.clear();
		}

		@Override
		public void onTick(class_310 mc, class_746 player) {
			// Rows are rebuilt every tick and sorted by effect name, so the list order stays
			// steady between frames.
			rows.clear();
			if (mc.field_1687 == null) return;
			ArrayList<class_1293> effects = new ArrayList<>(player.method_6026());
			effects.sort(Comparator.comparing(s -> s.method_5579().comp_349().method_5560().getString()));
			for (class_1293 effect : effects.subList(0, Math.min(LIMIT, effects.size()))) {
				String name = effect.method_5579().comp_349().method_5560().getString();
				int level = effect.method_5578() + 1;
				class_2561 duration = class_1292.method_5577(effect, 1.0f, mc.field_1687.method_54719().method_54748());
				rows.add(level > 1 ? label("effect_level", name, level, duration.getString()) : label("effect", name, duration.getString()));
			}
			// Example: 11 effects give 8 rows plus one "more" row reporting 3.
			if (effects.size() > LIMIT) rows.add(label("more", effects.size() - LIMIT));
		}

		@Override
		void draw(class_332 context, class_310 mc) {
			if (rows.isEmpty()) return;
			int width = rows.stream().mapToInt(mc.field_1772::method_1727).max().orElse(0);
			// Card width fits the widest row or the header, plus 10, capped at 180 and at the
			// screen width minus 8.
			width = Math.min(Math.min(180, context.method_51421() - 8), 10 + Math.max(width, mc.field_1772.method_1727(label("effects"))));
			// 14 pixels for the header and 11 per row.
			int[] pos = card(context, width, 14 + rows.size() * 11);
			if (pos == null) return;
			line(context, mc, label("effects"), pos[0] + 5, pos[1] + 2, width - 10, MUTED);
			for (int i = 0; i < rows.size(); i++) line(context, mc, rows.get(i), pos[0] + 5, pos[1] + 13 + i * 11, width - 10, INK);
		}
	}

	private static final class Inventory extends Panel {
		Inventory() {
			super("Inventory HUD", "Show the 27 storage slots above the hotbar");
		}

		@Override
		void draw(class_332 context, class_310 mc) {
			int width = 166;
			int[] pos = card(context, width, 68);
			if (pos == null) return;
			line(context, mc, label("inventory"), pos[0] + 4, pos[1] + 2, width - 8, MUTED);
			for (int i = 0; i < 27; i++) {
				// Three rows of nine on an 18-pixel pitch with 17-pixel slots, so 2 + 8·18 + 17
				// fits in the 166 width.
				int x = pos[0] + 2 + i % 9 * 18, y = pos[1] + 12 + i / 9 * 18;
				context.method_25294(x, y, x + 17, y + 17, SLOT);
				// Storage slots follow the 9 hotbar slots
				class_1799 stack = mc.field_1724.method_31548().method_5438(i + 9);
				if (stack.method_7960()) continue;
				context.method_51427(stack, x + 1, y + 1);
				context.method_51431(mc.field_1772, stack, x + 1, y + 1);
			}
		}
	}

	private static final class Keys extends Panel {
		/**
		 * Index 0 counts left and index 1 right, matching the GLFW button numbers that mouseButton
		 * uses as indices.
		 */
		final Clicks[] clicks = {new Clicks(), new Clicks()};

		Keys() {
			super("Keystrokes", "Show movement keys and physical mouse clicks per second");
		}

		@Override
		public void onDisable() { for (Clicks counter : clicks) counter.clear(); }

		@Override
		void draw(class_332 context, class_310 mc) {
			int width = 112;
			int[] pos = card(context, width, 61);
			if (pos == null) return;
			int x = pos[0] + 2, y = pos[1] + 2;
			class_315 options = mc.field_1690;
			// One tile in the top middle, three 36-pixel tiles below, one 108-pixel tile across
			// the third row, then two 54-pixel click tiles.
			key(context, mc, options.field_1894, x + 36, y, 36);
			key(context, mc, options.field_1913, x, y + 14, 36);
			key(context, mc, options.field_1881, x + 36, y + 14, 36);
			key(context, mc, options.field_1849, x + 72, y + 14, 36);
			key(context, mc, options.field_1903, x, y + 28, 108);
			long now = System.nanoTime();
			for (int i = 0; i < 2; i++) {
				String text = label(i == 0 ? "left_cps" : "right_cps", clicks[i].count(now));
				// Highlights from the live mouse button state; loop index i equals the GLFW button
				// number.
				boolean down = mc.method_1569() && GLFW.glfwGetMouseButton(mc.method_22683().method_4490(), i) == GLFW.GLFW_PRESS;
				tile(context, mc, text, down, x + 54 * i, y + 42, 54);
			}
		}

		// Reads the physical key state so the tile lights up regardless of in-game handling
		private static void key(class_332 context, class_310 mc, class_304 key, int x, int y, int width) {
			class_3675.class_306 binding = KeyBindingHelper.getBoundKeyOf(key); boolean down = false;
			// A binding of type field_1672 is read with glfwGetMouseButton, one of type field_1668
			// with method_15987, and any other falls back to the binding's own method_1434. All
			// stay up when method_1569 is false or method_1415 is true.
			if (mc.method_1569() && !key.method_1415()) {
				if (binding.method_1442() == class_3675.class_307.field_1672)
					down = GLFW.glfwGetMouseButton(mc.method_22683().method_4490(), binding.method_1444()) == GLFW.GLFW_PRESS;
				else if (binding.method_1442() == class_3675.class_307.field_1668)
					down = class_3675.method_15987(mc.method_22683(), binding.method_1444());
				else
					down = key.method_1434();
			}
			tile(context, mc, key.method_16007().getString(), down, x, y, width);
		}

		private static void tile(class_332 context, class_310 mc, String text, boolean down, int x, int y, int width) {
			// The fill stops one pixel short of the width, leaving a gap between neighbouring
			// tiles; text is trimmed to width minus 4 and centred.
			context.method_25294(x, y, x + width - 1, y + 13, down ? 0xFF385D5E : SLOT);
			text = mc.field_1772.method_27523(text, width - 4);
			context.method_51439(mc.field_1772, class_2561.method_43470(text), x + (width - mc.field_1772.method_1727(text)) / 2, y + 2,
					down ? ACCENT : INK, false);
		}
	}
}
