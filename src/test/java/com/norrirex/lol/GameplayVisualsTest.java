package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class GameplayVisualsTest {
    @Test
    void arrowsPointTowardPlayersWithinRange() {
        Game.reset();
        Game.on("Arrows");
        Game.run("/summon player 0.5 64 20.5 Near");
        // Straight ahead: the pointer sits above the crosshair (480x270 GUI).
        assertTrue(Game.run("frame").contains("box 238,109-242,113"));
        Game.run("look 90 0");
        assertTrue(Game.run("frame").contains("box 214,133-218,137"));
        Game.reset();
        Game.on("Arrows");
        Game.run("/summon player 0.5 64 100.5 Far");
        assertFalse(Game.run("frame").contains("box"));
    }

    @Test
    void velocityStepDragsThrownItemsAfterGravityAndArrowsBefore() {
        class_243 start = new class_243(1, 1, 0);
        class_243 thrown = GameplayVisuals.nextVelocity(start, 0.03, true);
        class_243 arrow = GameplayVisuals.nextVelocity(start, 0.05, false);
        assertEquals(0.99, thrown.field_1352, 1e-9);
        assertEquals(0.97 * 0.99, thrown.field_1351, 1e-9);
        assertEquals(0.99 - 0.05, arrow.field_1351, 1e-9);
    }

    @Test
    void travelPlanResolvesArrowsAndApplyingItStaysBehindPro() {
        Game.reset();
        SettingsCatalog.Plan travel = SettingsCatalog.plans().stream().filter(p -> p.id().equals("travel")).findFirst().orElseThrow();
        assertTrue(SettingSelector.preview(travel).stream().anyMatch(row -> row.module().equals("Arrows") && row.recommended().equals("64")));
        assertEquals(0, SettingSelector.apply(travel));
        assertEquals(32, Game.module("Arrows").settings.get(0).value);
    }
}
