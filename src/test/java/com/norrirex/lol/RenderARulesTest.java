package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_638;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class RenderARulesTest {
    private static final Matrix4f PROJECTION = new Matrix4f().perspective((float) Math.toRadians(70), 2f, 0.05f, 100f);
    private static final class_2583 RED = class_2583.field_24360.method_36139(0xFF0000);
    private static final class_2583 BLUE = class_2583.field_24360.method_36139(0x0000FF);

    // Camera looking down -Z with no rotation, on a 401x201 screen.
    private static long pixel(class_243 camera, class_243 point) {
        WorldProjection projection = new WorldProjection();
        projection.set(camera, new Matrix4f(), PROJECTION);
        return projection.pixel(point, 401, 201);
    }

    @Test
    void projectionPutsAPointAheadInTheCentreAndFlipsY() {
        long centre = pixel(class_243.field_1353, new class_243(0, 0, -5));
        assertEquals(200, WorldProjection.x(centre));
        assertEquals(100, WorldProjection.y(centre));
        long upRight = pixel(class_243.field_1353, new class_243(1, 1, -5));
        assertTrue(WorldProjection.x(upRight) > 200 && WorldProjection.y(upRight) < 100);
    }

    @Test
    void projectionRejectsPointsBehindOrOutsideTheView() {
        assertEquals(WorldProjection.OUTSIDE, pixel(class_243.field_1353, new class_243(0, 0, 5)));
        assertEquals(WorldProjection.OUTSIDE, pixel(class_243.field_1353, new class_243(50, 0, -1)));
        assertEquals(WorldProjection.OUTSIDE, pixel(class_243.field_1353, new class_243(0, 0, -500)));
    }

    @Test
    void projectionKeepsPrecisionFarFromTheOrigin() {
        class_243 far = new class_243(3.0e7 + 0.3, 64, -3.0e7);
        long near = pixel(class_243.field_1353, new class_243(0.5, 0, -5));
        assertNotEquals(200, WorldProjection.x(near));
        assertEquals(near, pixel(far, far.method_1031(0.5, 0, -5)));
    }

    @Test
    void projectionIsOutsideForNoWorldOrAnotherWorld() {
        class_243 point = new class_243(0, 0, -5);
        assertEquals(WorldProjection.OUTSIDE, WorldProjection.pixel(null, null, point));
        assertEquals(WorldProjection.OUTSIDE, WorldProjection.pixel(null, class_638.standinFlat(1), point));
    }

    private static class_2561 replaced(String find, String replace, class_2561 text) {
        Game.reset();
        Game.on("Scoreboard");
        var strings = Game.module("Scoreboard").stringSettings;
        strings.get(0).value = find;
        strings.get(1).value = replace;
        try {
            return VisualExtras.scoreboardLabel(text);
        } finally {
            strings.get(0).value = "";
            strings.get(1).value = "";
        }
    }

    private static List<String> runs(class_2561 text) {
        List<String> runs = new ArrayList<>();
        text.method_27658((style, part) -> {
            if (!part.isEmpty()) runs.add(part + "/" + style.color());
            return Optional.empty();
        }, class_2583.field_24360);
        return runs;
    }

    @Test
    void replacementTakesTheStyleWhereTheMatchStartsAndKeepsTheRest() {
        class_2561 title = class_2561.method_43473().method_10852(class_2561.method_43470("Re").method_10862(RED))
                .method_10852(class_2561.method_43470("d Team").method_10862(BLUE));
        assertEquals(List.of("Blue/" + 0xFF0000, " Team/" + 0xFF), runs(replaced("Red", "Blue", title)));
    }

    @Test
    void matchesNeverOverlapAndAnEmptyReplacementDeletes() {
        class_2561 text = class_2561.method_43470("aaa");
        assertEquals("ba", replaced("aa", "b", text).getString());
        assertEquals("a", replaced("aa", "", text).getString());
    }

    @Test
    void textWithoutTheFindTextComesBackUnchanged() {
        class_2561 text = class_2561.method_43470("Team Red");
        assertSame(text, replaced("Green", "Blue", text));
        assertSame(text, replaced("", "Blue", text));
    }
}
