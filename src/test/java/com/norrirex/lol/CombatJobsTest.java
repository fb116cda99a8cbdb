package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

class CombatJobsTest {
    private static int count(String out, String text) {
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    private static void put(int slot, String item) {
        Game.player().method_31548().method_5447(slot, class_1802.standinStack(item, 1));
    }

    private static class_1297 last() {
        return Game.mc().field_1687.standinEntities().getLast();
    }

    @Test
    void killAuraTurnsToAPlayerAndAttacks() {
        Game.reset();
        Game.run("/summon player 2.5 64 2.5 Bob");
        assertTrue(Game.on("Kill Aura").concat(Game.run("tick 20")).contains("[attack] minecraft:player"));
        assertEquals(-45, Game.player().method_36454(), 1e-3);
    }

    @Test
    void aimAssistTurnsPartway() {
        Game.reset();
        Game.run("/summon player 1.9 64 4.3 Bob");
        Game.on("Aim Assist");
        assertEquals(-20.22 * 40 / 180, Game.player().method_36454(), 0.01);
    }

    @Test
    void autoClickerRepeatsAHeldAttack() {
        Game.reset();
        Game.run("/summon zombie 0.5 64 2.5");
        Game.on("Auto Clicker");
        assertEquals(2, count(Game.run("tick 20", "hold key.attack", "tick 8"), "[attack] minecraft:zombie"));
    }

    @Test
    void velocityAndNoFallStayBehindProInThePrivateWorld() {
        Game.reset();
        Game.on("Velocity");
        Game.on("No Fall");
        Game.run("tick 2");
        assertTrue(Game.module("Velocity").isRunning() && Game.module("No Fall").isRunning());
        var host = Game.mc().server.method_3760().players.getFirst();
        assertNull(host.method_5996(class_5134.field_23718).method_6199(class_2960.method_60655("kingerlol", "velocity")));
        assertNull(host.method_5996(class_5134.field_49077).method_6199(class_2960.method_60655("kingerlol", "no_fall")));
    }

    @Test
    void criticalsJumpsAndStrikesWhileFalling() {
        Game.reset();
        Game.run("/summon zombie 0.5 64 2.5", "look 0 40");
        Game.on("Criticals");
        String out = Game.run("tick 20", "hold key.attack", "tick 16");
        assertTrue(out.contains("[player] jump") && out.contains("[player] critical hit"), out);
    }

    @Test
    void autoMaceSwapsInAMaceAndSmashesThenRestoresTheSlot() {
        Game.reset();
        put(12, "minecraft:mace");
        Game.run("/summon player 0.5 64 2 Bob");
        Game.on("Auto Mace");
        String out = Game.run("tick 40", "/tp 0.5 69 0.5", "tick 14");
        assertTrue(out.contains("[click] slot=12 button=8 action=field_7791") && out.contains("mace smash"), out);
        assertEquals(0, Game.player().method_31548().method_67532());
    }

    @Test
    void wTapReleasesSprintAfterAHitAndResumes() {
        Game.reset();
        Game.run("/summon zombie 0.5 64 2.5");
        Game.on("W-Tap");
        String out = Game.run("hold key.forward", "hold key.sprint", "tick", "press key.attack", "tick 3");
        int hit = out.indexOf("[attack]"), off = out.indexOf("sprint off", hit);
        assertTrue(hit > 0 && off > hit && out.indexOf("sprint on", off) > off, out);
    }

    @Test
    void autoSprintSprintsWithForwardOnly() {
        Game.reset();
        Game.on("Auto Sprint");
        Game.run("hold key.forward", "tick 2");
        assertTrue(Game.player().method_5624());
    }

    @Test
    void stepJumpsAtAWall() {
        Game.reset();
        Game.run("/setblock 0 64 2 stone");
        try {
            Game.on("Step");
            assertTrue(Game.run("hold key.forward", "tick 12").contains("[player] jump"));
        } finally {
            Game.run("/setblock 0 64 2 air");
        }
    }

    @Test
    void bunnyHopJumpsWhileMovingForward() {
        Game.reset();
        Game.on("Bunny Hop");
        assertTrue(Game.run("hold key.forward", "tick 2").contains("[player] jump"));
    }

    @Test
    void antiAfkJumpsAfterFourHundredIdleTicks() {
        Game.reset();
        Game.on("Anti AFK");
        assertFalse(Game.run("tick 390").contains("[player] jump"));
        assertTrue(Game.run("tick 12").contains("[player] jump"));
    }

    @Test
    void autoArmorWearsTheChestplate() {
        Game.reset();
        put(20, "minecraft:iron_chestplate");
        Game.on("Auto Armor");
        Game.run("tick 6");
        assertTrue(Game.player().method_31548().method_5438(38).method_31574(class_1802.standinById("iron_chestplate")));
    }

    @Test
    void autoTotemSwapsATotemIntoTheOffhand() {
        Game.reset();
        put(15, "minecraft:totem_of_undying");
        assertTrue(Game.on("Auto Totem").concat(Game.run("tick 5")).contains("[click] slot=15 button=40 action=field_7791"));
        assertTrue(Game.player().method_6079().method_31574(class_1802.field_8288));
    }

    private static void assertLocked(String module, String... setup) {
        Game.reset();
        Game.run(setup);
        assertTrue(Game.on(module).contains("[actionbar] Requires LOL Pro"));
        String out = Game.run("tick 10");
        assertFalse(Game.module(module).isRunning() || out.contains("[attack]") || out.contains("[mine]")
                || out.contains("[use]"), out);
    }

    @Test
    void maceKillerStaysLockedWithoutPro() {
        assertLocked("Mace Killer", "/give minecraft:mace", "/give minecraft:wind_charge 4", "/summon player 0.5 64 2.5 Bob");
    }

    @Test
    void mobAuraStaysLockedWithoutPro() {
        assertLocked("Mob Aura", "/summon zombie 0.5 64 2.5");
    }

    @Test
    void cropFarmerStaysLockedWithoutPro() {
        try {
            assertLocked("Crop Farmer", "/setblock 0 64 2 wheat[age=7]");
        } finally {
            Game.run("/setblock 0 64 2 air");
        }
    }

    @Test
    void autoMinerStartsMiningAnOre() {
        Game.reset();
        Game.run("/setblock 0 64 2 diamond_ore");
        try {
            assertTrue(Game.on("Auto Miner").concat(Game.run("tick 10")).contains("[mine] Block{minecraft:diamond_ore} at 0 64 2"));
            assertTrue(Game.mc().field_1690.field_1886.method_1434());
        } finally {
            Game.reset();
            Game.run("/setblock 0 64 2 air");
        }
    }

    @Test
    void adminFlyFliesWhereFlightIsAllowed() {
        Game.reset();
        try {
            Game.run("/gamemode creative");
            Game.on("Admin Fly");
            assertTrue(Game.player().method_31549().field_7479);
        } finally {
            Game.run("/gamemode survival");
        }
    }

    @Test
    void genVipOpensTheAdminAccountScreen() {
        Game.reset();
        Game.on("Gen VIP");
        assertInstanceOf(ProAccountScreen.class, Game.mc().field_1755);
    }

    @Test
    void shieldBreakerTakesTheAxeForABlockedHitAndGivesTheSlotBack() {
        Game.reset();
        put(0, "minecraft:diamond_sword");
        put(3, "minecraft:iron_axe");
        Game.run("/summon player 0.5 64 2.5 Bob");
        net.minecraft.class_1657 bob = (net.minecraft.class_1657) last();
        bob.method_31548().method_5447(40, new class_1799(class_1802.field_8255, 1));
        bob.method_6019(class_1268.field_5810);
        Game.on("Shield Breaker");
        Game.run("tick 6", "hold key.attack", "tick");
        assertEquals(3, Game.player().method_31548().method_67532());
        Game.run("release key.attack", "tick");
        assertEquals(0, Game.player().method_31548().method_67532());
    }

    @Test
    void triggerbotHitsTheZombieUnderTheCrosshair() {
        Game.reset();
        put(0, "minecraft:diamond_sword");
        Game.run("/summon zombie 0.5 64 2.5");
        assertTrue(Game.on("Triggerbot").concat(Game.run("tick 25")).contains("[attack] minecraft:zombie"));
    }

    @Test
    void antiFireballTurnsAndHitsAnIncomingFireball() {
        Game.reset();
        Game.run("/summon fireball 2 65 2");
        class_1297 fireball = last();
        Game.on("Anti Fireball");
        Game.run("tick 20");
        fireball.method_18799(new class_243(-0.2, 0, -0.2));
        assertTrue(Game.run("tick 2").contains("[attack] minecraft:fireball"));
        assertEquals(-45, Game.player().method_36454(), 1);
    }

    @Test
    void rightClickerThrowsEveryTwoTicks() {
        Game.reset();
        put(0, "minecraft:snowball");
        Game.player().method_31548().method_5438(0).method_7939(16);
        Game.on("Right Clicker");
        assertEquals(3, count(Game.run("hold key.use", "tick 6"), "[use]"));
    }

    @Test
    void jumpResetJumpsOnAnIncomingSwing() {
        Game.reset();
        Game.run("/summon zombie 0.5 64 2.5");
        class_1309 zombie = (class_1309) last();
        zombie.method_36456(180);
        Game.on("Jump Reset");
        zombie.method_6104(class_1268.field_5808);
        assertTrue(Game.run("tick 2").contains("[player] jump"));
    }

    @Test
    void blockHitRaisesTheShieldAfterASwordHit() {
        Game.reset();
        put(0, "minecraft:diamond_sword");
        put(40, "minecraft:shield");
        Game.run("/summon zombie 0.5 64 2.5");
        Game.on("Block Hit");
        String out = Game.run("tick 20", "press key.attack", "tick 12");
        assertTrue(out.contains("[player] use off_hand Shield") && out.contains("[player] stop using off_hand"), out);
    }

    @Test
    void hitSelectHoldsBackAnUnchargedClick() {
        Game.reset();
        put(0, "minecraft:diamond_sword");
        Game.run("/summon zombie 0.5 64 2.5");
        Game.on("Hit Select");
        assertEquals(1, count(Game.run("tick 20", "press key.attack", "tick", "press key.attack", "tick"), "[attack]"));
    }

    @Test
    void inventoryManagerFetchesTheWantedHotbarItem() {
        Game.reset();
        var hotbar1 = Game.module("Inventory Manager").stringSettings.getFirst();
        put(20, "minecraft:diamond_sword");
        hotbar1.value = "minecraft:diamond_sword";
        try {
            Game.on("Inventory Manager");
            assertTrue(Game.run("press E", "tick 7").contains("[click] slot=20 button=0 action=field_7791"));
        } finally {
            hotbar1.value = "";
        }
    }

    @Test
    void armorSwitchWearsTheCapturedKitAndItsKeyNeedsPro() {
        Game.reset();
        put(38, "minecraft:iron_chestplate");
        try {
            assertTrue(Game.run("/norrirex armor capture a", "/norrirex armor").contains("Armor set A: 1 pieces, set B: 0"));
            var inventory = Game.player().method_31548();
            inventory.method_5447(9, inventory.method_5438(38));
            inventory.method_5447(38, class_1799.field_8037);
            Game.run("/norrirex armor equip a", "tick 3");
            assertTrue(inventory.method_5438(38).method_31574(class_1802.standinById("iron_chestplate")));
            assertFalse(Game.run("press key.kingerlol.armor.switch", "tick 2").contains("[actionbar]"));
        } finally {
            Loadouts.load(new Properties());
        }
    }
}
