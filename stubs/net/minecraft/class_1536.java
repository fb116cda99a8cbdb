// Stand-in for the game's FishingBobberEntity (class_1536): a cast bobber; in water a fish bites after a wait.
package net.minecraft;

import com.norrirex.lol.mixin.FishingBiteAccess;

public class class_1536 extends class_1676 implements FishingBiteAccess {
    private boolean field_23232;
    private int waitTicks, biteTicks;
    private class_1297 hooked;
    /** Ticks a bobber waits in water before a bite (fixed, so a run is repeatable). */
    public static int standinWait = 40;

    public class_1536(class_1299<? extends class_1536> type, class_1937 world) { super(type, world); }

    @Override public boolean norrirex$hasBite() { return field_23232; }
    public class_1657 method_6947() { return owner instanceof class_1657 p ? p : null; }
    public class_1297 method_26957() { return hooked; }

    @Override public double method_56989() { return 0.03; }
    @Override protected double standinDrag() { return 0.92; }
    @Override protected void standinHitEntity(class_1297 target) { hooked = target; inGround = true; }
    @Override protected void standinHitBlock(class_3965 hit) { inGround = true; velocity = class_243.field_1353; }

    @Override
    public void method_5773() {
        class_1657 player = method_6947();
        if (player == null || !player.method_5805() || player.method_73183() != world || method_5858(player) > 1024
                || !player.method_6047().method_31574(class_1802.field_8378) && !player.method_6079().method_31574(class_1802.field_8378)) {
            standinDiscard();
            return;
        }
        if (hooked != null) {
            if (hooked.method_31481()) hooked = null;
            else { standinTeleport(hooked.method_23317(), hooked.method_23318() + hooked.method_17682() * 0.8, hooked.method_23321()); field_6012++; return; }
        }
        boolean inWater = world.method_8316(method_24515()).method_15767(class_3486.field_15517);
        if (inWater) {
            field_6012++;
            lastX = x; lastY = y; lastZ = z;
            velocity = class_243.field_1353;
            // The wait is a fixed standinWait ticks and a bite always lasts 20 ticks, while the
            // game draws both at random, with Lure shortening the wait.
            if (field_23232) { if (--biteTicks <= 0) { field_23232 = false; waitTicks = 0; } }
            else if (++waitTicks >= standinWait) { field_23232 = true; biteTicks = 20; }
        } else super.method_5773();
    }

    private void standinDiscard() {
        method_31472();
        if (owner instanceof class_1657 p && p.field_7513 == this) p.field_7513 = null;
    }

    /**
     * Using a fishing rod: casts a bobber when the player has none, else reels it in (a fish goes into the inventory
     * when it was biting). Returns what happened: "cast", "reel" or "catch".
     */
    public static String standinUseRod(class_1657 player) {
        class_1536 hook = player.field_7513;
        if (hook != null && !hook.method_31481()) {
            // On a reel-in this always gives exactly one cod and never pulls a hooked entity,
            // while the game rolls the fishing loot table and yanks what is hooked.
            boolean caught = hook.field_23232;
            hook.standinDiscard();
            if (caught) player.method_31548().method_7394(new class_1799(class_7923.field_41178.method_63535(class_2960.method_60655("minecraft", "cod"))));
            return caught ? "catch" : "reel";
        }
        class_1536 bobber = (class_1536) class_1299.STANDIN_ALL.get("minecraft:fishing_bobber").method_5883(player.method_73183());
        bobber.standinShoot(player, 1.0f);
        player.field_7513 = bobber;
        player.method_73183().standinEntities().add(bobber);
        return "cast";
    }
}
