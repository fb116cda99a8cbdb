package com.norrirex.lol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_746;

import standin.StandInGame;

/** Starts the stand-in game once per test JVM, as its start command does, and types lines into it. */
final class Game {
    static final Path CONFIG;

    static {
        try {
            CONFIG = Files.createTempDirectory("kingerlol-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("kingerlol.configDir", CONFIG.toString());
        capture(StandInGame::start);
    }

    private Game() {
    }

    /** Runs the typed lines and returns what the game printed. */
    static String run(String... lines) {
        return capture(() -> {
            for (String line : lines) StandInGame.run(line);
        });
    }

    private static String capture(Runnable action) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        String text = buffer.toString(StandardCharsets.UTF_8);
        old.print(text);
        return text;
    }

    static class_310 mc() {
        return class_310.method_1551();
    }

    static class_746 player() {
        return mc().field_1724;
    }

    static NorrirexLol.NorrirexModule module(String name) {
        return NorrirexLol.MODULES.stream().filter(m -> m.name.equals(name)).findFirst().orElseThrow();
    }

    /** Switches a module on through the key binding ModuleKeys gave it, as a player does, and runs a tick. */
    static String on(String name) {
        return run("press key.kingerlol.module." + name.toLowerCase().replaceAll("[^a-z0-9]+", "_"), "tick");
    }

    /**
     * Back to the state after start: no screen, keys up, the master on and every other module off,
     * only the player in the world at 0.5 64 0.5 facing south, in survival with full health and no
     * effects, an empty inventory.
     */
    static void reset() {
        capture(() -> {
            if (mc().field_1755 != null) mc().method_1507(null);
            if (player().field_7512 != player().field_7498) player().method_7346();
            mc().method_22683().heldKeys.clear();
            mc().method_22683().heldButtons.clear();
            for (class_304 key : class_304.ALL.values()) {
                key.method_23481(false);
                while (key.method_1436()) { }
            }
            for (NorrirexLol.NorrirexModule module : NorrirexLol.MODULES) {
                if (!module.isAction && module.on != module.name.equals("Norrirex")) {
                    module.on = !module.on;
                }
            }
            StandInGame.run("tick");
            mc().field_1687.standinEntities().removeIf(e -> e != player());
            for (int slot = 0; slot <= 40; slot++) player().method_31548().method_5447(slot, net.minecraft.class_1799.field_8037);
            player().standinTeleport(0.5, 64, 0.5);
            player().method_36456(0);
            player().method_36457(0);
            player().method_18799(net.minecraft.class_243.field_1353);
            player().standinSetGameMode("survival");
            player().method_6033(player().method_6063());
            player().method_6073(0);
            for (var effect : java.util.List.copyOf(player().method_6026())) player().method_6016(effect.method_5579());
        });
    }
}
