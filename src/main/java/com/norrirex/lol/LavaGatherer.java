/*
 * Runs a per-tick state machine that finds a target block within the search radius and walks a
 * breadth-first path of safe level tiles to a spot with line of sight. There it either fills an
 * empty bucket from a fluid block or, once enough filled buckets are carried, opens a box block
 * and moves filled buckets into it one at a time. onTick is the single driver: it tears state down
 * when the world or player changes, aborts through retry on unsafe conditions or unexpected
 * screens, and dispatches by Stage. Shared fields track a forward key this module holds, a
 * borrowed hotbar swap that must be undone once the inventory is idle, and positions skipped until
 * a tick deadline.
 */
package com.norrirex.lol;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1733;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2480;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_3675;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_495;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

final class LavaGatherer extends NorrirexLol.NorrirexModule {
    /**
     * SEARCH scans; APPROACH walks and aims; FILLING waits for the filled-bucket count to rise;
     * OPENING waits for the box screen; DEPOSIT moves buckets. isBusy counts every stage except
     * SEARCH as active.
     */
    private enum Stage { SEARCH, APPROACH, FILLING, OPENING, DEPOSIT }

    /**
     * The four neighbours used by the flood in reachable; there are no vertical moves, so paths
     * stay on the player's level.
     */
    private static final class_2350[] HORIZONTAL = {
        class_2350.field_11043, class_2350.field_11035, class_2350.field_11034, class_2350.field_11039
    };

    private Stage stage = Stage.SEARCH;
    /**
     * Tiles still to walk, in walking order. search fills it from parent links, and approach drops
     * the head once the player is within 0.3 blocks of its centre.
     */
    private final ArrayDeque<class_2338> path = new ArrayDeque<>();
    /**
     * Positions excluded from search until the stored tick; entries come from skipping retries
     * (200 ticks) or unreachable candidates (80 ticks) and are pruned at the start of each search.
     */
    private final Map<class_2338, Long> skippedUntil = new HashMap<>();
    private class_638 world;
    private class_746 owner;
    private class_2338 target;
    private class_1733 box;
    /**
     * Set on each search: true means the target is a box to deposit into, false means a fluid
     * block to fill from; validTarget, ray and the crosshair check all branch on it.
     */
    private boolean storing;
    /**
     * True only while this module pressed the forward key itself, so release never touches a key
     * it did not press.
     */
    private boolean ownsForward;
    /**
     * pendingCount is the filled-bucket count recorded before an action, or -1 when none is
     * pending; timeout and cooldown are tick counters.
     */
    private int timeout, cooldown, pendingCount = -1;
    /**
     * Hotbar slot selected before the bucket was chosen; -1 when there is nothing to restore.
     */
    private int oldSlot = -1;
    private int selectedSlot = -1;
    /**
     * Inventory slot the empty bucket came from and the hotbar slot it was swapped into; -1 when
     * no swap is outstanding.
     */
    private int swapSource = -1, swapHotbar = -1;
    /**
     * Copies of the hotbar stack pushed out by the swap and of the borrowed bucket stack, compared
     * later to decide whether the swap can still be undone.
     */
    private class_1799 displaced = class_1799.field_8037;
    private class_1799 borrowed = class_1799.field_8037;
    /**
     * Player and world at swap time; if either has changed, finishSlotRestore drops the swap
     * record without clicking.
     */
    private class_746 swapOwner;
    private class_638 swapWorld;
    /**
     * While set, onTick does nothing else, so no new slot changes pile on top of an outstanding
     * swap.
     */
    private boolean restorePending;
    /**
     * Advances only on ticks that pass the world check in onTick and serves as the clock for
     * skippedUntil deadlines.
     */
    private long tick;

    LavaGatherer() {
        super("Lava Gatherer", "Collect source lava and deposit buckets in nearby shulkers", NorrirexLol.Category.DONUT);
        // Index 0, read in search as the horizontal radius; the vertical scan is capped at 6.
        addSetting(new NorrirexLol.Setting("Search Radius", 16.0, 4.0, 32.0, 1.0));
        // Index 1: once the carried filled-bucket count reaches this value, search switches to
        // storing.
        addSetting(new NorrirexLol.Setting("Target Lava", 27.0, 1.0, 36.0, 1.0));
    }

    boolean isBusy() { return isRunning() && stage != Stage.SEARCH; }

    boolean controlsSlot(int slot) { return isBusy() && slot >= 0 && selectedSlot == slot; }

    /**
     * Accepts an open screen only while storing, when it is a class_495 screen for the player's
     * current handler and the current target is still valid and passes method_56093. In OPENING
     * any such screen is accepted; in DEPOSIT it must be the same handler saved in box.
     */
    boolean expectsScreen(class_310 minecraft, class_746 player) {
        if (!isRunning() || !storing || world != minecraft.field_1687 || owner != player || player == null || target == null
                || !validTarget(target) || !player.method_56093(target, 0.0)
                || !(minecraft.field_1755 instanceof class_495 screen) || screen.method_17577() != player.field_7512) return false;
        return stage == Stage.OPENING
            || (stage == Stage.DEPOSIT && screen.method_17577() == box);
    }

    /**
     * A block use by the user during OPENING abandons the attempt without skipping the target, so
     * search resumes after 3 ticks.
     */
    void manualBlockUse(class_310 minecraft, class_746 player) {
        if (stage != Stage.OPENING || owner != player || world != minecraft.field_1687) return;
        retry(minecraft, player, false);
    }

    @Override public void onDisable() {
        class_310 minecraft = class_310.method_1551();
        release(minecraft);
        // The box is closed before restoreSlot because finishSlotRestore only undoes a swap once
        // the player's own inventory handler is active again.
        finishBox(minecraft, owner);
        restoreSlot(minecraft, owner);
        reset();
        world = null;
        owner = null;
        skippedUntil.clear();
    }

    /**
     * Clears per-attempt state only; storing, skippedUntil and the slot and swap fields are left
     * to restoreSlot and onDisable.
     */
    private void reset() {
        stage = Stage.SEARCH;
        target = null;
        path.clear();
        box = null;
        pendingCount = -1;
        timeout = 0;
        cooldown = 0;
    }

    /**
     * Hands the forward key back by setting its pressed state to what the bound key or mouse
     * button physically reads now, so a user still holding it keeps moving; with method_1569 false
     * or a negative key code it is set to released.
     */
    private void release(class_310 minecraft) {
        if (!ownsForward) return;
        ownsForward = false;
        class_3675.class_306 key = class_3675.method_15981(minecraft.field_1690.field_1894.method_1428());
        boolean held = false;
        if (key.method_1444() >= 0 && minecraft.method_1569()) {
            if (key.method_1442() == class_3675.class_307.field_1668)
                held = class_3675.method_15987(minecraft.method_22683(), key.method_1444());
            if (key.method_1442() == class_3675.class_307.field_1672)
                held = GLFW.glfwGetMouseButton(minecraft.method_22683().method_4490(), key.method_1444()) == GLFW.GLFW_PRESS;
        }
        minecraft.field_1690.field_1894.method_23481(held);
    }

    /**
     * The old slot is reselected only if the player still has this module's slot selected, so a
     * manual slot change is left alone; any outstanding swap is then queued for undoing.
     */
    private void restoreSlot(class_310 minecraft, class_746 player) {
        if (player != null && player == minecraft.field_1724 && oldSlot >= 0
                && player.method_31548().method_67532() == selectedSlot) {
            player.method_31548().method_61496(oldSlot);
        }
        selectedSlot = oldSlot = -1;
        if (swapSource < 0) return;
        // Undo the borrowed hotbar swap now, or later once the inventory is idle.
        restorePending = true;
        finishSlotRestore(minecraft);
    }

    /**
     * Swaps the borrowed bucket back with one swap click, but only with no other handler open,
     * nothing on the cursor, and both slots still holding what the swap left there. An early
     * return keeps restorePending set so the attempt repeats; a changed player or world forgets
     * the swap without clicking.
     */
    void finishSlotRestore(class_310 minecraft) {
        if (!restorePending) return;
        class_746 player = swapOwner;
        if (player != null && player == minecraft.field_1724 && minecraft.field_1687 == swapWorld) {
            if (minecraft.field_1761 == null || player.field_7512 != player.field_7498
                    || !player.field_7498.method_34255().method_7960()) return;
            class_1799 currentSource = player.method_31548().method_5438(swapSource);
            class_1799 currentBucket = player.method_31548().method_5438(swapHotbar);
            if (class_1799.method_7973(currentSource, displaced)
                    && stillBorrowed(borrowed, currentBucket)) {
                // When claimInventoryTick refuses, return with restorePending still set so the
                // undo is tried again.
                if (!InventoryTools.claimInventoryTick(player)) return;
                minecraft.field_1761.method_2906(player.field_7498.field_7763,
                    swapSource, swapHotbar, class_1713.field_7791, player);
            }
        }
        // Reached after the swap back or when the slots no longer match; either way the swap
        // record is cleared.
        swapHotbar = swapSource = -1;
        displaced = borrowed = class_1799.field_8037;
        swapOwner = null;
        swapWorld = null;
        restorePending = false;
    }

    /**
     * Closes the screen only when it is this module's box, the player still has it open and
     * nothing is on the cursor.
     */
    private void finishBox(class_310 minecraft, class_746 player) {
        if (player == null || player != minecraft.field_1724 || !minecraft.method_1569()
                || box == null || player.field_7512 != box || !box.method_34255().method_7960()
                || !(minecraft.field_1755 instanceof class_495 s) || s.method_17577() != box) return;
        player.method_7346();
    }

    /**
     * Common abort path: optionally bans the target, undoes key, box and slot state, returns to
     * SEARCH and waits 12 ticks after a skip or 3 otherwise. For example, a skip at tick 500 keeps
     * the target out of search until tick 700.
     */
    private void retry(class_310 minecraft, class_746 player, boolean skip) {
        if (skip && target != null) skippedUntil.put(target, tick + 200L);
        release(minecraft);
        finishBox(minecraft, player);
        restoreSlot(minecraft, player);
        reset();
        cooldown = skip ? 12 : 3;
    }

    @Override public void onTick(class_310 minecraft, class_746 player) {
        // A different world or player object tears down everything tied to the old pair before the
        // new one is adopted.
        if (world != minecraft.field_1687 || owner != player) {
            onDisable();
            world = minecraft.field_1687;
            owner = player;
        }
        if (world == null || minecraft.field_1761 == null || restorePending) return;
        tick++;

        // Any of these focus, camera or player-state checks failing, including health below 6,
        // abandons the attempt without skipping the target.
        if (!minecraft.method_1569() || minecraft.method_1560() != player || RenderModules.freecamActive()
                || player.method_7325() || player.method_6115() || player.method_5771()
                || player.method_6032() < 6.0F || !player.method_5805()) {
            retry(minecraft, player, false);
            return;
        }
        // Any screen other than the one this stage expects abandons the attempt.
        if (minecraft.field_1755 != null && !expectsScreen(minecraft, player)) {
            retry(minecraft, player, false);
            return;
        }
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        switch (stage) {
            case SEARCH -> search(minecraft, player);
            case APPROACH -> approach(minecraft, player);
            case FILLING -> {
                // Success shows as the filled-bucket count rising above the value captured before
                // the use; a rise ends the attempt without a skip, while 25 ticks without one skip
                // the target.
                if (count(player, class_1802.field_8187) > pendingCount) retry(minecraft, player, false);
                else if (--timeout <= 0) retry(minecraft, player, true);
            }
            case OPENING -> {
                if (minecraft.field_1755 instanceof class_495 screen
                        && screen.method_17577() == player.field_7512) {
                    // Recording the handler fixes which screen DEPOSIT accepts; pendingCount is
                    // reset so the first move is not compared against the count taken before
                    // filling.
                    box = screen.method_17577();
                    stage = Stage.DEPOSIT;
                    pendingCount = -1;
                } else if (--timeout <= 0) retry(minecraft, player, true);
            }
            case DEPOSIT -> deposit(minecraft, player);
        }
    }

    /**
     * Only inventory indices 0 to 35 are summed.
     */
    private static int count(class_746 player, class_1792 item) {
        int total = 0;
        for (int i = 0; i < 36; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(item)) total += stack.method_7947();
        }
        return total;
    }

    /**
     * Decides whether the hotbar slot still holds the borrowed bucket stack: a method_31577 match
     * with the same count, or one fewer when several were borrowed, or, for a single bucket,
     * exactly one filled bucket in its place. For example, borrowing 3 allows 3 or 2 afterwards;
     * borrowing 1 allows 1 or one filled bucket.
     */
    static boolean stillBorrowed(class_1799 initial, class_1799 current) {
        if (initial.method_7960() || !initial.method_31574(class_1802.field_8550)) return false;
        if (class_1799.method_31577(initial, current)) {
            return current.method_7947() == initial.method_7947()
                || initial.method_7947() > 1 && current.method_7947() == initial.method_7947() - 1;
        }
        return initial.method_7947() == 1
            && class_1799.method_7973(current, class_1802.field_8187.method_7854());
    }

    /**
     * Picks a hotbar slot 0 to 8 to receive the bucket: an empty unreserved slot first, then the
     * selected slot if unreserved, then any unreserved slot, or -1 when all nine are reserved. For
     * example, with slots 0 to 2 reserved and slot 4 empty, it returns 4.
     */
    static int borrowSlot(int selected, IntPredicate empty, IntPredicate reserved) {
        for (int slot = 0; slot < 9; slot++) if (!reserved.test(slot) && empty.test(slot)) return slot;
        if (!reserved.test(selected)) return selected;
        for (int slot = 0; slot < 9; slot++) if (!reserved.test(slot)) return slot;
        return -1;
    }

    private static int borrowSlot(class_746 player) {
        class_1661 inventory = player.method_31548();
        return borrowSlot(inventory.method_67532(), slot -> inventory.method_5438(slot).method_7960(),
            Loadouts::reservesHotbar);
    }

    /**
     * Finds the first empty bucket in indices 0 to 35. A stack of several is taken only if some
     * slot is empty; a single bucket is taken regardless. A bucket outside the hotbar yields -1
     * when no hotbar slot can be borrowed.
     */
    private static int bucketSlot(class_746 player) {
        boolean spare = false;
        for (int i = 0; i < 36; i++) {
            if (player.method_31548().method_5438(i).method_7960()) { spare = true; break; }
        }
        for (int i = 0; i < 36; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(class_1802.field_8550) && (spare || stack.method_7947() == 1)) {
                if (i >= 9 && borrowSlot(player) < 0) return -1;
                return i;
            }
        }
        return -1;
    }

    private boolean validTarget(class_2338 pos) {
        if (storing) return world.method_8320(pos).method_26204() instanceof class_2480;
        class_3610 fluid = world.method_8316(pos);
        return world.method_8320(pos).method_27852(class_2246.field_10164) && fluid.method_15767(class_3486.field_15518)
            && fluid.method_15771();
    }

    /**
     * Returns a hit only when the block centre is within the player's reach of eye and a raycast
     * toward it stops on that exact block. The fluid mode depends on storing, so that a fluid
     * target can register as the hit.
     */
    private class_3965 ray(class_243 eye, class_746 player, class_2338 destination) {
        class_243 center = class_243.method_24953(destination);
        if (eye.method_1025(center) > player.method_55754() * player.method_55754()) return null;
        class_3959.class_242 fluid = storing ? class_3959.class_242.field_1348 : class_3959.class_242.field_1345;
        class_3965 hit = world.method_17742(new class_3959(eye, center,
            class_3959.class_3960.field_17559, fluid, player));
        return hit.method_17783() == class_239.class_240.field_1332 && hit.method_17777().equals(destination) ? hit : null;
    }
    /**
     * A standing tile needs an empty block at pos and above, and a floor passing method_26206 on
     * its top face that is none of the five listed blocks.
     */
    private boolean safe(class_2338 pos) {
        class_2338 floorPos = pos.method_10074();
        class_2680 floor = world.method_8320(floorPos);
        return world.method_8320(pos).method_26215() && world.method_8320(pos.method_10084()).method_26215()
            && floor.method_26206(world, floorPos, class_2350.field_11036)
            && !floor.method_27852(class_2246.field_10092) && !floor.method_27852(class_2246.field_17350)
            && !floor.method_27852(class_2246.field_23860) && !floor.method_27852(class_2246.field_10029)
            && !floor.method_27852(class_2246.field_27879);
    }

    /**
     * Breadth-first flood over safe tiles at the start's height within the square radius, mapping
     * each tile to the one it was reached from. Start maps to itself, which ends the walk back in
     * search, and breadth-first order makes each chain a shortest path in steps.
     */
    private Map<class_2338, class_2338> reachable(class_2338 start, int radius) {
        Map<class_2338, class_2338> parent = new HashMap<>();
        ArrayDeque<class_2338> pending = new ArrayDeque<>();
        parent.put(start, start);
        pending.add(start);
        while (!pending.isEmpty()) {
            class_2338 node = pending.remove();
            for (class_2350 dir : HORIZONTAL) {
                class_2338 next = node.method_10093(dir);
                if (Math.abs(next.method_10263() - start.method_10263()) > radius
                        || Math.abs(next.method_10260() - start.method_10260()) > radius
                        || parent.containsKey(next) || !safe(next)) continue;
                parent.put(next, node);
                pending.add(next);
            }
        }
        return parent;
    }

    private void search(class_310 minecraft, class_746 player) {
        // Search only with no other handler open, nothing on the cursor and the player on the
        // ground; otherwise check again in 8 ticks.
        if (player.field_7512 != player.field_7498
                || !player.field_7498.method_34255().method_7960() || !player.method_24828())
        { cooldown = 8; return; }
        skippedUntil.values().removeIf(deadline -> deadline <= tick);
        int lava = count(player, class_1802.field_8187);
        int usable = bucketSlot(player);
        // Deposit once the target count is reached, or when filled buckets remain but no empty
        // bucket is usable. For example, with target 27 and 10 carried, a usable bucket means keep
        // filling, while none means storing.
        storing = lava > 0 && (lava >= settings.get(1).value || usable < 0);
        if (!storing && usable < 0) {
            cooldown = 30;
            return;
        }
        int radius = (int) settings.get(0).value;
        class_2338 start = player.method_24515();
        List<class_2338> candidates = new ArrayList<>();
        // A target already visible from the player's eye is taken at once with an empty path; the
        // others are kept, up to 64, for path finding.
        for (class_2338 cursor : class_2338.method_25996(start, radius, Math.min(radius, 6), radius)) {
            if (skippedUntil.containsKey(cursor) || !validTarget(cursor)) continue;
            class_2338 candidate = cursor.method_10062();
            if (ray(player.method_33571(), player, candidate) != null) {
                startApproach(candidate);
                return;
            }
            candidates.add(candidate);
            if (candidates.size() == 64) break;
        }
        // With no kept candidates or an unsafe tile under the player, wait 40 ticks.
        if (candidates.isEmpty() || !safe(start)) {
            cooldown = 40;
            return;
        }

        Map<class_2338, class_2338> parents = reachable(start, radius);
        // Eye offset above the feet, used to test sight from each standing tile as if the player
        // stood there.
        double eyeHeight = player.method_23320() - player.method_23318();
        int reach = Math.min(radius, (int) Math.ceil(player.method_55754()));
        for (class_2338 candidate : candidates) {
            class_2338 center = new class_2338(candidate.method_10263(), start.method_10264(), candidate.method_10260());
            // Stands are tested only at the start height, since reachable never leaves that level.
            for (class_2338 stand : class_2338.method_25996(center, reach, 0, reach)) {
                if (!parents.containsKey(stand)) continue;
                class_243 eye = new class_243(stand.method_10263() + 0.5, stand.method_10264() + eyeHeight, stand.method_10260() + 0.5);
                if (ray(eye, player, candidate) == null) continue;

                // Walking parent links back to start and prepending gives the path in walking
                // order; start itself is added only when the stand is start.
                class_2338 node = stand.method_10062();
                if (node.equals(start)) path.add(node);
                while (!node.equals(start)) {
                    path.addFirst(node);
                    node = parents.get(node);
                }
                startApproach(candidate);
                return;
            }
            // No reachable tile sees this candidate, so it is skipped for 80 ticks and later
            // searches try others.
            skippedUntil.put(candidate, tick + 80L);
        }
        cooldown = 40;
    }

    private void startApproach(class_2338 goal) {
        target = goal;
        stage = Stage.APPROACH;
        // Allows 30 ticks plus 25 per step; a 4-step path gets 130 ticks before the target is
        // skipped.
        timeout = 30 + path.size() * 25;
    }

    private void approach(class_310 minecraft, class_746 player) {
        if (--timeout <= 0 || !validTarget(target) || player.field_7512 != player.field_7498
                || !player.field_7498.method_34255().method_7960()) {
            retry(minecraft, player, true);
            return;
        }
        // Once the target is visible, stop walking, aim at its centre and confirm the crosshair
        // raycast lands on it before any use; that raycast includes fluids only when not storing.
        if (ray(player.method_33571(), player, target) != null) {
            release(minecraft);
            NorrirexLol.applyRot(player, NorrirexLol.getRot(player.method_33571(), class_243.method_24953(target)), 180.0);
            class_239 crosshair = player.method_5745(player.method_55754(), 1.0F, !storing);
            if (!(crosshair instanceof class_3965 hit) || hit.method_17783() != class_239.class_240.field_1332
                    || !hit.method_17777().equals(target)) {
                retry(minecraft, player, true);
                return;
            }

            if (storing) {
                // While method_5715 is true the box is not used; the attempt ends without banning
                // the target.
                if (player.method_5715()) { retry(minecraft, player, false); return; }
                class_1269 result = minecraft.field_1761.method_2896(player, class_1268.field_5808, hit);
                if (!result.method_23665()) { retry(minecraft, player, true); return; }
                stage = Stage.OPENING;
                timeout = 35;
                return;
            }

            int slot = bucketSlot(player);
            if (slot < 0) { retry(minecraft, player, false); return; }
            // A bucket outside the hotbar is first swapped into a borrowed hotbar slot, keeping
            // copies of both stacks so finishSlotRestore can later check that the swap is intact.
            if (slot >= 9) {
                int hotbar = borrowSlot(player);
                if (hotbar < 0) { retry(minecraft, player, false); return; }
                // Without the claim nothing changes this tick and approach runs again next tick,
                // with timeout already spent.
                if (!InventoryTools.claimInventoryTick(player)) return;
                swapSource = slot;
                swapOwner = player;
                swapWorld = minecraft.field_1687;
                swapHotbar = hotbar;
                borrowed = player.method_31548().method_5438(slot).method_7972();
                displaced = player.method_31548().method_5438(swapHotbar).method_7972();
                minecraft.field_1761.method_2906(player.field_7498.field_7763,
                    swapSource, swapHotbar, class_1713.field_7791, player);
                slot = swapHotbar;
                // Give up if the swap did not bring the empty bucket into the hotbar.
                if (!player.method_31548().method_5438(slot).method_31574(class_1802.field_8550)) {
                    retry(minecraft, player, true);
                    return;
                }
            }

            // The count taken before the use is what FILLING compares against to detect the new
            // filled bucket.
            oldSlot = player.method_31548().method_67532();
            selectedSlot = slot;
            player.method_31548().method_61496(slot);
            pendingCount = count(player, class_1802.field_8187);
            class_1269 result = minecraft.field_1761.method_2919(player, class_1268.field_5808);
            if (!result.method_23665()) { retry(minecraft, player, true); return; }
            stage = Stage.FILLING;
            timeout = 25;
            return;
        }

        // Walking needs a remaining step on safe ground with the player on the ground; otherwise
        // the target is skipped.
        if (path.isEmpty() || !player.method_24828() || !safe(path.getFirst())) {
            retry(minecraft, player, true);
            return;
        }
        class_2338 step = path.getFirst();
        double dx = step.method_10263() + 0.5 - player.method_23317();
        double dz = step.method_10260() + 0.5 - player.method_23321();
        // Within 0.3 blocks of the step's centre (0.09 squared) the step is done, and forward is
        // released for a tick before the next one.
        if (dx * dx + dz * dz < 0.09) {
            path.removeFirst();
            release(minecraft);
            return;
        }
        // Abort when the next step is too far away or not level with the player.
        if (Math.abs(dx) > 1.7 || Math.abs(dz) > 1.7
                || Math.abs(step.method_10264() - player.method_23318()) > 0.15) {
            retry(minecraft, player, true);
            return;
        }

        // Face the step horizontally and hold forward, taking ownership only if the key was not
        // already down.
        NorrirexLol.applyRot(player, NorrirexLol.getRot(player.method_33571(), player.method_33571().method_1031(dx, 0.0, dz)), 180.0);
        if (!minecraft.field_1690.field_1894.method_1434()) {
            minecraft.field_1690.field_1894.method_23481(true);
            ownsForward = true;
        }
    }

    /**
     * Each call moves at most one filled bucket, by quick-move from the first player slot in the
     * box handler that holds one, after checking that an empty box slot accepts it. pendingCount
     * then holds the count before the move; until the count drops, later calls only spend timeout,
     * so a move that never lands ends in a skip after 25 ticks.
     */
    private void deposit(class_310 minecraft, class_746 player) {
        if (!(minecraft.field_1755 instanceof class_495 screen)
                || screen.method_17577() != box || player.field_7512 != box || !box.method_34255().method_7960()) {
            retry(minecraft, player, false);
            return;
        }
        int remaining = count(player, class_1802.field_8187);
        // Nothing left to deposit ends the run without a skip.
        if (remaining == 0) { retry(minecraft, player, false); return; }
        if (pendingCount >= 0 && remaining >= pendingCount) {
            if (--timeout <= 0) retry(minecraft, player, true);
            return;
        }

        class_1735 source = null;
        for (class_1735 slot : box.field_7761) {
            if (slot.field_7871 == player.method_31548() && slot.method_7674(player)
                    && slot.method_7677().method_31574(class_1802.field_8187)) { source = slot; break; }
        }
        if (source == null) { retry(minecraft, player, false); return; }
        boolean space = false;
        for (class_1735 slot : box.field_7761) {
            if (slot.field_7871 == player.method_31548() || !slot.method_7677().method_7960()
                    || !slot.method_7680(source.method_7677())) continue;
            space = true;
            break;
        }
        // No empty box slot accepts the bucket, so this box is skipped and search looks for
        // another.
        if (!space) { retry(minecraft, player, true); return; }
        if (!InventoryTools.claimInventoryTick(player)) return;
        pendingCount = remaining;
        timeout = 25;
        // Move the filled bucket from the player inventory into the box.
        minecraft.field_1761.method_2906(box.field_7763,
            source.field_7874, 0, class_1713.field_7794, player);
        // Short pause before the next move.
        cooldown = 4;
    }
}
