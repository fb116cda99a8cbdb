package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_10185;
import net.minecraft.class_12206;
import net.minecraft.class_12316;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_243;
import net.minecraft.class_5498;

import org.junit.jupiter.api.Test;

class RenderAJobsTest {
    private static final class_10185 FORWARD = new class_10185(true, false, false, false, false, false, true);

    private static class_1297 summoned(String type) {
        return Game.mc().field_1687.standinEntities().stream()
                .filter(e -> e != Game.player() && e.method_5864().standinId().equals(type)).findFirst().orElseThrow();
    }

    @Test
    void xrayMarksOreWithATracer() {
        Game.reset();
        Game.run("/setblock 3 64 6 minecraft:diamond_ore");
        Game.on("Xray");
        String frame = Game.run("frame", "/setblock 3 64 6 minecraft:air");
        assertTrue(frame.contains("text \"Diamond Ore\"") && frame.contains("quad 240,269"), frame);
    }

    @Test
    void baseFinderTracesStorageAndArmorStands() {
        Game.reset();
        Game.run("/setblock 3 64 6 minecraft:chest", "/summon minecraft:armor_stand 0.5 64 5.5 Stand");
        Game.on("Base Finder");
        String frame = Game.run("tick", "frame", "/setblock 3 64 6 minecraft:air");
        assertTrue(frame.contains("text \"Chest\"") && frame.contains("text \"Stand\" @243,136 #FFE697FF")
                && frame.contains("#FFFFBB62") && frame.contains("quad"), frame);
    }

    @Test
    void spawnerEspMarksOnlySpawners() {
        Game.reset();
        Game.run("/setblock -3 64 8 minecraft:spawner", "/setblock 3 64 6 minecraft:chest");
        Game.on("Spawner ESP");
        String frame = Game.run("tick", "frame", "/setblock -3 64 8 minecraft:air", "/setblock 3 64 6 minecraft:air");
        assertTrue(frame.contains("text \"Spawner\" @316,157 #FFDE73F4") && !frame.contains("Chest"), frame);
    }

    @Test
    void chestEspSkipsEnderChestsAndTracers() {
        Game.reset();
        Game.run("/setblock 3 64 6 minecraft:chest", "/setblock 2 64 10 minecraft:ender_chest");
        Game.on("Chest ESP");
        String frame = Game.run("tick", "frame", "/setblock 3 64 6 minecraft:air", "/setblock 2 64 10 minecraft:air");
        assertTrue(frame.contains("text \"Chest\" @147,166 #FFFFBB62") && !frame.contains("Ender") && !frame.contains("quad"), frame);
    }

    @Test
    void playerEspLabelsAndOutlinesPlayers() {
        Game.reset();
        Game.run("/summon minecraft:player 2.5 64 8.5 Steve");
        class_1297 steve = summoned("minecraft:player");
        assertFalse(RenderModules.outline(steve));
        Game.on("Player ESP");
        String frame = Game.run("frame");
        assertTrue(frame.contains("text \"Steve\" @195,137 #FF69E493") && frame.contains("quad"), frame);
        assertTrue(RenderModules.outline(steve));
    }

    @Test
    void mobEspOutlinesMobsInRangeOnly() {
        Game.reset();
        Game.run("/summon minecraft:zombie -2.5 64 6.5", "/summon minecraft:skeleton 0.5 64 40.5");
        class_1297 near = summoned("minecraft:zombie");
        assertFalse(RenderModules.outline(near));
        Game.on("Mob ESP");
        assertTrue(RenderModules.outline(near));
        assertFalse(RenderModules.outline(summoned("minecraft:skeleton")));
    }

    @Test
    void armorStandEspLabelsStandsWithoutTracer() {
        Game.reset();
        Game.run("/summon minecraft:armor_stand 0.5 64 5.5 Stand");
        Game.on("ArmorStand ESP");
        String frame = Game.run("frame");
        assertTrue(frame.contains("text \"Stand\" @243,136 #FFE697FF") && !frame.contains("quad"), frame);
    }

    @Test
    void itemEspLabelsDropsByTheirStack() {
        Game.reset();
        Game.run("/summon minecraft:item 1.5 64 4.5 minecraft:diamond");
        Game.on("Item ESP");
        String frame = Game.run("frame");
        assertTrue(frame.contains("text \"Diamond\"") && frame.contains("#FFFAE16A"), frame);
    }

    @Test
    void fullbrightHookFollowsTheModule() {
        Game.reset();
        assertFalse(RenderModules.fullbright());
        Game.on("Fullbright");
        assertTrue(RenderModules.fullbright());
    }

    @Test
    void freecamFliesTheCameraAndTurnsItByMouse() {
        Game.reset();
        Game.on("Freecam");
        class_243 start = RenderModules.cameraPosition(1);
        Game.run("hold key.forward", "tick 2", "release key.forward");
        assertTrue(RenderModules.freecamActive());
        assertEquals(start.field_1350 + 2, RenderModules.cameraPosition(1).field_1350, 1e-6);
        RenderModules.look(200, -100);
        assertEquals(30, RenderModules.cameraYaw(), 1e-4);
        assertEquals(-15, RenderModules.cameraPitch(), 1e-4);
        Game.on("Freecam");
        assertFalse(RenderModules.freecamActive());
    }

    @Test
    void freeLookOrbitsWhileItsKeyIsHeld() {
        Game.reset();
        class_5498 view = Game.mc().field_1690.method_31044();
        Game.run("hold LEFT_ALT", "tick");
        assertFalse(VisualExtras.orbitActive());
        Game.run("release LEFT_ALT");
        Game.on("Free Look");
        Game.run("hold LEFT_ALT", "tick");
        assertTrue(VisualExtras.orbitActive());
        assertSame(class_5498.field_26665, Game.mc().field_1690.method_31044());
        VisualExtras.orbitMouse(200, -100);
        assertEquals(30, VisualExtras.orbitYaw(), 1e-4);
        assertEquals(-15, VisualExtras.orbitPitch(), 1e-4);
        Game.run("release LEFT_ALT", "tick");
        assertFalse(VisualExtras.orbitActive());
        assertSame(view, Game.mc().field_1690.method_31044());
    }

    @Test
    void blockOverlayColoursTheOutline() {
        Game.reset();
        assertEquals(0x66000000, VisualExtras.outlineColor(0x66000000));
        Game.on("Block Overlay");
        assertEquals(0xFF4BD2FF, VisualExtras.outlineColor(0x66000000));
    }

    @Test
    void timeChangerMovesVisualClocksWithinTheDay() {
        Game.reset();
        var clock = VisualExtras.clock(() -> 50000L);
        assertEquals(50000, clock.getAsLong());
        Game.on("Time Changer");
        assertEquals(54000, clock.getAsLong());
        assertTrue(VisualExtras.isVisual(class_12206.SKY_COLOR));
        assertFalse(VisualExtras.isVisual(class_12206.field_63755));
    }

    @Test
    void weatherReplacesRainStrength() {
        Game.reset();
        class_12316.class_12317 rain = new class_12316.class_12317() {
            public float method_76433() { return 0.8f; }
            public float method_76435() { return 0.5f; }
        };
        assertEquals(0.8f, VisualExtras.precipitation(0.8f));
        assertEquals(0.5f, VisualExtras.visualWeather(rain).method_76435());
        Game.on("Weather");
        assertEquals(0f, VisualExtras.precipitation(0.8f));
        assertEquals(0f, VisualExtras.visualWeather(rain).method_76433());
        assertEquals(0f, VisualExtras.visualWeather(rain).method_76435());
    }

    @Test
    void noHurtCamHookFollowsTheModule() {
        Game.reset();
        assertFalse(VisualExtras.noHurtCam());
        Game.on("No Hurt Cam");
        assertTrue(VisualExtras.noHurtCam());
    }

    @Test
    void clearWaterWidensWaterFog() {
        Game.reset();
        assertEquals(0f, VisualExtras.waterDistance());
        Game.on("Clear Water");
        assertEquals(96f, VisualExtras.waterDistance());
    }

    @Test
    void inventoryBlurOnlyBehindHandledScreens() {
        Game.reset();
        Game.run("press key.inventory", "tick");
        assertEquals(0, VisualExtras.inventoryBlur());
        Game.run("press ESCAPE", "tick");
        Game.on("Inventory Blur");
        assertEquals(0, VisualExtras.inventoryBlur());
        Game.run("press key.inventory", "tick");
        assertEquals(5, VisualExtras.inventoryBlur());
    }

    @Test
    void hitColorHookGivesTheChosenTint() {
        Game.reset();
        assertFalse(VisualExtras.hitColorActive());
        Game.on("Hit Color");
        assertTrue(VisualExtras.hitColorActive());
        assertEquals(0xFFFF8755, VisualExtras.hitColor());
    }

    @Test
    void scoreboardReplacesSidebarText() {
        Game.reset();
        var strings = Game.module("Scoreboard").stringSettings;
        strings.get(0).value = "Red";
        strings.get(1).value = "Blue";
        try {
            class_2561 title = class_2561.method_43470("Team Red");
            assertSame(title, VisualExtras.scoreboardLabel(title));
            Game.on("Scoreboard");
            assertEquals("Team Blue", VisualExtras.scoreboardLabel(title).getString());
        } finally {
            strings.get(0).value = "";
            strings.get(1).value = "";
        }
    }

    @Test
    void safeWalkSneaksAtALedge() {
        Game.reset();
        Game.run("/setblock 8 64 8 minecraft:stone", "/tp 8.5 65 8.8", "tick");
        try {
            assertSame(FORWARD, WorldHelpers.ledgeInput(FORWARD));
            Game.on("Safe Walk");
            class_10185 input = WorldHelpers.ledgeInput(FORWARD);
            assertTrue(input.comp_3159() && input.comp_3164() && !input.comp_3163() && !input.comp_3165(), input.toString());
        } finally {
            Game.run("/setblock 8 64 8 minecraft:air");
        }
    }

    @Test
    void parkourJumpsAtALedge() {
        Game.reset();
        Game.run("/setblock 8 64 8 minecraft:stone", "/tp 8.5 65 8.8", "tick");
        try {
            Game.on("Parkour");
            class_10185 input = WorldHelpers.ledgeInput(FORWARD);
            assertTrue(input.comp_3163() && !input.comp_3164() && input.comp_3165(), input.toString());
        } finally {
            Game.run("/setblock 8 64 8 minecraft:air");
        }
    }

    @Test
    void autoFishReelsABiteAndRecasts() {
        Game.reset();
        Game.run("/setblock 0 64 2 minecraft:water", "/setblock 0 64 3 minecraft:water", "/give minecraft:fishing_rod", "look 0 30");
        Game.on("Auto Fish");
        try {
            String out = Game.run("press key.use", "tick 60");
            assertEquals(3, out.split("\\[use] 1 minecraft:fishing_rod", -1).length - 1, out);
            assertTrue(Game.run("inv").contains("1: 1 minecraft:cod"));
        } finally {
            Game.on("Auto Fish");
            Game.run("press key.use", "tick", "/setblock 0 64 2 minecraft:air", "/setblock 0 64 3 minecraft:air");
        }
    }
}
