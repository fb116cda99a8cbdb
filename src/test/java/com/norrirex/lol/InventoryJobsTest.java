package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import org.junit.jupiter.api.Test;

class InventoryJobsTest {
    static String slot(int i) {
        return Game.player().method_31548().method_5438(i).toString();
    }

    static int selected() {
        return Game.player().method_31548().method_67532();
    }

    @Test
    void autoToolPicksThePickaxeWhileMiningAndGivesTheSlotBack() {
        Game.reset();
        Game.run("/give minecraft:dirt", "/give minecraft:diamond_pickaxe", "/setblock 0 64 2 minecraft:stone", "look 0 30");
        Game.on("Auto Tool");
        Game.run("hold key.attack", "tick");
        assertEquals(1, selected());
        Game.run("release key.attack", "tick", "/setblock 0 64 2 minecraft:air");
        assertEquals(0, selected());
    }

    @Test
    void refillSwapsAGoldenAppleOverTheBottle() {
        Game.reset();
        Game.run("/give minecraft:dirt 512", "/give minecraft:glass_bottle", "/give minecraft:golden_apple 3");
        String out = Game.on("Refill");
        assertTrue(out.contains("[click] slot=9 button=8 action=field_7791"), out);
        assertEquals("3 minecraft:golden_apple", slot(8));
        assertEquals("1 minecraft:glass_bottle", slot(9));
    }

    @Test
    void chestTransferEmptiesTheOpenedChestOneStackPerInterval() {
        Game.reset();
        // The chest screen's hotbar starts at 168,202 on the 480x270 screen.
        Game.run("/give minecraft:golden_apple 5", "/give minecraft:bread 3", "/setblock 0 64 2 minecraft:chest", "look 0 30",
                "press key.use", "tick", "hold LEFT_SHIFT", "click 168 202", "click 186 202", "release LEFT_SHIFT", "press ESCAPE");
        assertTrue(slot(0).contains("air") && slot(1).contains("air"));
        Game.on("Chest Transfer");
        String first, second;
        try {
            first = Game.run("press key.use", "tick 3");
            second = Game.run("tick 3");
        } finally {
            Game.run("press ESCAPE", "/setblock 0 64 2 minecraft:air");
        }
        assertTrue(first.contains("[click] slot=0 button=0 action=field_7794") && !first.contains("slot=1 "), first);
        assertTrue(second.contains("[click] slot=1 button=0 action=field_7794"), second);
        assertEquals("5 minecraft:golden_apple", slot(8));
        assertEquals("3 minecraft:bread", slot(7));
    }

    @Test
    void fastPlaceHalvesTheUseDelayOfHeldUse() {
        Game.reset();
        Game.run("/give minecraft:dirt 64", "/setblock 0 65 3 minecraft:stone", "look 0 7");
        Game.on("Fast Place");
        // Without it the second block would wait until tick 5.
        String out = Game.run("hold key.use", "tick 4", "release key.use", "tick");
        for (int z = 1; z < 4; z++) Game.run("/setblock 0 65 " + z + " minecraft:air");
        assertEquals(2, out.split("\\[place]").length - 1, out);
    }

    @Test
    void autoHealEatsTheHotbarAppleAtLowHealthThenRestoresTheSlot() {
        Game.reset();
        Game.run("/give minecraft:dirt 192", "/give minecraft:golden_apple");
        Game.player().method_6033(6);
        Game.on("Auto Heal");
        // Both heal jobs wait 12 ticks after the other's last heal.
        Game.run("tick 12");
        assertEquals(3, selected());
        Game.run("tick 40");
        assertEquals(0, selected());
        assertTrue(Game.player().method_31548().method_5438(3).method_7960());
        assertTrue(Game.player().method_6059(net.minecraft.class_1294.field_5924));
    }

    @Test
    void throwPotThrowsTheSplashPotionOnItsKeyWhileLookingDown() {
        Game.reset();
        Game.run("/give minecraft:dirt", "/give minecraft:splash_potion[potion=healing]", "look 0 90");
        Game.on("Throw Pot");
        assertEquals("", Game.run("tick 3").replaceAll("(?m)^\\[player].*\\n", ""));
        String out = Game.run("press key.kingerlol.throw_pot", "tick");
        assertTrue(out.contains("[use] 1 minecraft:splash_potion"), out);
        assertEquals(0, selected());
        assertTrue(Game.player().method_31548().method_5438(1).method_7960());
    }

    @Test
    void inventoryFillQuickMovesTheHoveredStackWhileShiftIsHeld() {
        Game.reset();
        Game.run("/give minecraft:dirt 576", "/give minecraft:stone 10");
        Game.player().method_31548().method_5447(4, class_1799.field_8037);
        Game.on("Inventory Fill");
        // Main inventory slot 9 sits at 8,84 in the 176x166 panel centred on the 480x270 screen.
        String out = Game.run("press key.inventory", "tick", "scroll 168 144 0", "hold LEFT_SHIFT", "tick", "release LEFT_SHIFT");
        assertTrue(out.contains("[click] slot=9 button=0 action=field_7794"), out);
        assertEquals("10 minecraft:stone", slot(4));
    }

    @Test
    void invCleanerDropsOnlyTheListedStacksFromTheMainInventory() {
        Game.reset();
        Game.run("/give minecraft:dirt 576", "/give minecraft:cobblestone 20", "/give minecraft:stone 30");
        Game.module("Inv Cleaner").stringSettings.getFirst().value = "minecraft:cobblestone";
        Game.on("Inv Cleaner");
        String out = Game.run("press key.inventory", "tick 3");
        Game.module("Inv Cleaner").stringSettings.getFirst().value = "";
        assertTrue(out.contains("[drop] 20 minecraft:cobblestone"), out);
        assertTrue(Game.player().method_31548().method_5438(9).method_7960());
        assertEquals("30 minecraft:stone", slot(10));
        assertEquals("64 minecraft:dirt", slot(0));
    }

    @Test
    void autoCommandSendsItsCommandEveryInterval() {
        Game.reset();
        var module = Game.module("Auto Command");
        module.settings.getFirst().value = 5;
        module.stringSettings.getFirst().value = "/ah sell 100";
        Game.on("Auto Command");
        String out = Game.run("tick 198");
        String last = Game.run("tick");
        module.settings.getFirst().value = 30;
        module.stringSettings.getFirst().value = "/ah sell";
        assertEquals(1, out.split("\\[command] /ah sell 100").length - 1, out);
        assertTrue(last.contains("[command] /ah sell 100"), last);
    }

    @Test
    void proJobsStayLockedAndDoNothing() {
        Game.reset();
        Game.run("/setblock 0 64 2 minecraft:lava", "/give minecraft:bucket", "look 0 30");
        for (String name : new String[] {"Lava Gatherer", "AH Sniper", "Auto Sell", "Schematic"}) {
            String out = Game.on(name);
            assertTrue(out.contains("[actionbar] Requires LOL Pro"), name + out);
            assertFalse(Game.module(name).on || Game.module(name).isRunning(), name);
        }
        String out = Game.run("tick 120");
        Game.run("/setblock 0 64 2 minecraft:air");
        assertFalse(out.contains("[command]") || out.contains("[use]"), out);
        assertEquals("1 minecraft:bucket", slot(0));
    }

    @Test
    void schematicLoadsThroughTheCommandButPlacingStaysBehindPro() throws Exception {
        Game.reset();
        class_2487 pos = new class_2487().put("x", 0).put("y", 0).put("z", 0);
        class_2487 size = new class_2487().put("x", 2).put("y", 1).put("z", 1);
        class_2499 palette = new class_2499();
        palette.add(new class_2487().put("Name", "minecraft:air"));
        palette.add(new class_2487().put("Name", "minecraft:stone"));
        class_2487 region = new class_2487().put("Position", pos).put("Size", size).put("BlockStatePalette", palette)
                .put("BlockStates", new long[] {0b0101});
        Path dir = Files.createDirectories(Game.CONFIG.resolve("kingerlol/schematics"));
        try (var out = Files.newOutputStream(dir.resolve("wall.litematic"))) {
            class_2507.method_10634(new class_2487().put("Regions", new class_2487().put("Main", region)), out);
        }
        String out = Game.run("/norrirex schematic load wall");
        for (int i = 0; i < 50 && !out.contains("Loaded"); i++) {
            Thread.sleep(20);
            out += Game.run("tick");
        }
        assertTrue(out.contains("[chat] [Schematic] Loaded 1 region(s), 2 cells."), out);
        out = Game.run("/tp 0.5 64 3.5", "/norrirex schematic origin", "/give minecraft:stone 4");
        assertTrue(out.contains("Schematic origin set to 0 64 3"), out);
        out = Game.on("Schematic") + Game.run("tick 20");
        assertTrue(out.contains("Requires LOL Pro") && !out.contains("[place]"), out);
        assertEquals("4 minecraft:stone", slot(0));
    }
}
