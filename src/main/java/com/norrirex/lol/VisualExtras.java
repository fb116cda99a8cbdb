/*
 * Sets up one keybind-driven free look module and eight render modules that are toggles plus
 * sliders, and exposes their state through static getters. ORBIT switches to third-person back
 * view while its key is held and stores yaw, pitch and the previous view in shared static fields;
 * releaseOrbit restores the view. register must run first, because it creates the orbit key that
 * onTick and orbitActive read. Most getters return the vanilla value passed in, or a neutral 0 or
 * false, unless their module is running.
 */
package com.norrirex.lol;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.LongSupplier;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_12197;
import net.minecraft.class_12316;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_465;
import net.minecraft.class_5250;
import net.minecraft.class_5498;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

public final class VisualExtras {
    public interface ClientEnvironmentBuilder {
        boolean norrirex$isClientBuilder();
    }

    private static final NorrirexLol.NorrirexModule ORBIT = new NorrirexLol.NorrirexModule(
            "Free Look",
            "Hold the orbit key to look around your player",
            NorrirexLol.Category.RENDER
    ) {
        @Override
        public void onTick(class_310 mc, class_746 player) {
            // Any failed condition, including a different player instance than the one that
            // started the orbit, restores the view and clears ownership.
            if (!mc.method_1569() || mc.field_1755 != null || mc.method_1560() != player || RenderModules.freecamActive() || !orbitKey.method_1434()
                    || owner != null && owner != player) {
                releaseOrbit(mc);
                return;
            }
            // Only the first qualifying tick captures the prior perspective and seeds the orbit
            // angles from the player, so later ticks do not overwrite the saved view.
            if (previousView == null) {
                previousView = mc.field_1690.method_31044();
                yaw = player.method_36454();
                pitch = player.method_36455();
                owner = player;
                mc.field_1690.method_31043(class_5498.field_26665);
            }
        }

        @Override
        public void onDisable() {
            // Uses the global client because onDisable receives no client argument.
            releaseOrbit(class_310.method_1551());
        }
    };
    /**
     * These modules are toggles only; the getters below read whether they are running.
     */
    private static final NorrirexLol.NorrirexModule BLOCK = simple("Block Overlay", "Customize the outline of the block under your crosshair");
    private static final NorrirexLol.NorrirexModule TIME = simple("Time Changer", "Show the sky and lighting at a chosen Minecraft time");
    private static final NorrirexLol.NorrirexModule WEATHER = simple("Weather", "Adjust local rain or snow intensity");
    private static final NorrirexLol.NorrirexModule HURT = simple("No Hurt Cam", "Keep the camera steady when taking damage");
    private static final NorrirexLol.NorrirexModule WATER = simple("Clear Water", "Increase underwater fog distance");
    private static final NorrirexLol.NorrirexModule BLUR = simple("Inventory Blur", "Blur the world behind inventory and container screens");
    private static final NorrirexLol.NorrirexModule HIT = simple("Hit Color", "Tint the base model of hurt living entities");
    private static final NorrirexLol.NorrirexModule BOARD = simple("Scoreboard", "Set the position, background, scores and displayed text of the sidebar");
    private static final NorrirexLol.Setting[] BLOCK_RGB = colors(BLOCK, 75, 210, 255);
    private static final NorrirexLol.Setting[] HIT_RGB = colors(HIT, 255, 135, 85);
    /**
     * Range 0 to 23500 covers one 24000-tick day in 500-tick steps.
     */
    private static final NorrirexLol.Setting TIME_OF_DAY = setting(TIME, "Visual time", 6000, 0, 23500, 500);
    private static final NorrirexLol.Setting RAIN = setting(WEATHER, "Precipitation percent", 0, 0, 100, 10);
    private static final NorrirexLol.Setting WATER_DISTANCE = setting(WATER, "Underwater distance", 96, 16, 256, 8);
    private static final NorrirexLol.Setting BLUR_RADIUS = setting(BLUR, "Blur radius", 5, 1, 10, 1);
    private static final NorrirexLol.Setting BOARD_MARGIN = setting(BOARD, "Right margin percent", 0, 0, 40, 1);
    private static final NorrirexLol.Setting BOARD_OFFSET = setting(BOARD, "Vertical offset percent", 0, -25, 25, 1);
    private static final NorrirexLol.Setting BOARD_BG = setting(BOARD, "Sidebar background", 1, 0, 1, 1);
    private static final NorrirexLol.Setting BOARD_SCORES = setting(BOARD, "Show score numbers", 1, 0, 1, 1);
    private static final NorrirexLol.StringSetting BOARD_FIND = new NorrirexLol.StringSetting("Find text", "");
    private static final NorrirexLol.StringSetting BOARD_REPLACE = new NorrirexLol.StringSetting("Replace with", "");
    /**
     * Created by register; it is null before that.
     */
    private static class_304 orbitKey;
    private static class_5498 previousView;
    private static class_746 owner;
    private static float yaw;
    private static float pitch;

    static {
        BOARD.addStringSetting(BOARD_FIND);
        BOARD.addStringSetting(BOARD_REPLACE);
    }

    private VisualExtras() {
    }

    private static NorrirexLol.NorrirexModule simple(String name, String desc) {
        return new NorrirexLol.NorrirexModule(name, desc, NorrirexLol.Category.RENDER) {
        };
    }

    /**
     * Creates a slider and attaches it to the module in one step, so each static field is also
     * listed on its module.
     */
    private static NorrirexLol.Setting setting(NorrirexLol.NorrirexModule module, String name, double value, double min, double max, double step) {
        NorrirexLol.Setting setting = new NorrirexLol.Setting(name, value, min, max, step);
        module.addSetting(setting);
        return setting;
    }

    private static NorrirexLol.Setting[] colors(NorrirexLol.NorrirexModule module, int r, int g, int b) {
        return new NorrirexLol.Setting[]{
                setting(module, "Red", r, 0, 255, 1),
                setting(module, "Green", g, 0, 255, 1),
                setting(module, "Blue", b, 0, 255, 1)
        };
    }

    /**
     * Packs the three sliders into an opaque colour; the defaults 75, 210, 255 give 0xFF4BD2FF.
     */
    private static int color(NorrirexLol.Setting[] rgb) {
        return 0xFF000000 | ((int) rgb[0].value << 16) | ((int) rgb[1].value << 8) | (int) rgb[2].value;
    }

    public static void register(List<NorrirexLol.NorrirexModule> modules) {
        // The default key is left Alt.
        orbitKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.kingerlol.freelook", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_ALT, class_304.class_11900.field_62555));
        modules.addAll(List.of(ORBIT, BLOCK, TIME, WEATHER, HURT, WATER, BLUR, HIT, BOARD));
    }

    private static void releaseOrbit(class_310 mc) {
        // Restores the saved view only if the game is still in third-person back view, so a view
        // the user switched to meanwhile is kept.
        if (previousView != null && mc != null && mc.field_1690.method_31044() == class_5498.field_26665) {
            mc.field_1690.method_31043(previousView);
        }
        previousView = null;
        owner = null;
    }

    /**
     * Every condition that lets onTick keep the orbit must still hold, so a view changed between
     * ticks ends the orbit at once.
     */
    public static boolean orbitActive() {
        if (owner == null || !ORBIT.isRunning()) return false;
        class_310 mc = class_310.method_1551();
        return mc.method_1569()
                && orbitKey.method_1434()
                && mc.field_1724 == owner
                && mc.method_1560() == owner
                && mc.field_1755 == null
                && mc.field_1690.method_31044() == class_5498.field_26665
                && !RenderModules.freecamActive();
    }

    public static void orbitMouse(double dx, double dy) {
        // 0.15 degrees per unit of mouse movement; yaw is wrapped into range and pitch is clamped
        // to straight up or down.
        yaw = class_3532.method_15393(yaw + (float) dx * 0.15f);
        pitch = class_3532.method_15363(pitch + (float) dy * 0.15f, -90.0f, 90.0f);
    }

    public static float orbitYaw() {
        return yaw;
    }

    public static float orbitPitch() {
        return pitch;
    }

    public static boolean noHurtCam() {
        return HURT.isRunning();
    }

    public static boolean hitColorActive() {
        return HIT.isRunning();
    }

    public static int hitColor() {
        return color(HIT_RGB);
    }

    public static int outlineColor(int vanilla) {
        return BLOCK.isRunning() ? color(BLOCK_RGB) : vanilla;
    }

    /**
     * Returns 0 while the module is off.
     */
    public static float waterDistance() {
        return WATER.isRunning() ? (float) WATER_DISTANCE.value : 0;
    }

    public static int inventoryBlur() {
        // Non-zero only while a container or inventory screen is open.
        return BLUR.isRunning() && class_310.method_1551().field_1755 instanceof class_465<?> ? (int) BLUR_RADIUS.value : 0;
    }

    public static int boardWidth(int width) {
        // Pulls the right edge in by a percentage. Example: width 400 with margin 10 gives 400 -
        // 40 = 360.
        return BOARD.isRunning() ? width - (int) (width * BOARD_MARGIN.value / 100.0) : width;
    }

    public static int boardHeight(int height) {
        // Dividing by 50 doubles the percent, so the ±25 setting moves by up to ±50%. Example: 300
        // with 25 gives 450.
        return BOARD.isRunning() ? height + (int) (height * BOARD_OFFSET.value / 50.0) : height;
    }

    public static int boardBackground(int original) {
        // 0 removes the background only when the slider is at 0.
        return BOARD.isRunning() && BOARD_BG.value == 0 ? 0 : original;
    }

    public static boolean hideScores() {
        return BOARD.isRunning() && BOARD_SCORES.value == 0;
    }

    // Replaces every occurrence of the find text while keeping the style of each styled run.
    public static class_2561 scoreboardLabel(class_2561 label) {
        String needle = BOARD_FIND.value;
        if (!BOARD.isRunning() || needle.isEmpty()) return label;
        String full = label.getString();
        if (!full.contains(needle)) return label;
        record Run(class_2583 style, int length) {}
        ArrayList<Run> runs = new ArrayList<>();
        // The visitor only records each styled segment's length; returning empty keeps the walk
        // going through the whole label.
        label.method_27658((style, text) -> {
            runs.add(new Run(style, text.length()));
            return Optional.empty();
        }, class_2583.field_24360);
        class_5250 result = class_2561.method_43473();
        // position is where the current run starts in full, and consumed is where the last match
        // ended.
        int position = 0;
        int consumed = 0;
        int match = full.indexOf(needle);
        String replacement = BOARD_REPLACE.value;
        for (Run run : runs) {
            int end = position + run.length();
            // Skips characters a match from an earlier run already used, so text that spans two
            // runs is not printed twice.
            int cursor = Math.max(position, consumed);
            while (match >= 0 && match < end) {
                if (cursor < match) result.method_10852(class_2561.method_43470(full.substring(cursor, match)).method_10862(run.style()));
                // The replacement takes the style of the run where the match begins; an empty
                // replacement just deletes the match.
                if (!replacement.isEmpty()) result.method_10852(class_2561.method_43470(replacement).method_10862(run.style()));
                cursor = consumed = match + needle.length();
                // Searching from the end of the match keeps matches from overlapping.
                match = full.indexOf(needle, consumed);
            }
            if (cursor < end) result.method_10852(class_2561.method_43470(full.substring(cursor, end)).method_10862(run.style()));
            position = end;
        }
        return result;
    }

    public static boolean isVisual(class_12197<?> attribute) {
        class_2960 id = class_7923.field_63925.method_10221(attribute);
        // Only ids whose path begins with "visual/" count; an unregistered attribute without an id
        // gives false.
        return id != null && id.method_12832().startsWith("visual/");
    }

    static long timeOnSameDay(long time, long visualTime) {
        // Keeps the current day and swaps only the time of day. Example: 50000 with 6000 gives
        // 50000 - 2000 + 6000 = 54000.
        return time - Math.floorMod(time, 24000L) + visualTime;
    }

    public static LongSupplier clock(LongSupplier vanilla) {
        // The wrapper checks the module on each read, so toggling takes effect without wrapping
        // again.
        return () -> {
            long actual = vanilla.getAsLong();
            return TIME.isRunning() ? timeOnSameDay(actual, (long) TIME_OF_DAY.value) : actual;
        };
    }

    public static float precipitation(float vanilla) {
        // The percent slider becomes a 0 to 1 fraction.
        return WEATHER.isRunning() ? (float) (RAIN.value / 100) : vanilla;
    }

    public static class_12316.class_12317 visualWeather(class_12316.class_12317 vanilla) {
        return new class_12316.class_12317() {
            @Override
            public float method_76433() {
                return precipitation(vanilla.method_76433());
            }

            @Override
            public float method_76435() {
                // Forced to 0 while the module runs; otherwise the vanilla value is passed
                // through.
                return WEATHER.isRunning() ? 0 : vanilla.method_76435();
            }
        };
    }
}
