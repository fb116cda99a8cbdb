/*
 * Drives the menu, the preset selector, the account screen and the friends command through Game,
 * using key presses, clicks at fixed screen points, typing and ticks. Results are read back from
 * frame, screen, clipboard and chat output. The menu helper resets the game and opens a fresh
 * menu, so every click starts from the same layout. Favourites and settings changed through the UI
 * are checked in the saved config file, and values a test sets directly are put back before it
 * ends.
 */
package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** The menu, the selector, the account screen and the friends command, played through the stand-in game. */
class UiJobsTest {
    /** Opens a fresh menu with its key; a query is typed into the search field after Ctrl+F. */
    private static String menu(String query) {
        // Right Shift plus one tick opens the menu. An empty query returns an empty string and
        // types nothing.
        Game.reset();
        Game.run("press RIGHT_SHIFT", "tick");
        return query.isEmpty() ? "" : Game.run("hold LEFT_CONTROL", "press F", "release LEFT_CONTROL", "type " + query);
    }

    private static String screen() {
        return Game.run("screen");
    }

    private static String config(String key) throws IOException {
        Properties saved = new Properties();
        // Reads the saved kingerlol/config.properties under Game.CONFIG, so each check sees what
        // was written to disk.
        try (Reader reader = Files.newBufferedReader(Game.CONFIG.resolve("kingerlol/config.properties"))) {
            saved.load(reader);
        }
        return saved.getProperty(key);
    }

    @Test
    void searchRanksKillAuraFirstForEnglishAndPersianQueries() {
        menu("kill");
        String frame = Game.run("frame");
        // The exact name match lands on the first row at y 79. Mace Killer, matched by only part
        // of its name, comes further down at y 110.
        assertTrue(frame.contains("text \"Results\"") && frame.contains("text \"Kill Aura\" @47,79"), frame);
        assertTrue(frame.contains("text \"Mace Killer\" @47,110"), frame);
        // Arabic Kaf and Yeh, folded to the Persian letters of the fa_ir name.
        menu("\u0643\u064a\u0644");
        assertTrue(Game.run("frame").contains("text \"Kill Aura\" @47,79"));
        // A query that matches nothing shows the empty message instead of a list.
        menu("zzqq");
        assertTrue(Game.run("frame").contains("No modules found"));
    }

    @Test
    void categoryOverlayFiltersTheListAndCtrlFLeavesIt() {
        menu("");
        // The control at 420,58 opens the category overlay, which holds all ten categories on one
        // page.
        String frame = Game.run("click 420 58", "frame");
        assertTrue(frame.contains("text \"Categories 1–10 / 10\""), frame);
        // Picking Movement limits the list to that category, so Kill Aura is gone.
        frame = Game.run("click 100 112", "frame");
        assertTrue(frame.contains("text \"Movement\" @19,55") && frame.contains("text \"Auto Sprint\" @47,79"), frame);
        assertFalse(frame.contains("Kill Aura"));
        // Reopening the overlay and pressing Ctrl+F leaves the overlay and starts a search.
        frame = Game.run("click 420 58", "hold LEFT_CONTROL", "press F", "release LEFT_CONTROL", "type step", "frame");
        assertTrue(frame.contains("text \"Step\" @47,79"), frame);
    }

    @Test
    void starredModulesShowInTheFavoritesFilter() throws IOException {
        menu("");
        // The control at 350,58 switches to the favourites filter, which starts out empty.
        assertTrue(Game.run("click 350 58", "frame").contains("No favorites yet."));
        // Leaves the filter and clicks the star of the first row, Kill Aura.
        Game.run("click 350 58", "click 32 90");
        // The star is saved at once as a true entry.
        assertEquals("true", config("favorite.module.Kill Aura"));
        String frame = Game.run("click 350 58", "frame");
        assertTrue(frame.contains("text \"Modules 1–1 / 1\"") && frame.contains("text \"★\" @29,86"), frame);
        // Unstarring empties the filter and removes the key from the file rather than writing
        // false.
        assertTrue(Game.run("click 32 90", "frame").contains("No favorites yet."));
        assertNull(config("favorite.module.Kill Aura"));
    }

    @Test
    void pageKeysWheelAndArrowsMoveThroughTheList() {
        menu("");
        // Five rows show per page, and Page Down moves the window by five.
        assertTrue(Game.run("press PAGE_DOWN", "frame").contains("text \"Modules 6–10 / "));
        // One wheel notch down moves it by a single row.
        assertTrue(Game.run("scroll 200 150 -1", "frame").contains("text \"Modules 7–11 / "));
        // The control at 448,246 pages down by five, from row 7 to row 12.
        assertTrue(Game.run("click 448 246", "frame").contains("text \"Modules 12–16 / "));
        // From row 12, Page Up goes back to row 7, and three wheel notches up reach row 4.
        assertTrue(Game.run("press PAGE_UP", "scroll 200 150 3", "frame").contains("text \"Modules 4–8 / "));
    }

    @Test
    void backAndEscapeUnwindOneLevelAtATime() {
        menu("pilot");
        // Opens Auto Pilot's settings page and then its profile view.
        Game.run("click 430 90", "click 215 86");
        assertTrue(Game.run("frame").contains("text \"Idle profile\""));
        // The back control at 428,58 unwinds from the profile view to the page before it.
        assertTrue(Game.run("click 428 58", "frame").contains("text \"Smart\""));
        // Escape unwinds from the module page to the results list.
        assertTrue(Game.run("press ESCAPE", "frame").contains("text \"Auto Pilot\" @47,79"));
        // With the category overlay open, Escape closes only the overlay and leaves the results
        // list.
        Game.run("click 420 58", "press ESCAPE");
        assertTrue(Game.run("frame").contains("text \"Results\""));
        // With nothing left to unwind, Escape closes the screen.
        assertTrue(Game.run("press ESCAPE", "screen").contains("[screen] none"));
    }

    @Test
    void stateButtonsToggleModulesAndShowTheirCaptions() {
        menu("auto sprint");
        // The state button of a plain module turns it on, and its caption becomes On.
        assertTrue(Game.run("click 390 90", "frame").contains("text \"On\" @"));
        assertTrue(Game.module("Auto Sprint").isRunning());
        // With the Norrirex module off, a running module's caption shows Waiting. It is toggled
        // back on so later tests are unaffected.
        Game.module("Norrirex").toggle();
        assertTrue(Game.run("tick", "frame").contains("text \"Waiting\" @"));
        Game.module("Norrirex").toggle();
        // Panic's caption reads Run.
        menu("panic");
        assertTrue(Game.run("frame").contains("text \"Run\" @"));
        // Mace Killer shows Pro, and its button opens ProAccountScreen without turning the module
        // on.
        menu("mace killer");
        assertTrue(Game.run("frame").contains("text \"Pro\" @"));
        assertTrue(Game.run("click 390 90", "screen").contains("ProAccountScreen"));
        assertFalse(Game.module("Mace Killer").on);
    }

    @Test
    void numericSettingsStepWithinTheirRangeAndSave() throws IOException {
        NorrirexLol.Setting range = Game.module("Kill Aura").settings.get(0);
        double before = range.value;
        menu("kill aura");
        // Starting from the minimum, the minus control at 370 leaves the value at 3.0, so steps
        // stay inside the range.
        range.value = range.min;
        Game.run("click 430 90", "click 370 90");
        assertEquals(3.0, range.value);
        // The plus control at 447 moves the value by one 0.1 step, and the new value is both shown
        // and saved.
        assertTrue(Game.run("click 447 90", "frame").contains("text \"3.1\" @"));
        assertEquals("3.1", config("module.Kill Aura.value.Range"));
        // Puts back the value read before the test.
        range.value = before;
        menu("ah sniper");
        // On a gated module, the plus control opens ProAccountScreen instead of stepping.
        Game.run("click 430 90", "click 447 90");
        assertTrue(screen().contains("ProAccountScreen"));
    }

    @Test
    void textSettingsAreTypedAndSavedButLockedWithoutPro() throws IOException {
        NorrirexLol.StringSetting command = Game.module("Auto Command").stringSettings.get(0);
        menu("auto command");
        // The second click focuses the Command field, and typing appends " now" to the existing
        // /ah sell.
        Game.run("click 430 90", "click 455 121", "type  now");
        assertEquals("/ah sell now", command.value);
        assertEquals("/ah sell now", config("module.Auto Command.text.Command"));
        // Restores the earlier text for later tests.
        command.value = "/ah sell";
        NorrirexLol.StringSetting item = Game.module("AH Sniper").stringSettings.get(0);
        menu("ah sniper");
        // On a gated module the typed x is not applied, and the field shows the lock notice.
        String frame = Game.run("click 430 90", "click 300 183", "type x", "frame");
        assertEquals("elytra", item.value);
        assertTrue(frame.contains("\"Requires LOL Pro\""), frame);
    }

    @Test
    void autoPilotModesProfilesAndDefaultsWaitForPro() {
        menu("pilot");
        Game.run("click 430 90");
        // Choosing a mode opens ProAccountScreen and leaves no mode selected.
        assertTrue(Game.run("click 60 112", "screen").contains("ProAccountScreen"));
        assertNull(NorrirexLol.autoPilot().selectedMode());
        Game.run("press ESCAPE", "click 215 86");
        // The profile view lists modules as Excluded, and toggling one asks for Pro.
        assertTrue(Game.run("frame").contains("text \"Excluded\" @"));
        assertTrue(Game.run("click 420 90", "screen").contains("ProAccountScreen"));
        Game.run("press ESCAPE");
        // The control at 350,58 on this view also asks for Pro, and Kill Aura stays out of the
        // idle profile.
        assertTrue(Game.run("click 350 58", "screen").contains("ProAccountScreen"));
        assertFalse(NorrirexLol.autoIncludes(AutoActivities.Activity.IDLE, Game.module("Kill Aura")));
        Game.run("press ESCAPE", "press ESCAPE");
        // After two more Escapes, the control at 360,58 turns Auto Pilot on, which needs no Pro.
        assertTrue(Game.run("click 360 58", "frame").contains("text \"On\" @"));
        assertTrue(NorrirexLol.autoPilot().on);
    }

    @Test
    void selectorPreviewsAPlanButApplyWaitsForPro() {
        NorrirexLol.Setting target = Game.module("Mace Killer").settings.get(0);
        double before = target.value;
        menu("");
        // The control at 270,58 opens the selector, which lists plans such as Mace: wind launch.
        assertTrue(Game.run("click 270 58", "frame").contains("text \"Mace: wind launch\""));
        // Selecting a plan previews it: how many settings change, each setting by name, and a
        // hover tooltip with the current value.
        String frame = Game.run("click 100 80", "frame");
        assertTrue(frame.contains("of 6 settings will change") && frame.contains("text \"Target Range\""), frame);
        assertTrue(frame.contains("tooltip @100,80 \"Mace Killer, Target Range: current "), frame);
        // Apply opens ProAccountScreen and leaves Target Range unchanged.
        assertTrue(Game.run("click 30 250", "screen").contains("ProAccountScreen"));
        assertEquals(before, target.value);
        // Escape returns to the selector, which now shows the lock notice. Its list has two pages.
        assertTrue(Game.run("press ESCAPE", "frame").contains("\"Requires LOL Pro\""));
        assertTrue(Game.run("press PAGE_DOWN", "frame").contains("text \"2 / 2\""));
        // Two more Escapes leave the selector and land back in the menu.
        assertTrue(Game.run("press ESCAPE", "press ESCAPE", "screen").contains("NorrirexMenu"));
    }

    @Test
    void selectorFromAModulePageListsOnlyItsPlansUntilAll() {
        menu("mace killer");
        // Opened from a module's page, the selector lists only that module's plans. The All
        // control at 420,50 widens the list to every plan, including Duel.
        String frame = Game.run("click 430 90", "click 360 58", "frame");
        assertTrue(frame.contains("text \"Presets for Mace Killer\"") && frame.contains("text \"Mace: pearl approach\""), frame);
        assertFalse(frame.contains("\"Duel\""));
        assertTrue(Game.run("click 420 50", "frame").contains("text \"Duel\""));
    }

    @Test
    void accountScreenShowsTheFreePlanAndCopiesTheUuid() {
        menu("");
        String uuid = Game.mc().method_1548().method_44717().toString();
        // The control at 90,27 opens the account screen. A free account shows its plan and UUID
        // and offers no Remove Pro.
        String frame = Game.run("click 90 27", "frame");
        assertTrue(frame.contains("text \"Plan: Free\"") && frame.contains("text \"" + uuid + "\""), frame);
        assertFalse(frame.contains("Remove Pro"));
        // The copy control puts the UUID on the clipboard, and Escape then goes back to the menu.
        assertTrue(Game.run("click 30 138", "clipboard").contains("[clipboard] " + uuid));
        assertTrue(Game.run("press ESCAPE", "screen").contains("NorrirexMenu"));
    }

    @Test
    void redeemRefusesABadReceiptAndCouponsNeedTheSite() {
        menu("");
        // Puts a receipt-shaped token on the clipboard, pastes it and submits. It is refused, and
        // Pro stays off.
        Game.run("click 90 27", "click 240 60", "clipboard KLP1.eyJ2IjoxfQ.AAAA", "click 100 156", "click 300 156");
        assertTrue(Game.run("frame").contains("This receipt could not be activated for this account"));
        assertFalse(NorrirexLol.hasPro());
        // A well-formed coupon cannot be redeemed, and the screen reports the site message
        // instead.
        Game.run("press ESCAPE", "click 90 27", "click 240 60", "click 100 130", "type klp 0123abcd-0123abcd-0123abcd-0123abcd", "press ENTER");
        assertTrue(Game.run("frame").contains("The Pro website is not set up in this build"));
        // Appending ! makes the code invalid, and that is reported instead of the site message.
        Game.run("type !", "press ENTER");
        assertTrue(Game.run("frame").contains("That is not a valid receipt or coupon code"));
        // The other redeem path, at 390,60, reports the same site message.
        assertTrue(Game.run("click 390 60", "click 100 146", "frame").contains("The Pro website is not set up in this build"));
    }

    @Test
    void friendsAddResolvesOnlinePlayersAndRemoveReportsMissingOnes() {
        Game.reset();
        String uuid = Game.mc().method_1548().method_44717().toString();
        // "player" resolves to the online player named Player. The second add, in different case,
        // is a duplicate, and the list shows the name with the local account's UUID.
        String out = Game.run("/norrirex friends add player", "/norrirex friends add Player", "/norrirex friends list",
                "/norrirex friends remove Nobody", "/norrirex friends remove Player", "/norrirex friends add bad-");
        assertTrue(out.contains("[chat] Added Player to your friends.") && out.contains("[chat] Player is already a friend."), out);
        assertTrue(out.contains("[chat] Friends: Player (" + uuid + ")"), out);
        assertTrue(out.contains("[chat] Nobody is not on your friends list.") && out.contains("[chat] Removed Player"), out);
        // bad- is neither a valid name nor a UUID, so it is reported as an error.
        assertTrue(out.contains("[error] Not a valid player name or UUID."), out);
    }

    @Test
    void moduleKeysPressedAsAScreenOpensAreThrownAway() {
        Game.reset();
        // The module key is pressed in the same tick that E opens a screen. That press is
        // discarded rather than applied after the screen closes.
        Game.run("press key.kingerlol.module.auto_sprint", "press E", "tick", "press ESCAPE", "tick");
        assertFalse(Game.module("Auto Sprint").on);
    }
}
