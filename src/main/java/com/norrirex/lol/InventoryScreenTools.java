/*
 * Adds two inventory modules and the checks they share. ready gates both on the player's own
 * inventory screen being open with an empty method_34255 stack, plus several other module states.
 * Fill quick-moves the hovered slot while Shift is held; Cleaner throws listed plain stacks from
 * slots 9–35. Both make at most one click per successful InventoryTools.claimInventoryTick. Each
 * keeps a copy of the stack it last acted on so it does not repeat on unchanged contents, and
 * waits a cooldown derived from its settings.
 */
package com.norrirex.lol;

import com.norrirex.lol.mixin.InventoryHoverAccess;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1041;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_490;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import org.lwjgl.glfw.GLFW;

/** Opt-in inventory interactions which are blocked outside normal player inventories. */
final class InventoryScreenTools {
    private InventoryScreenTools() {}

    /**
     * True when either Shift key is down in the client window.
     */
    static boolean shiftHeld(class_310 mc) {
        class_1041 window = mc.method_22683();
        return class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_SHIFT)
            || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    /**
     * Every condition must hold: the open class_490 must show the player's field_7498 handler, and
     * that handler must also be the open one. Freecam, an engaged mace and Loadouts equipping each
     * block it.
     */
    private static boolean ready(class_310 mc, class_746 player) {
        return mc.method_1569() && mc.method_1560() == player
            && !RenderModules.freecamActive()
            && mc.field_1755 instanceof class_490 screen
            && screen.method_17577() == player.field_7498
            && player.field_7512 == player.field_7498
            && player.field_7512.method_34255().method_7960()
            && mc.field_1761 != null && player.method_5805()
            && !player.method_7325() && !player.method_6115()
            && !GameplayModules.maceEngaged() && !Loadouts.isEquipping();
    }

    static final class Fill extends NorrirexLol.NorrirexModule {
        private final NorrirexLol.Setting rate = new NorrirexLol.Setting("Fill CPS", 8, 1, 20, 1);
        /**
         * Compared by identity, so a newly opened screen restarts slot memory and cooldown.
         */
        private Object lastScreen;
        private int previousSlot = -1, cooldown;
        private class_1799 previousStack;

        Fill() {
            super("Inventory Fill", "Hold Shift and hover over items in your inventory to quick-move them",
                NorrirexLol.Category.SMP);
            addSetting(rate);
        }

        @Override public void onDisable() { lastScreen = null; cooldown = 0; resetSlot(); }

        private void resetSlot() { previousSlot = -1; previousStack = null; }

        @Override public void onTick(class_310 mc, class_746 player) {
            // Releasing Shift or failing any ready condition resets all state through onDisable.
            if (!ready(mc, player) || !shiftHeld(mc)) { onDisable(); return; }
            if (lastScreen != mc.field_1755) {
                resetSlot();
                lastScreen = mc.field_1755;
                cooldown = 0;
            }
            InventoryHoverAccess screen = (InventoryHoverAccess) mc.field_1755;
            class_1735 hovered = screen.norrirex$slotAt(
                mc.field_1729.method_68879(mc.method_22683()), mc.field_1729.method_68883(mc.method_22683()));
            // Requires the slot under the mouse to also be the focused slot and to belong to the
            // player's own inventory.
            if (hovered == null || hovered != screen.norrirex$focusedSlot()
                || hovered.field_7871 != player.method_31548()
                // Main inventory and hotbar slots only.
                || hovered.field_7874 < 9 || hovered.field_7874 > 44
                || !hovered.method_7682() || !hovered.method_7674(player) || !hovered.method_7681()) {
                resetSlot();
                return;
            }
            // Cooldown ticks are spent before the repeat check, so hovering does not speed it up.
            if (cooldown > 0) { cooldown--; return; }
            // Skip a slot already moved while its contents are unchanged.
            if (previousSlot == hovered.field_7874 && previousStack != null
                && class_1799.method_7973(previousStack, hovered.method_7677())) return;
            // Nothing is recorded when the tick is already claimed, so the same slot is retried
            // next tick.
            if (!InventoryTools.claimInventoryTick(player)) return;
            previousSlot = hovered.field_7874;
            previousStack = hovered.method_7677().method_7972();
            // Clicks with button 0 in field_7794 mode on that slot of the player's own handler.
            mc.field_1761.method_2906(player.field_7498.field_7763, hovered.field_7874,
                0, class_1713.field_7794, player);
            // Cooldown is ceil(20 / CPS) − 1 skipped ticks: 8 CPS gives ceil(2.5) − 1 = 2, one
            // move every third tick; 20 CPS gives 0.
            cooldown = (int) Math.ceil(20.0 / rate.value) - 1;
        }
    }

    /**
     * Splits on runs of commas and whitespace; empty tokens, ids method_12829 rejects and ids with
     * an empty path are dropped. Returns an unmodifiable set, empty for blank text.
     */
    static Set<class_2960> junkIds(String text) {
        Set<class_2960> parsed = new HashSet<>();
        for (String token : text.strip().split("[,\\s]+")) {
            if (token.isEmpty()) continue;
            class_2960 id = class_2960.method_12829(token);
            if (id != null && !id.method_12832().isEmpty()) parsed.add(id);
        }
        return Set.copyOf(parsed);
    }

    /**
     * Allows only handler slots 9 to 35, and only for plain, unreserved stacks whose id is listed.
     */
    static boolean mayDiscard(int handlerSlot, Set<class_2960> listed, class_2960 id,
                              boolean reserved, boolean plain) {
        return handlerSlot >= 9 && handlerSlot < 36 && plain && !reserved && listed.contains(id);
    }

    /**
     * Also requires method_57380().method_57848() and !method_7942(), and rejects any stack with
     * one of the twelve components checked below.
     */
    static boolean ordinaryStack(class_1799 stack) {
        // Only unmodified plain stacks qualify for automatic dropping.
        return !stack.method_7960()
            && stack.method_57380().method_57848()
            && !stack.method_7942()
            && !stack.method_57826(class_9334.field_49631)
            && !stack.method_57826(class_9334.field_49628)
            && !stack.method_57826(class_9334.field_54196)
            && !stack.method_57826(class_9334.field_49622)
            && !stack.method_57826(class_9334.field_49626)
            && !stack.method_57826(class_9334.field_49650)
            && !stack.method_57826(class_9334.field_49611)
            && !stack.method_57826(class_9334.field_49609)
            && !stack.method_57826(class_9334.field_49610)
            && !stack.method_57826(class_9334.field_49643)
            && !stack.method_57826(class_9334.field_49606)
            && !stack.method_57826(class_9334.field_49653);
    }

    static final class Cleaner extends NorrirexLol.NorrirexModule {
        private final NorrirexLol.StringSetting junk = new NorrirexLol.StringSetting("Junk Item IDs", "");
        private final NorrirexLol.Setting interval = new NorrirexLol.Setting("Drop Interval", 12, 4, 60, 1);
        private String lastText = "";
        private Set<class_2960> allowed = Set.of();
        private int cooldown;
        private class_490 activeScreen;
        /**
         * One entry per handler slot 9–35, indexed slot − 9, holding a copy of the last stack
         * dropped from it.
         */
        private final class_1799[] attempted = new class_1799[27];

        Cleaner() {
            super("Inv Cleaner", "Drop only listed, plain stacks from your main inventory while it is open",
                NorrirexLol.Category.SMP);
            addStringSetting(junk);
            addSetting(interval);
        }

        /**
         * Re-parses only when the text changes; an empty id set keeps the module idle.
         */
        boolean configured() {
            if (!lastText.equals(junk.value)) {
                lastText = junk.value;
                allowed = junkIds(lastText);
            }
            return !allowed.isEmpty();
        }

        @Override public void onDisable() { cooldown = 0; activeScreen = null; Arrays.fill(attempted, null); }

        @Override public void onTick(class_310 mc, class_746 player) {
            // Closing the screen resets state once, then ticks do nothing until a class_490 opens.
            if (!(mc.field_1755 instanceof class_490 screen)) {
                if (activeScreen != null) onDisable();
                return;
            }
            // A new screen instance clears the attempt memory, so stacks skipped earlier are tried
            // again.
            if (activeScreen != screen) {
                onDisable();
                activeScreen = screen;
            }
            // Pauses while Shift is held and when no ids are configured.
            if (!ready(mc, player) || !configured() || shiftHeld(mc)) return;
            if (cooldown > 0) { cooldown--; return; }
            class_1723 handler = player.field_7498;
            // Scans slots upward and drops at most one stack per tick, then breaks.
            for (int slot = 9; slot < 36; slot++) {
                class_1735 source = handler.method_7611(slot);
                class_1799 stack = source.method_7677();
                if (stack.method_7960()
                    || source.field_7871 != player.method_31548()
                    || !source.method_7674(player)) continue;
                class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
                // Items Loadouts.wantsHotbarItem reports for the id count as reserved and are
                // kept.
                if (!mayDiscard(slot, allowed, id, Loadouts.wantsHotbarItem(id.toString()), ordinaryStack(stack))) {
                    continue;
                }
                class_1799 previous = attempted[slot - 9];
                // Skips a slot whose stack matches the copy from the last attempt, so a failed
                // drop is not retried until its contents change.
                if (previous != null && class_1799.method_7973(previous, stack)) continue;
                if (!InventoryTools.claimInventoryTick(player)) return;
                attempted[slot - 9] = stack.method_7972();
                // Button 1 throws the whole stack.
                mc.field_1761.method_2906(handler.field_7763, slot, 1, class_1713.field_7795, player);
                // Drop Interval 12 gives 11 skipped ticks, one drop every 12 ticks.
                cooldown = (int) interval.value - 1;
                break;
            }
        }
    }
}
