/*
 * Client module that turns live game state into an Observation each time plan is called and lets
 * AutoActivities decide the active profile. A pre-attack callback records the entity and hotbar
 * slot of the latest attack click. plan consumes that record exactly once, so a click affects a
 * single decision. When a click starts MACE or MOBS, the entity is kept as startedTarget until the
 * profile ends. The sameMob check lets MOBS stay active while that target keeps passing its
 * checks. Choosing a fixed mode disables click tracking and resets the session.
 */
package com.norrirex.lol;

import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_239;
import net.minecraft.class_2480;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_746;

final class AutoPilot extends NorrirexLol.NorrirexModule {
    private final AutoActivities planner = new AutoActivities();
    private AutoActivities.Activity fixed;
    private class_1309 startedTarget;
    private class_1309 clickedTarget;
    private int clickedSlot = -1;

    AutoPilot() {
        super("Auto Pilot", "Select a work profile automatically or choose one", NorrirexLol.Category.MISC);
        // Clicks are recorded only in automatic mode, while running, and in the WORLD scene. The
        // callback always returns false, so it observes the attack without cancelling it.
        ClientPreAttackCallback.EVENT.register((mc, player, clicks) -> {
            if (clicks > 0 && isRunning() && fixed == null
                && scene(mc, player) == AutoActivities.Scene.WORLD) {
                clickedTarget = pointedTarget(mc, player, tool(player.method_6047()));
                clickedSlot = player.method_31548().method_67532();
            }
            return false;
        });
    }

    AutoActivities.Activity selectedMode() { return fixed; }
    AutoActivities.Activity activity() { return planner.current(); }
    class_1309 startedTarget() { return startedTarget; }

    /**
     * Reselecting the current choice keeps the session; any real change starts the planner and
     * click state from scratch.
     */
    void selectMode(AutoActivities.Activity choice) {
        if (choice != fixed) {
            resetSession();
            fixed = choice;
        }
    }

    void resetSession() {
        planner.reset();
        clickedTarget = null;
        startedTarget = null;
        clickedSlot = -1;
    }

    @Override public void onDisable() { resetSession(); }

    /**
     * Must be called once per tick, because the planner's debounce and grace counters count calls.
     */
    void plan(class_310 mc, class_746 player, SchematicBuilder schematic) {
        var scene = scene(mc, player);
        int actualSlot = player.method_31548().method_67532();
        int slot = InventoryTools.intendedSlot(player);
        var tool = tool(player.method_31548().method_5438(slot));
        // A recorded click is honoured only if the slot it was made on is still both the actual
        // and the intended slot, its target passes the identity check against mc.field_1687, and
        // validTarget accepts it again.
        var clicked = fixed == null && scene == AutoActivities.Scene.WORLD
            && clickedSlot == actualSlot && actualSlot == slot && clickedTarget != null
            && clickedTarget.method_73183() == mc.field_1687
            ? validTarget(player, clickedTarget, tool) : null;
        // Cleared whether or not it was honoured, so a stale click can never start a profile on a
        // later tick.
        clickedTarget = null;
        clickedSlot = -1;
        // Any accepted target that is not a class_1657 can only come from the class_1569 branch of
        // validTarget, so it is reported as HOSTILE.
        AutoActivities.Target target = clicked instanceof class_1657 ? AutoActivities.Target.PLAYER
            : clicked != null ? AutoActivities.Target.HOSTILE : AutoActivities.Target.NONE;
        boolean walking = mc.field_1690.field_1894.method_1434() || mc.field_1690.field_1881.method_1434()
            || mc.field_1690.field_1913.method_1434() || mc.field_1690.field_1849.method_1434();
        // Computed only while LAVA is not already active; once LAVA runs, the planner holds it on
        // the bucket or on slot ownership instead.
        boolean lavaIntent = fixed == null && scene == AutoActivities.Scene.WORLD
            && tool == AutoActivities.Tool.BUCKET && activity() != AutoActivities.Activity.LAVA
            && pointsAtLavaOrStorage(mc, player);
        // Feeds the planner's MOBS hold: the mob that started MOBS must still be a class_1569 and
        // pass the same kind of checks as validTarget, here with 1.0 as the argument to
        // method_56094.
        boolean sameMob = startedTarget instanceof class_1569 && startedTarget.method_5805()
            && !startedTarget.method_31481() && startedTarget.method_73183() == player.method_73183()
            && player.method_56094(startedTarget, 1.0) && !player.method_5722(startedTarget)
            && player.method_6057(startedTarget);
        var selected = planner.decide(fixed, new AutoActivities.Observation(
            scene, tool, slot, walking, lavaIntent, schematic.isReady(),
            schematic.ownsEmptySlot(player), target, GameplayModules.maceEngaged(),
            EconomyModules.lavaControlsSlot(actualSlot), sameMob));
        // startedTarget is dropped in fixed mode or outside the combat profiles. It is replaced
        // only on the tick a click was accepted; otherwise it keeps the entity from the click that
        // started the profile.
        if (fixed != null || (selected != AutoActivities.Activity.MACE
            && selected != AutoActivities.Activity.MOBS)) startedTarget = null;
        else if (planner.acceptsClickedTarget()) startedTarget = clicked;
    }

    /**
     * Any open screen that is not recognised below maps to PAUSED, which makes the planner drop
     * the current profile.
     */
    private AutoActivities.Scene scene(class_310 mc, class_746 player) {
        if (mc.field_1687 == null || mc.field_1761 == null || !player.method_5805()
            || player.method_7325() || mc.method_1493() || mc.method_1560() != player
            || RenderModules.freecamActive()) return AutoActivities.Scene.PAUSED;
        if (mc.field_1755 == null) return AutoActivities.Scene.WORLD;
        // A lava or auction screen that the active profile already owns is reported as
        // STORAGE_SCREEN, so the planner keeps that profile running.
        if (EconomyModules.expectsLavaScreen(mc, player)) {
            return EconomyModules.profileOwnsScreen(activity(), false)
                ? AutoActivities.Scene.STORAGE_SCREEN : AutoActivities.Scene.LAVA_SCREEN;
        }
        if (EconomyModules.expectsAuctionScreen(mc, player)) {
            return EconomyModules.profileOwnsScreen(activity(), true)
                ? AutoActivities.Scene.STORAGE_SCREEN : AutoActivities.Scene.AUCTION_SCREEN;
        }
        return InventoryTools.expectsChest(mc, player) || Loadouts.expectsInventory(mc)
            ? AutoActivities.Scene.STORAGE_SCREEN : AutoActivities.Scene.PAUSED;
    }

    /**
     * The checks run in order, so the first match wins. Any other stack whose item is a class_1747
     * counts as BLOCK, and everything else counts as OTHER.
     */
    private static AutoActivities.Tool tool(class_1799 stack) {
        if (stack.method_7960()) return AutoActivities.Tool.EMPTY;
        if (stack.method_31573(class_3489.field_42614)) return AutoActivities.Tool.PICKAXE;
        if (stack.method_31573(class_3489.field_42613)) return AutoActivities.Tool.HOE;
        if (stack.method_31574(class_1802.field_8550) || stack.method_31574(class_1802.field_8187)) {
            return AutoActivities.Tool.BUCKET;
        }
        if (stack.method_31574(class_1802.field_49814)) return AutoActivities.Tool.MACE;
        return stack.method_7909() instanceof class_1747 ? AutoActivities.Tool.BLOCK
            : AutoActivities.Tool.OTHER;
    }

    /**
     * Ray-casts to the distance given by player.method_55754 and requires a block hit. It is true
     * either for a field_10164 block whose fluid passes method_15771, or for a class_2480 block
     * while field_8187 is in the main hand.
     */
    private static boolean pointsAtLavaOrStorage(class_310 mc, class_746 player) {
        var hit = player.method_5745(player.method_55754(), 1.0f, true);
        if (!(hit instanceof class_3965 block) || hit.method_17783() != class_239.class_240.field_1332) {
            return false;
        }
        var state = mc.field_1687.method_8320(block.method_17777());
        return state.method_27852(class_2246.field_10164) && state.method_26227().method_15771()
            || player.method_6047().method_31574(class_1802.field_8187) && state.method_26204() instanceof class_2480;
    }

    private static class_1309 pointedTarget(
        class_310 mc, class_746 player, AutoActivities.Tool tool) {
        // An entity under the crosshair is judged directly. Only the mace gets the extended search
        // below, which reaches as far as the first setting of the mace module.
        if (mc.field_1765 instanceof class_3966 hit) return validTarget(player, hit.method_17782(), tool);
        if (tool != AutoActivities.Tool.MACE) return null;
        var mace = GameplayModules.maceModule();
        if (mace == null || mace.settings.isEmpty()) return null;
        double range = mace.settings.get(0).value;
        var eye = player.method_33571();
        var reach = player.method_5828(1.0f).method_1021(range);
        var block = player.method_5745(range, 1.0f, false);
        // The entity search limit is range squared, unless the block ray reports a hit, in which
        // case the limit is measured to that hit point; entities beyond the block are therefore
        // not picked.
        double limit = block.method_17783() == class_239.class_240.field_1332
            ? eye.method_1025(block.method_17784()) : range * range;
        var hit = class_1675.method_18075(player, eye, eye.method_1019(reach),
            player.method_5829().method_18804(reach).method_1014(1.0),
            entity -> !entity.method_7325() && entity.method_5863(), limit);
        // Only class_1657 results of the extended search are accepted, and they must then pass
        // validTarget.
        return hit != null && hit.method_17782() instanceof class_1657
            ? validTarget(player, hit.method_17782(), tool) : null;
    }

    /**
     * Returns the entity as a class_1309 when the given tool may target it, otherwise null.
     * Players need the mace, must fail method_68878 and must not be friends; their bounding box
     * must lie within the mace range, compared in squared units. A player failing those conditions
     * falls through to the class_1569 test and is rejected there. Mobs must be class_1569 and pass
     * method_56094 with 0.0.
     */
    private static class_1309 validTarget(
        class_746 player, class_1297 entity, AutoActivities.Tool tool) {
        if (!(entity instanceof class_1309 living) || entity == player || !living.method_5805()
            || living.method_7325() || living.method_31481()
            || player.method_5722(living) || !player.method_6057(living)) {
            return null;
        }
        if (living instanceof class_1657 other && tool == AutoActivities.Tool.MACE
            && !other.method_68878() && !Friends.isFriend(other)) {
            var mace = GameplayModules.maceModule();
            if (mace == null) return null;
            double range = mace.settings.get(0).value;
            return living.method_5829().method_49271(player.method_33571()) <= range * range
                ? living : null;
        }
        return living instanceof class_1569 && player.method_56094(living, 0.0) ? living : null;
    }
}
