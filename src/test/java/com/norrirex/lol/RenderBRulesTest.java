/*
 * Checks the rules behind the HUD and world overlays by calling their static helpers directly: box
 * placement, compass and view bearings, click counting, arrow entry times, water clutch checks,
 * block id parsing, fuse tenths and bed cover cells. The remaining checks run through Game, which
 * each such test resets first. HudLayout keeps placement state between calls, so every layout test
 * calls reset before its first box. Tests that change shared state (blocks, potion effects, a
 * setting value) restore it in a finally block, so later tests start from the same world.
 */
package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;

class RenderBRulesTest {
    /**
     * Every layout assertion below is measured against this 100 by 60 area. Boxes keep a margin of
     * 4 on each side, so the largest box that fits is 92 wide and 52 tall.
     */
    private static final class_332 SCREEN = new class_332(100, 60);

    @Test
    void hudLayoutFillsColumnsTopDownThenOpensOneRightOfTheWidestBox() {
        HudLayout.reset();
        // The first box sits at the margin, and the next one goes under it at y 4 + 20 + 2 = 26,
        // which leaves a gap of 2.
        assertArrayEquals(new int[] {4, 4}, HudLayout.next(SCREEN, 30, 20));
        assertArrayEquals(new int[] {4, 26}, HudLayout.next(SCREEN, 50, 20));
        // The column now ends at 26 + 20 = 46. A third box would end at 46 + 2 + 20 = 68, past the
        // bottom margin at 56, so a new column opens at x = 4 + 50 + 2 = 56. That is past the
        // widest box in the column (50), not the first one (30).
        assertArrayEquals(new int[] {56, 4}, HudLayout.next(SCREEN, 20, 20));
        // The box ends at 26 + 30 = 56, exactly on the bottom margin, so a box that touches the
        // margin still fits.
        assertArrayEquals(new int[] {56, 26}, HudLayout.next(SCREEN, 20, 30));
        HudLayout.reset();
        // 92 by 52 touches both margins and is the largest box that fits.
        assertArrayEquals(new int[] {4, 4}, HudLayout.next(SCREEN, 92, 52));
    }

    @Test
    void hudLayoutGivesNullWhenNoBoxFits() {
        HudLayout.reset();
        // 4 + 93 = 97 passes the right margin at 96.
        assertNull(HudLayout.next(SCREEN, 93, 10));
        // Too tall for an empty column: no new column is opened.
        assertNull(HudLayout.next(SCREEN, 10, 53));
        // 4 + 52 = 56 fills the first column exactly.
        assertArrayEquals(new int[] {4, 4}, HudLayout.next(SCREEN, 10, 52));
        // A new column would start at 4 + 10 + 2 = 16, and 16 + 90 = 106 passes 96.
        assertNull(HudLayout.next(SCREEN, 90, 10));
        // A zero-width box gets null, even though a column at x 16 would have room for it.
        assertNull(HudLayout.next(SCREEN, 0, 5));
    }

    @Test
    void compassBearingWrapsAndSectorsCentreOnTheirHeading() {
        // The bearing is yaw plus 180, wrapped into 0 to 359. So -90 gives 90, 185 gives 365 which
        // wraps to 5, and -270 gives -90 which wraps to 270.
        assertEquals(90, StatusHud.bearing(-90f));
        assertEquals(5, StatusHud.bearing(185f));
        assertEquals(270, StatusHud.bearing(-270f));
        // -180.4 + 180 = -0.4, which rounds to 0 rather than wrapping to 360 or 359.
        assertEquals(0, StatusHud.bearing(-180.4f));
        // Each of the eight names covers 45 degrees centred on its heading. North therefore runs
        // from 338 through 22, and 23 already belongs to northeast.
        assertEquals(List.of("n", "ne", "nw", "n"), List.of(StatusHud.direction(22), StatusHud.direction(23),
                StatusHud.direction(337), StatusHud.direction(338)));
    }

    @Test
    void clicksCountOnlyTheLastSecond() {
        StatusHud.Clicks clicks = new StatusHud.Clicks();
        // Timestamps are in nanoseconds.
        clicks.add(0);
        clicks.add(500_000_000L);
        assertEquals(2, clicks.count(999_999_999L));
        // At exactly one second the click at 0 has aged out, so a click counts only while it is
        // strictly less than a second old.
        assertEquals(1, clicks.count(1_000_000_000L));
        // Likewise, the click at 500_000_000 is gone at 1_500_000_000.
        assertEquals(0, clicks.count(1_500_000_000L));
    }

    @Test
    void indicatorBearingIsRelativeToTheViewInEightSectors() {
        // The result is one of eight sectors counted from straight ahead. With a view of 0, a
        // target at +z is sector 0, -x is 2, -z is 4 and +x is 6.
        assertEquals(0, SupplementalTools.bearing(new class_243(0, 0, 5), 0));
        assertEquals(2, SupplementalTools.bearing(new class_243(-5, 0, 0), 0));
        assertEquals(6, SupplementalTools.bearing(new class_243(5, 0, 0), 0));
        assertEquals(4, SupplementalTools.bearing(new class_243(0, 0, -5), 0));
        // A view of 90 turns the -x target into straight ahead.
        assertEquals(0, SupplementalTools.bearing(new class_243(-5, 0, 0), 90));
        // Sector edges lie 22.5 degrees off each heading. A target 22.6 degrees towards +x crosses
        // into sector 7, while 22.4 stays in sector 0.
        assertEquals(7, SupplementalTools.bearing(new class_243(Math.sin(Math.toRadians(22.6)), 0, Math.cos(Math.toRadians(22.6))), 0));
        assertEquals(0, SupplementalTools.bearing(new class_243(Math.sin(Math.toRadians(22.4)), 0, Math.cos(Math.toRadians(22.4))), 0));
    }

    @Test
    void entryTimeIsTheFractionOfTheFullStepWhereTheVolumeIsEntered() {
        class_238 box = new class_238(0, 0, 0, 1, 1, 1);
        class_243 start = new class_243(0.5, 0.5, -2), end = new class_243(0.5, 0.5, 2);
        // The path runs from z -2 to z 2 (length 4) and meets the box face at z 0, 2 units in, so
        // the result is 2 / 4 = 0.5. The third argument is where the step actually ends, and the
        // fourth is the end of the full step.
        assertEquals(0.5, SupplementalTools.entryTime(box, start, end, end), 1e-9);
        // A block cuts the step short: still a fraction of the full step, or none if it stops before the box.
        assertEquals(0.5, SupplementalTools.entryTime(box, start, new class_243(0.5, 0.5, 0.5), end), 1e-9);
        // The step stops at z -1, before it reaches the face at z 0.
        assertTrue(Double.isNaN(SupplementalTools.entryTime(box, start, new class_243(0.5, 0.5, -1), end)));
        // A zero-length step gives NaN.
        assertTrue(Double.isNaN(SupplementalTools.entryTime(box, start, start, start)));
        // At x 3 the path passes beside the box.
        assertTrue(Double.isNaN(SupplementalTools.entryTime(box, new class_243(3, 0.5, -2), new class_243(3, 0.5, 2), new class_243(3, 0.5, 2))));
        class_243 inside = new class_243(0.9, 0.5, 0.5);
        // Starting inside the box counts as entry at time 0.
        assertEquals(0, SupplementalTools.entryTime(box, inside, new class_243(0.5, 0.5, 0.5), new class_243(0.5, 0.5, 0.5)));
        // Starting inside and moving out to x 1.5 is not an entry.
        assertTrue(Double.isNaN(SupplementalTools.entryTime(box, inside, new class_243(1.5, 0.5, 0.5), new class_243(1.5, 0.5, 0.5))));
    }

    @Test
    void indicatorsIgnoreAnArrowThatAWallStopsOrThatFliesAway() {
        Game.reset();
        // Two stone cells at x 0, z 4 form a wall. The first arrow flies at it from z 10.5, and
        // the second starts at z -3.5 and moves further towards negative z, so neither should
        // raise a warning.
        Game.on("Indicators");
        Game.run("/setblock 0 65 4 minecraft:stone", "/setblock 0 66 4 minecraft:stone");
        try {
            String out = Game.run("/summon minecraft:arrow 0.5 65.5 10.5 motion=0,0.1,-2", "/summon minecraft:arrow 0.5 65.5 -3.5 motion=0,0.1,-2",
                    "tick", "frame");
            assertFalse(out.contains("Incoming"), out);
        } finally {
            // Clears the wall whatever the assertion did, so the blocks do not carry over into
            // later tests.
            Game.run("/setblock 0 65 4 minecraft:air", "/setblock 0 66 4 minecraft:air");
        }
    }

    @Test
    void waterClutchNeedsEnoughDropWhileFallingAndAtMostThreeTries() {
        // With the other arguments fixed, the fourth must be large enough (2 passes, 1.4 does
        // not), and the second must be at least as low as -0.5 (-0.25 fails). A first argument of
        // 0, a negative fourth argument or NaN all give false.
        assertTrue(SupplementalTools.needsWater(2.5, -0.5, 4, 2));
        assertFalse(SupplementalTools.needsWater(2.5, -0.5, 4, 1.4));
        assertFalse(SupplementalTools.needsWater(2.5, -0.25, 4, 2));
        assertFalse(SupplementalTools.needsWater(0, -0.5, 4, 9));
        assertFalse(SupplementalTools.needsWater(9, -0.5, 4, -0.1));
        assertFalse(SupplementalTools.needsWater(9, -0.5, 4, Double.NaN));
        // A first argument of 3 is refused, and so is 9 against 10 in the last two arguments.
        assertTrue(SupplementalTools.mayTryClutch(2, 10, 10));
        assertFalse(SupplementalTools.mayTryClutch(3, 10, 0));
        assertFalse(SupplementalTools.mayTryClutch(0, 9, 10));
    }

    @Test
    void blockIdListsSplitLowercaseDropBadIdsAndCapAt32() {
        // Commas, semicolons and runs of spaces all split ids. Ids are lowercased and get the
        // minecraft namespace when none is given. bad!id and the empty-path minecraft: are
        // dropped, and the second stone, a duplicate, is dropped too while the first keeps its
        // place.
        assertEquals(List.of("minecraft:stone", "minecraft:bow", "mod:ore"),
                WorldMarkers.parseIds(",Stone; minecraft:bow  bad!id,minecraft:,MOD:Ore stone").stream().map(class_2960::toString).toList());
        String many = IntStream.range(0, 40).mapToObj(i -> "b" + i).collect(Collectors.joining(" "));
        // Forty valid ids are cut to the first 32.
        assertEquals(32, WorldMarkers.parseIds(many).size());
        assertTrue(WorldMarkers.parseIds("  ").isEmpty());
    }

    @Test
    void fuseRoundsUpToTenthsAtTheWorldTickRate() {
        // 25 ticks at 20 per second is 1.25 s, or 12.5 tenths, which rounds up to 13. At 10 per
        // second it is exactly 25.
        assertEquals(13, WorldMarkers.fuseTenths(25, 20f));
        assertEquals(25, WorldMarkers.fuseTenths(25, 10f));
        // A negative fuse clamps to 0.
        assertEquals(0, WorldMarkers.fuseTenths(-3, 20f));
        // Zero, NaN and infinite rates fall back to 20 per second, which gives the same 13.
        assertEquals(13, WorldMarkers.fuseTenths(25, 0f));
        assertEquals(13, WorldMarkers.fuseTenths(25, Float.NaN));
        assertEquals(13, WorldMarkers.fuseTenths(25, Float.POSITIVE_INFINITY));
    }

    @Test
    void bedCoverIsTheEightCellsAroundAndAboveBothHalves() {
        // With this class_2350 value the other half lies at z 7. The expected cells are above both
        // halves, one past each end (z 9 and z 6), and beside each half at x -1 and x 1.
        class_2338 head = new class_2338(0, 64, 8);
        var cover = new HashSet<>(MinigameDisplays.coverPositions(head, class_2350.field_11035));
        assertEquals(new HashSet<>(List.of(new class_2338(0, 65, 8), new class_2338(0, 65, 7), new class_2338(0, 64, 9),
                new class_2338(0, 64, 6), new class_2338(-1, 64, 8), new class_2338(1, 64, 8), new class_2338(-1, 64, 7),
                new class_2338(1, 64, 7))), cover);
    }

    @Test
    void potionStatusShowsTheFirstEightByNameThenHowManyMore() {
        Game.reset();
        try {
            // Gives the player every effect in class_1294.STANDIN_ALL for 200 ticks.
            net.minecraft.class_1294.STANDIN_ALL.values().forEach(e -> Game.player().method_6092(new net.minecraft.class_1293(e, 200)));
            Game.on("Potion Status");
            String out = Game.run("frame");
            // Effects are listed in name order, and the first eight end at Poison. Eight shown
            // plus five more makes thirteen effects, which leaves Regeneration and Speed in the
            // overflow count.
            assertTrue(out.matches("(?s).*\"Absorption \\(0:09\\)\".*\"Blindness .*\"Poison .*\"\\+5 more\".*"), out);
            assertFalse(out.contains("Regeneration") || out.contains("Speed"), out);
        } finally {
            // Removes the effects even on failure, so later tests see a player without them.
            Game.player().method_6026().clear();
        }
    }

    @Test
    void textGuiPagesFlipEverySixtyTicks() {
        Game.reset();
        NorrirexLol.Setting rows = Game.module("Text GUI").settings.get(0);
        // With 3 rows, the running modules split into two pages.
        rows.value = 3;
        try {
            Game.on("Text GUI");
            Game.on("FPS");
            Game.on("Clock");
            // Advances field_6012 to the next multiple of 120 ticks, so the first frame falls at
            // the start of page 1.
            Game.run("tick " + (120 - Game.player().field_6012 % 120));
            String first = Game.run("frame");
            // Sixty ticks later the page has flipped.
            String second = Game.run("tick 60", "frame");
            assertTrue(first.contains("\"Running, page 1/2\"") && first.contains("\"FPS\"") && !first.contains("\"Text GUI\""), first);
            assertTrue(second.contains("\"Running, page 2/2\"") && second.contains("\"Text GUI\""), second);
        } finally {
            // Puts back 7 even if an assertion fails.
            rows.value = 7;
        }
    }

    @Test
    void reachReadingLastsEightyTicks() {
        Game.reset();
        Game.on("Reach Display");
        // One tick lets the summoned zombie join the entity list, whose last element is then
        // attacked.
        Game.run("/summon minecraft:zombie 0.5 64 3.5", "tick");
        var all = Game.mc().field_1687.standinEntities();
        InfoOverlays.onAttack(Game.player(), all.get(all.size() - 1));
        // The reading is still shown after 80 ticks, and one more tick clears it.
        assertTrue(Game.run("tick 80", "frame").contains("Reach "));
        assertFalse(Game.run("tick", "frame").contains("Reach "));
    }
}
