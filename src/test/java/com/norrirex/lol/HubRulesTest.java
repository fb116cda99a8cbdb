package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HubRulesTest {
    @Test
    void runFlagIsClearedBeforeOnDisableAndSetBeforeOnEnable() {
        Game.reset();
        boolean[] seen = new boolean[2];
        NorrirexLol.NorrirexModule module = new NorrirexLol.NorrirexModule("Probe", "", NorrirexLol.Category.MISC) {
            @Override public void onEnable() { seen[0] = isRunning(); }
            @Override public void onDisable() { seen[1] = isRunning(); }
        };
        module.on = true;
        module.sync();
        module.on = false;
        module.sync();
        assertTrue(seen[0]);
        assertFalse(seen[1]);
    }

    @Test
    void actionModulesRunTheirActionAndNeverRun() {
        Game.reset();
        NorrirexLol.NorrirexModule panic = Game.module("Panic");
        panic.toggle();
        assertFalse(panic.on || panic.isRunning());
        assertFalse(Game.module("Norrirex").on);
        Game.module("Norrirex").toggle();
    }

    @Test
    void autoManagedOnlyWhileThePilotRunsAnActivityThatListsTheModule() {
        Game.reset();
        assertFalse(NorrirexLol.autoIncludes(null, Game.module("Auto Totem")));
        assertTrue(NorrirexLol.autoIncludes(AutoActivities.Activity.IDLE, Game.module("Auto Totem")));
        assertFalse(Game.module("Auto Totem").isAutoManaged());
        NorrirexLol.setAutoIncluded(AutoActivities.Activity.IDLE, Game.module("Auto Totem"), false);
        assertFalse(NorrirexLol.autoIncludes(AutoActivities.Activity.IDLE, Game.module("Auto Totem")));
        NorrirexLol.resetAutoProfile(AutoActivities.Activity.IDLE);
        assertTrue(NorrirexLol.autoIncludes(AutoActivities.Activity.IDLE, Game.module("Auto Totem")));
    }

    @Test
    void settingsStayOnTheirGridAndInsideTheirRange() {
        NorrirexLol.Setting setting = new NorrirexLol.Setting("Range", 3.14, 3.0, 3.5, 0.1);
        assertEquals(3.1, setting.value);
        setting.add();
        assertEquals("3.2", setting.getDisplayValue());
        for (int i = 0; i < 10; i++) setting.add();
        assertEquals(3.5, setting.value);
        for (int i = 0; i < 10; i++) setting.sub();
        assertEquals(3.0, setting.value);
        assertThrows(IllegalArgumentException.class, () -> new NorrirexLol.Setting("Bad", 1, 2, 1, 1));
    }

    @Test
    void rotationTurnsByAtMostTheStepOnEachAxisAndClampsPitch() {
        Game.reset();
        var player = Game.player();
        player.method_36456(170);
        NorrirexLol.applyRot(player, new float[] {-170, 120}, 15);
        assertEquals(185, player.method_36454(), 1e-4);
        assertEquals(15, player.method_36455(), 1e-4);
        NorrirexLol.applyRot(player, new float[] {-170, 120}, 180);
        assertEquals(90, player.method_36455(), 1e-4);
        float[] rot = NorrirexLol.getRot(new net.minecraft.class_243(0, 0, 0), new net.minecraft.class_243(-1, 1, 0));
        assertEquals(90, rot[0], 1e-4);
        assertEquals(-45, rot[1], 1e-4);
    }

    @Test
    void findItemScansTheMainInventoryHotbarFirst() {
        Game.reset();
        Game.run("/give minecraft:totem_of_undying");
        var inventory = Game.player().method_31548();
        inventory.method_5447(40, inventory.method_5438(0));
        inventory.method_5447(0, net.minecraft.class_1799.field_8037);
        assertEquals(-1, NorrirexLol.findItem(Game.player(), net.minecraft.class_1802.field_8288));
        inventory.method_5447(20, inventory.method_5438(40).method_7972());
        inventory.method_5447(7, inventory.method_5438(40).method_7972());
        assertEquals(7, NorrirexLol.findItem(Game.player(), net.minecraft.class_1802.field_8288));
    }
}
