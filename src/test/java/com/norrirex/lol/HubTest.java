package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class HubTest {
    @Test
    void boundModuleStartsTicksAndShowsOnTheHud() {
        Game.reset();
        Game.on("Coords");
        assertTrue(Game.module("Coords").isRunning());
        Game.run("/tp 10.5 64 -3.5", "tick");
        assertTrue(Game.run("frame").contains("text \"XYZ 10 64 -4\""));
    }

    @Test
    void menuKeyOpensTheMenuInGame() {
        Game.reset();
        Game.run("press RIGHT_SHIFT", "tick");
        assertTrue(Game.mc().field_1755 instanceof NorrirexMenu);
    }

    @Test
    void panicStopsEverythingAndKeysDoNothingUntilTheMasterIsBack() {
        Game.reset();
        Game.on("Coords");
        Game.run("press key.kingerlol.module.panic", "tick");
        assertFalse(Game.module("Coords").isRunning());
        assertFalse(Game.module("Norrirex").on);
        Game.on("Fullbright");
        assertFalse(Game.module("Fullbright").on);
        Game.module("Norrirex").toggle();
        Game.run("tick");
        assertTrue(Game.module("Coords").isRunning());
    }

    @Test
    void proCategoryModuleStaysOffAndSaysProIsRequired() {
        Game.reset();
        assertTrue(Game.on("Mace Killer").contains("[actionbar] Requires LOL Pro"));
        assertFalse(Game.module("Mace Killer").on);
        assertFalse(NorrirexLol.canUse(Game.module("Lava Gatherer")));
        assertTrue(NorrirexLol.canUse(Game.module("Kill Aura")));
    }

    @Test
    void profileCommandsSaveListAndLoadTheModuleSection() {
        Game.reset();
        NorrirexLol.Setting range = Game.module("Kill Aura").settings.get(0);
        range.value = 4.2;
        Game.on("Coords");
        assertTrue(Game.run("/norrirex profile save hubtest").contains("[chat] Saved profile hubtest."));
        assertTrue(Game.run("/norrirex profile list").contains("hubtest"));
        range.value = 3.0;
        Game.reset();
        assertTrue(Game.run("/norrirex profile load hubtest", "tick").contains("hubtest"));
        assertEquals(4.2, range.value);
        assertTrue(Game.module("Coords").isRunning());
        assertTrue(Game.run("/norrirex profile load nothere").contains("[error] No profile named nothere."));
        assertTrue(Game.run("/norrirex profile save bad.name").contains("[error]"));
    }

    @Test
    void schematicLoadReportsAMissingFile() throws InterruptedException {
        Game.reset();
        String out = Game.run("/norrirex schematic load nothere");
        // The file is read on the builder's own thread; its answer comes back on a client tick.
        for (int i = 0; i < 200 && !out.contains("Could not load"); i++) {
            Thread.sleep(10);
            out += Game.run("tick");
        }
        assertTrue(out.contains("Could not load nothere: File not found"), out);
    }

    @Test
    void fixedAutoPilotModeFromTheConfigRunsAsSmartWithoutPro() throws IOException {
        Game.reset();
        NorrirexLol.Config.save();
        Path file = Game.CONFIG.resolve("kingerlol/config.properties");
        Files.writeString(file, Files.readString(file) + "auto.mode=travel\nmodule.Auto\\ Pilot.on=true\n");
        NorrirexLol.Config.load();
        Game.run("tick 3");
        assertTrue(NorrirexLol.autoPilot().isRunning());
        assertNull(NorrirexLol.autoPilot().selectedMode());
        assertFalse(Game.module("Auto Sprint").isRunning());
    }

    @Test
    void toggleSettingAndFriendSurviveARestart() throws Exception {
        Path config = Files.createTempDirectory("kingerlol-restart");
        play(config, "press key.kingerlol.module.coords", "tick", "/norrirex friends add Steve", "press RIGHT_SHIFT", "tick");
        Path file = config.resolve("kingerlol/config.properties");
        Files.writeString(file, Files.readString(file).replace("module.Radar.value.Range=48", "module.Radar.value.Range=64"));
        String out = play(config, "tick", "frame", "/norrirex friends");
        assertTrue(out.contains("XYZ 0 64 0"), out);
        assertTrue(out.contains("Friends: Steve"), out);
        String saved = Files.readString(file);
        assertTrue(saved.contains("module.Radar.value.Range=64") && saved.contains("module.Coords.on=true"), saved);
    }

    /** Starts the stand-in game in its own JVM, as its start command does, and types the lines. */
    private static String play(Path config, String... lines) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dkingerlol.configDir=" + config, "-cp", System.getProperty("java.class.path"), "standin.StandInGame"));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor());
        return out;
    }
}
