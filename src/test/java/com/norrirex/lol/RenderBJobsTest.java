package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_8111;
import net.minecraft.class_8143;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class RenderBJobsTest {
    @BeforeEach
    void start() {
        Game.reset();
    }

    @AfterEach
    void heal() {
        Game.player().method_6026().clear();
        Game.player().method_6033(20f);
        Game.player().method_6073(0f);
    }

    private static String frame(String... modules) {
        for (String module : modules) Game.on(module);
        return Game.run("frame");
    }

    private static void assertDrawn(String out, String... texts) {
        for (String text : texts) assertTrue(out.contains("text \"" + text + "\""), text + " missing in\n" + out);
    }

    private static class_1297 last() {
        var all = Game.mc().field_1687.standinEntities();
        return all.get(all.size() - 1);
    }

    @Test
    void clockShowsTheLocalTime() {
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        String before = LocalTime.now().format(hhmm);
        String out = frame("Clock");
        String after = LocalTime.now().format(hhmm);
        assertTrue(out.contains("text \"Time " + before + "\"") || out.contains("text \"Time " + after + "\""), out);
    }

    @Test
    void compassShowsTheSectorAndBearingOfTheView() {
        Game.run("look -135 0");
        assertDrawn(frame("Compass"), "NE 45°");
    }

    @Test
    void coordsShowTheBlockPosition() {
        Game.run("/tp 10.5 64 -3.5");
        assertDrawn(frame("Coords"), "XYZ 10 64 -4");
    }

    @Test
    void fpsShowsTheGameCount() {
        Game.mc().fps = 144;
        try {
            assertDrawn(frame("FPS"), "144 FPS");
        } finally {
            Game.mc().fps = 60;
        }
    }

    @Test
    void armorStatusShowsAWornHelmetAndItsDurability() {
        Game.run("/give minecraft:diamond_helmet[damage=300]", "press E", "tick",
                "hold LEFT_SHIFT", "click 168 202", "release LEFT_SHIFT", "press ESCAPE", "tick");
        String out = frame("Armor Status");
        assertTrue(out.contains("item Diamond Helmet x1 @11,17"), out);
        assertTrue(out.contains("text \"17%\" @10,34 #FFFFD38C"), out);
    }

    @Test
    void potionStatusListsEffectsByNameWithLevelAndTime() {
        Game.on("Potion Status");
        Game.run("/give minecraft:golden_apple", "hold key.use", "tick 33", "release key.use", "tick");
        assertDrawn(Game.run("frame"), "Absorption (1:59)", "Regeneration 2 (0:04)");
    }

    @Test
    void keystrokesLightHeldKeysAndCountClicks() {
        Game.on("Keystrokes");
        long window = Game.mc().method_22683().method_4490();
        // HudClickMixin (Mouse.onMouseButton) calls this hook.
        StatusHud.mouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS);
        StatusHud.mouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE);
        StatusHud.mouseButton(window, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_PRESS);
        StatusHud.mouseButton(window + 1, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_PRESS);
        String out = Game.run("hold W", "frame", "release W");
        assertTrue(out.contains("text \"W\" @57,8 #FFA4DDD5") && out.contains("text \"A\" @21,22 #FFF2F4F7"), out);
        assertDrawn(out, "L 1 CPS", "R 1 CPS");
    }

    @Test
    void inventoryHudShowsTheStorageSlots() {
        Game.run("/give minecraft:stone 600");
        String out = frame("Inventory HUD");
        assertTrue(out.contains("item Stone x24 @7,17") && out.contains("text \"24\""), out);
    }

    @Test
    void targetInfoShowsTheAttackedMobAndItsHealth() {
        Game.on("Target Info");
        Game.run("/summon minecraft:zombie 0.5 64 2.5", "tick");
        // AttackObservationMixin calls onAttack just before the player's attack lands.
        InfoOverlays.onAttack(Game.player(), last());
        assertDrawn(Game.run("press key.attack", "tick", "frame"), "Zombie", "19/20 HP, armor 0");
    }

    @Test
    void reachDisplayMeasuresEyeToCrosshairHit() {
        Game.on("Reach Display");
        Game.run("/summon minecraft:zombie 0.5 64 3.5", "tick");
        InfoOverlays.onAttack(Game.player(), last());
        assertDrawn(Game.run("frame"), "Reach 2.70 blocks");
    }

    @Test
    void duelInfoCountsHitsBothWaysAndOwnPotions() {
        Game.on("Duel Info");
        Game.run("/summon minecraft:player 0.5 64 2.5 Alex", "tick");
        class_1297 alex = last();
        InfoOverlays.onAttack(Game.player(), alex);
        // DuelDamageMixin (onEntityDamage) passes each damage packet.
        InfoOverlays.onDamage(class_8143.standinOf(alex, class_8111.field_42320, Game.player()));
        InfoOverlays.onDamage(class_8143.standinOf(Game.player(), class_8111.field_42320, alex));
        InfoOverlays.onDamage(class_8143.standinOf(Game.player(), class_8111.field_42345, alex));
        Game.run("/give minecraft:splash_potion", "press key.use", "tick");
        // The stand-in font (6 px a character) trims the last line.
        assertDrawn(Game.run("frame"), "Duel vs Alex", "Hits: 1 dealt, 1 taken", "Potions: 1 yours, 0 the…");
    }

    @Test
    void radarPlotsOtherPlayersNorthUpWithFriendsInTheirColour() {
        Game.run("/summon minecraft:player 24.5 64 0.5 Alex", "/summon minecraft:player 0.5 64 -20.5 Bob",
                "/summon minecraft:player 60.5 64 0.5 Far", "/norrirex friends add Bob");
        try {
            String out = frame("Radar");
            assertDrawn(out, "Radar 48m");
            // Centre 45,55; Alex 24 east = 18 px right, Bob 20 north = 15 px up; Far is out of range.
            assertTrue(out.contains("box 62,54-65,57 #FFE5A57C") && out.contains("box 44,39-47,42 #FF91B9FF"), out);
            assertEquals(1, out.split("#FFE5A57C").length - 1, out);
        } finally {
            Game.run("/norrirex friends remove Bob");
        }
    }

    @Test
    void textGuiListsRunningModulesAlphabetically() {
        String out = frame("Text GUI", "FPS", "Clock");
        assertTrue(out.matches("(?s).*\"Running \\(4\\)\".*\"Clock\".*\"FPS\".*\"Norrirex\".*\"Text GUI\".*"), out);
    }

    @Test
    void healthHudShowsHeartsLeftAfterAHit() {
        Game.on("Health HUD");
        Game.run("/summon minecraft:arrow 0.5 65 3.5 motion=0,0,-1", "tick 4");
        assertTrue(Game.run("frame").contains("text \"9 ♥\" @249,140 #FFF2E8E6"));
    }

    @Test
    void searchLabelsListedBlocksInLoadedChunks() {
        Game.run("/setblock 2 63 6 minecraft:diamond_ore");
        try {
            Game.on("Search");
            assertDrawn(Game.run("tick 40", "frame"), "Diamond Ore");
        } finally {
            Game.run("/setblock 2 63 6 minecraft:grass_block");
        }
    }

    @Test
    void explosionsMarksPrimedTntWithItsFuse() {
        Game.on("Explosions");
        String out = Game.run("/summon minecraft:tnt 0.5 64 6.5", "tick 21", "frame");
        assertDrawn(out, "TNT 3.0s (damage radius)");
        assertTrue(out.split("#FFFFC173").length > 20, out);
    }

    @Test
    void bedPlatesListTheBlocksCoveringABed() {
        String[] bed = {"0 64 8", "0 64 7", "0 65 8", "1 64 8"};
        Game.run("/setblock 0 64 8 minecraft:red_bed[part=head,facing=south]", "/setblock 0 64 7 minecraft:red_bed[part=foot,facing=south]",
                "/setblock 0 65 8 minecraft:oak_planks", "/setblock 1 64 8 minecraft:obsidian");
        try {
            Game.on("Bed Plates");
            assertDrawn(Game.run("tick 40", "frame"), "Red Bed: Oak Planks, Obsidian");
        } finally {
            for (String pos : bed) Game.run("/setblock " + pos + " minecraft:air");
        }
    }

    @Test
    void weaponAlertsNameAPlayerHoldingAWatchedItem() {
        Game.on("Weapon Alerts");
        String out = Game.run("/summon minecraft:player -2.5 64 8.5 Alex hand=minecraft:diamond_sword",
                "/summon minecraft:player 2.5 64 8.5 Bob hand=minecraft:stick", "tick", "frame");
        assertDrawn(out, "Alex has Diamond Sword");
        assertTrue(!out.contains("Bob"), out);
    }

    @Test
    void propHintsNameFallingBlocks() {
        Game.on("Prop Hints");
        assertDrawn(Game.run("/summon minecraft:falling_block 3.5 66 6.5", "tick", "frame"), "Falling Sand");
    }

    @Test
    void indicatorsWarnOfAnArrowWithDirectionAndTime() {
        Game.on("Indicators");
        // From the east while facing south: the arrow comes from the left.
        String out = Game.run("/summon minecraft:arrow 12.5 65.5 0.5 motion=-2,0.1,0", "tick", "frame");
        assertDrawn(out, "Incoming: left", "10 blocks, about 0.2 s");
    }

    @Test
    void mlgPlacesWaterUnderAFallingPlayer() {
        Game.on("MLG");
        try {
            String out = Game.run("/give minecraft:water_bucket", "/tp 20.5 80 20.5", "tick 25");
            assertTrue(out.contains("[use] 1 minecraft:water_bucket (main hand)"), out);
            assertTrue(Game.player().method_36455() > 80f, "looked down: " + Game.player().method_36455());
            assertEquals("water", Game.mc().field_1687.method_8320(new class_2338(20, 64, 20)).method_26204().standinId().method_12832());
        } finally {
            Game.run("/setblock 20 64 20 minecraft:air");
        }
    }
}
