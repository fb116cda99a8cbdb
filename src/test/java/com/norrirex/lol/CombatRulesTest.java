package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.norrirex.lol.MaceCombo.Phase;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;

class CombatRulesTest {
    @Test
    void routeNeedsAMaceAndPicksWindNearPearlFarFallAirborne() {
        assertEquals(Phase.READY, MaceCombo.route(true, false, false, true, true, true, true));
        assertEquals(Phase.FALL, MaceCombo.route(false, true, true, false, false, false, false));
        assertEquals(Phase.READY, MaceCombo.route(false, false, true, true, true, true, true));
        assertEquals(Phase.READY, MaceCombo.route(true, true, true, false, true, false, true));
        assertEquals(Phase.WIND, MaceCombo.route(true, false, true, true, false, true, true));
        assertEquals(Phase.READY, MaceCombo.route(true, false, true, true, true, true, false));
        assertEquals(Phase.AIM_PEARL, MaceCombo.route(true, false, true, true, true, false, false));
        assertEquals(Phase.READY, MaceCombo.route(true, false, true, true, false, false, true));
    }

    @Test
    void phasesRunOutOfTheirOwnLimitAndOfTheWholeBudget() {
        MaceCombo combo = new MaceCombo();
        assertTrue(combo.advance());
        combo.enter(Phase.WIND);
        for (int i = 0; i < 35; i++) assertTrue(combo.advance());
        assertFalse(combo.advance());
        combo.enter(Phase.FALL);
        for (int i = 0; i < 110; i++) combo.advance();
        combo.enter(Phase.GLIDE);
        for (int i = 0; i < 75; i++) assertTrue(combo.advance());
        assertFalse(combo.advance()); // 35 + 110 + 76 counted ticks exceed the 220-tick budget
        combo.enter(Phase.READY);
        combo.enter(Phase.GLIDE);
        assertTrue(combo.advance());
    }

    @Test
    void pearlArrivalNeedsARecentRemovalAndAJumpOrACloseLanding() {
        MaceCombo combo = new MaceCombo();
        assertFalse(combo.arrived(true, true, true, true, 9, 20, 1));
        combo.enter(Phase.WAIT_PEARL);
        combo.advance();
        assertFalse(combo.arrived(true, true, false, false, 0, 0, 0));
        assertTrue(combo.arrived(true, true, true, true, 0, 0, 0));
        for (int i = 0; i < 6; i++) combo.advance();
        assertFalse(combo.arrived(true, true, true, true, 0, 0, 0)); // the removal is 6 ticks old
        combo.enter(Phase.WAIT_PEARL);
        assertFalse(combo.arrived(false, false, false, true, 4, 20, 1)); // moved only 2 blocks
        assertTrue(combo.arrived(false, false, false, true, 9, 20, 1));
    }

    @Test
    void turnFinishesAcrossTheYawWrapAndStrikeWaitsForChargeOrLanding() {
        assertTrue(MaceCombo.canFinishTurn(350, 0, 10, 0, 20));
        assertFalse(MaceCombo.canFinishTurn(350, 0, 10, 0, 19));
        assertTrue(MaceCombo.launched(false, 0.45, 0));
        assertFalse(MaceCombo.launched(true, 1, 2));
        assertFalse(MaceCombo.launched(false, 0.44, 1.3));
        assertTrue(MaceCombo.strikeWindow(0.5f, true, false));
        assertFalse(MaceCombo.strikeWindow(1f, true, true));
        assertFalse(MaceCombo.strikeWindow(0.89f, false, false));
    }

    @Test
    void damageEstimateFollowsArmorDensityAndBreach() {
        assertEquals(15, MaceCombo.damageEstimate(10, 20, 8, 0, 0), 1e-9);
        assertEquals(19.5, MaceCombo.damageEstimate(10, 20, 8, 0, 1), 1e-9);
        assertEquals(6 + 12 + 1.5, MaceCombo.damageEstimate(3, 0, 0, 1, 0), 1e-9);
    }

    /** A flat floor at y=64 with no walls. */
    private static final MacePearlAim.Terrain FLAT = new MacePearlAim.Terrain() {
        @Override public class_243 floorNear(class_243 guess) { return new class_243(guess.field_1352, 64, guess.field_1350); }
        @Override public boolean clearBody(class_243 feet) { return true; }
        @Override public MacePearlAim.Contact trace(class_243 from, class_243 to) {
            if (to.field_1351 > 64) return null;
            double t = (from.field_1351 - 64) / (from.field_1351 - to.field_1351);
            return new MacePearlAim.Contact(from.method_1019(to.method_1020(from).method_1021(t)), true);
        }
    };

    @Test
    void pearlAimLandsBesideTheTargetAndRefusesCloseOrWalledShots() {
        class_243 eye = new class_243(0.5, 65.52, 0.5);
        MacePearlAim.Aim aim = MacePearlAim.find(eye, class_243.field_1353, new class_243(0.5, 64, 12.5), class_243.field_1353, FLAT);
        assertNotNull(aim);
        assertEquals(0, aim.yaw(), 1e-3);
        assertEquals(11.15, aim.landing().field_1350, 0.7); // 1.35 short of the target's feet
        assertTrue(aim.landing().field_1351 >= 64 && aim.landing().field_1351 < 65.7 && aim.pitch() > 0 && aim.pitch() < 10);
        assertNull(MacePearlAim.find(eye, class_243.field_1353, new class_243(0.5, 64, 2.4), class_243.field_1353, FLAT));
        MacePearlAim.Terrain walled = new MacePearlAim.Terrain() {
            @Override public class_243 floorNear(class_243 guess) { return FLAT.floorNear(guess); }
            @Override public boolean clearBody(class_243 feet) { return true; }
            @Override public MacePearlAim.Contact trace(class_243 from, class_243 to) {
                return to.field_1350 > 6 ? new MacePearlAim.Contact(from, false) : FLAT.trace(from, to);
            }
        };
        assertNull(MacePearlAim.find(eye, class_243.field_1353, new class_243(0.5, 64, 12.5), class_243.field_1353, walled));
    }

    @Test
    void duelKeepsOneOpponentUntilIdleAndCountsEachPotionOnce() {
        UUID self = UUID.randomUUID(), bob = UUID.randomUUID(), eve = UUID.randomUUID(), potion = UUID.randomUUID();
        DuelCounter duel = new DuelCounter();
        assertTrue(duel.recordHit(bob, true, 100));
        assertFalse(duel.recordHit(eve, false, 200));
        assertTrue(duel.recordHit(bob, false, 200));
        duel.recordPotion(potion, bob, self, 210);
        duel.recordPotion(potion, bob, self, 211);
        duel.recordPotion(UUID.randomUUID(), eve, self, 212);
        duel.recordPotion(UUID.randomUUID(), self, self, 213);
        assertEquals(1, duel.outgoingHits());
        assertEquals(1, duel.incomingHits());
        assertEquals(1, duel.theirPotions());
        assertEquals(1, duel.ownPotions());
        assertFalse(duel.active(212)); // a tick before the last action
        assertTrue(duel.active(613));
        assertTrue(duel.recordHit(eve, true, 614));
        assertEquals(1, duel.outgoingHits());
        assertEquals(0, duel.incomingHits() + duel.ownPotions() + duel.theirPotions());
    }

    @Test
    void maceConflictListAndNoPauseWhileTheComboIsLocked() {
        for (String name : new String[] {"Kill Aura", "Auto Armor", "Triggerbot", "Armor Switch", "Crop Farmer"})
            assertTrue(GameplayModules.conflictsWithMace(Game.module(name)), name);
        for (String name : new String[] {"Velocity", "No Fall", "Auto Sprint", "Auto Totem", "Admin Fly", "Mace Killer"})
            assertFalse(GameplayModules.conflictsWithMace(Game.module(name)), name);
        Game.reset();
        Game.on("Kill Aura");
        Game.on("Mace Killer");
        NorrirexLol.claimMaceControls();
        assertFalse(GameplayModules.maceEngaged());
        assertTrue(Game.module("Kill Aura").isRunning());
    }

    @Test
    void maceHudShowsTargetPhaseAndChargeOnlyWhenFallingWithAMace() {
        Game.reset();
        class_332 ctx = new class_332(480, 270);
        HudLayout.reset();
        MaceHud.draw(ctx, Game.mc(), "READY", "Bob");
        MaceHud.draw(ctx, Game.mc(), "WIND", null);
        assertTrue(ctx.drawn().isEmpty());
        MaceHud.draw(ctx, Game.mc(), "WAIT_LAUNCH", "Bob");
        String text = String.join("\n", ctx.drawn());
        assertTrue(text.contains("Target: Bob") && text.contains("Waiting for launch") && !text.contains("Attack charge"), text);
        Game.player().method_31548().method_5447(0, new class_1799(class_1802.field_49814, 1));
        Game.run("tick 40");
        MaceHud.draw(ctx, Game.mc(), "FALL", "Bob");
        assertTrue(String.join("\n", ctx.drawn()).contains("Attack charge 100%"), String.join("\n", ctx.drawn()));
        Game.reset();
    }
}
