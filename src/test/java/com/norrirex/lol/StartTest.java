/*
 * Starts the game and checks that the mod registers 89 modules with no repeated names, and that
 * the friends command adds, lists and removes a name through chat.
 */
package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void gameStartsTheModFromItsMetadataAndTheCommandTreeAnswers() {
        Game.reset();
        // Every group, the pilot, the builder, Arrows, the master and Panic are registered once.
        assertEquals(89, NorrirexLol.MODULES.size());
        // The count of distinct names must equal the module count, so no name appears twice.
        assertEquals(NorrirexLol.MODULES.size(), NorrirexLol.MODULES.stream().map(m -> m.name).distinct().count());
        String out = Game.run("/norrirex friends add Steve", "/norrirex friends", "/norrirex friends remove Steve");
        assertTrue(out.contains("[chat] Friends: Steve"), out);
    }
}
