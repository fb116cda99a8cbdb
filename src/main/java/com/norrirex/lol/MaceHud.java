package com.norrirex.lol;

import java.util.Locale;

import net.minecraft.class_1802;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Draws a status panel naming the target and a translated phase label, and adds a recovery
 * percentage and bar only in the FALL phase when the stack from method_6047 matches
 * class_1802.field_49814. HudLayout.next decides where the panel goes and can refuse it. line()
 * fits each text line and mirrors it for right-to-left languages.
 */
final class MaceHud {
	private MaceHud() {}

	static void draw(class_332 ctx, class_310 mc, String phase, String target) {
		if (mc.field_1724 == null || mc.field_1755 != null || target == null || phase.equals("READY")) return;
		// Width is 160, or the method_51421 value minus 16 when that is smaller; under 92 pixels
		// the text would not fit, so nothing is drawn.
		int w = Math.min(160, ctx.method_51421() - 16);
		if (w < 92) return;
		boolean showCharge = phase.equals("FALL")
			&& mc.field_1724.method_6047().method_31574(class_1802.field_49814);
		int height = showCharge ? 39 : 26;
		int[] position = HudLayout.next(ctx, w, height);
		if (position == null) return;
		int x = position[0], y = position[1];
		boolean rtl = class_2477.method_10517().method_29428();
		int ink = 0xFFF4F1E9, muted = 0xFFC7CBD3, amber = 0xFFEFBC70;

		ctx.method_25294(x, y, x + w, y + height, 0xDF151820);
		ctx.method_25294(x, y, x + 2, y + height, amber);

		line(ctx, mc, class_2561.method_43469("kingerlol.mace.target", target), x, y + 3, w, ink, rtl);
		// Locale.ROOT keeps the key stable: "FALL" always becomes "kingerlol.mace.phase.fall",
		// even under a Turkish default locale.
		String label = "kingerlol.mace.phase." + phase.toLowerCase(Locale.ROOT);
		line(ctx, mc, class_2561.method_43471(label), x, y + 15, w, muted, rtl);

		if (showCharge) {
			float cooldown = Math.clamp(mc.field_1724.method_7261(0f), 0f, 1f);
			line(ctx, mc, class_2561.method_43469("kingerlol.mace.recovery",
				Math.round(cooldown * 100)), x, y + 25, w, muted, rtl);
			int start = x + 6, end = x + w - 5;
			// The track is w - 11 pixels wide. With w = 160 and cooldown 0.5 the fill is
			// round(74.5) = 75. Right-to-left layouts fill from the right end instead.
			int fill = Math.round((end - start) * cooldown);
			ctx.method_25294(start, y + 36, end, y + 38, 0xFF424854);
			// The bar turns green from 0.9 upward and stays amber below that.
			int color = cooldown >= 0.9f ? 0xFF9AE2B6 : amber;
			if (fill > 0) ctx.method_25294(rtl ? end - fill : start, y + 36,
				rtl ? end : start + fill, y + 38, color);
		}
	}

	private static void line(class_332 ctx, class_310 mc, class_2561 value, int x, int y, int w, int color,
			boolean rtl) {
		String raw = value.getString();
		int space = w - 12;
		// Overlong text is cut to the space left after the ellipsis's own width, and then the
		// ellipsis is appended.
		String text = mc.field_1772.method_1727(raw) <= space ? raw
			: mc.field_1772.method_27523(raw, space - mc.field_1772.method_1727("…")) + "…";
		// Right-to-left text is right-aligned 5 pixels from the panel edge; otherwise it starts 6
		// pixels in.
		int left = rtl ? x + w - 5 - mc.field_1772.method_1727(text) : x + 6;
		ctx.method_51439(mc.field_1772, class_2561.method_43470(text), left, y, color, false);
	}
}
