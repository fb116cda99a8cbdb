/*
 * Chooses the active work profile once per tick from an Observation of the player's scene, held
 * tool, slot and clicks. A fixed choice overrides detection whenever the player is in the world.
 * Outside the world, a profile survives only on the screen it owns, and combat profiles are
 * dropped on storage screens. Clicking a player with a mace starts MACE and clicking a hostile
 * starts MOBS. Other profiles follow the held tool. IDLE and TRAVEL switch at once, while tool
 * profiles must stay on one slot for two ticks. Grace counters keep MACE and BUILDING active
 * briefly while their conditions flicker.
 */
package com.norrirex.lol;

import java.util.Locale;
import java.util.Set;

/** Selects one active profile while keeping short equipment and inventory actions sticky. */
final class AutoActivities {
    /**
     * Each profile carries the module names it enables by default; AutoProfiles falls back to
     * these when no custom set is stored.
     */
    enum Activity {
        IDLE("Auto Totem", "Auto Armor"),
        TRAVEL("Auto Totem", "Auto Armor", "Auto Sprint"),
        MINING("Auto Totem", "Auto Armor", "Auto Miner"),
        FARMING("Auto Totem", "Auto Armor", "Crop Farmer"),
        BUILDING("Auto Totem", "Auto Armor", "Schematic"),
        LAVA("Auto Totem", "Lava Gatherer"),
        MACE("Auto Totem", "Mace Killer"),
        MOBS("Auto Totem", "Auto Armor", "Mob Aura"),
        AUCTION("AH Sniper"),
        SELL("Auto Sell"),
        COMMAND("Auto Command");

        private final Set<String> defaults;
        Activity(String... modules) { defaults = Set.of(modules); }
        String id() { return name().toLowerCase(Locale.ROOT); }
        /**
         * Matches the lower-case name, ignoring case and surrounding whitespace; unknown ids and
         * null both yield null.
         */
        static Activity fromId(String raw) {
            if (raw == null) return null;
            for (var value : values()) if (value.id().equalsIgnoreCase(raw.strip())) return value;
            return null;
        }
    }

    enum Scene { WORLD, LAVA_SCREEN, AUCTION_SCREEN, STORAGE_SCREEN, PAUSED }
    enum Tool { PICKAXE, HOE, BLOCK, BUCKET, MACE, EMPTY, OTHER }
    enum Target { NONE, PLAYER, HOSTILE }
    record Observation(Scene scene, Tool tool, int slot, boolean moving, boolean lavaIntent,
        boolean schematicReady, boolean builderOwnsSlot, Target clicked, boolean maceBusy,
        boolean lavaOwnsSlot, boolean pinnedMobInRange) {}

    /**
     * current may be null, meaning no profile, after reset or after leaving the world.
     */
    private Activity current;
    /**
     * pending is a tool profile waiting to take over, and pendingTicks counts the consecutive
     * ticks it has been requested.
     */
    private Activity pending;
    private int pendingTicks;
    /**
     * originSlot is the slot that was held when current started, or -1; several hold conditions
     * require the player to stay on it.
     */
    private int originSlot = -1;
    /**
     * A countdown of extra ticks that MACE or BUILDING may be held; it is post-decremented, so a
     * value of 6 allows six more ticks.
     */
    private int grace;
    private boolean maceStarted;
    /**
     * true only for the decide call in which a click has just started MACE or MOBS; it is cleared
     * at the start of every call.
     */
    private boolean acceptsClickedTarget;

    static Set<String> defaults(Activity activity) { return activity == null ? Set.of() : activity.defaults; }
    Activity current() { return current; }
    boolean acceptsClickedTarget() { return acceptsClickedTarget; }

    void reset() {
        current = pending = null;
        pendingTicks = grace = 0;
        originSlot = -1;
        maceStarted = acceptsClickedTarget = false;
    }

    Activity decide(Activity fixed, Observation in) {
        acceptsClickedTarget = false;
        if (in.scene() != Scene.WORLD) {
            // Storage screens cancel any debounce in progress but keep tool profiles, so the
            // profile resumes on the next world tick.
            if (in.scene() == Scene.STORAGE_SCREEN) {
                pending = null;
                pendingTicks = 0;
                if (fixed == null && (current == Activity.MACE || current == Activity.MOBS)) return switchTo(null, -1);
                return current;
            }
            if (in.scene() == Scene.LAVA_SCREEN && current == Activity.LAVA) return current;
            if (in.scene() == Scene.AUCTION_SCREEN && current == Activity.AUCTION) return current;
            // Every other non-world case clears the profile, even a fixed one; the fixed choice is
            // applied again by the next world tick.
            return switchTo(null, -1);
        }
        // A fixed profile goes through switchTo on every tick, which keeps grace, pending and
        // maceStarted at zero or false.
        if (fixed != null) return switchTo(fixed, in.slot());
        if (current == Activity.MACE) {
            if (in.maceBusy()) {
                maceStarted = true;
                return current;
            }
            // Before the mace module reports activity, MACE survives only while the mace stays on
            // its original slot and grace lasts. Because && short-circuits, grace is spent only
            // when the other conditions already hold.
            if (!maceStarted && in.tool() == Tool.MACE && in.slot() == originSlot && grace-- > 0) return current;
        }
        // A qualifying click replaces whatever was active, including an unfinished debounce, and
        // gives the mace six ticks of grace.
        if (in.tool() == Tool.MACE && in.clicked() == Target.PLAYER) {
            switchTo(Activity.MACE, in.slot());
            acceptsClickedTarget = true;
            grace = 6;
            return current;
        }
        // A hostile click starts MOBS whatever tool is held.
        if (in.clicked() == Target.HOSTILE) {
            switchTo(Activity.MOBS, in.slot());
            acceptsClickedTarget = true;
            return current;
        }
        if (current == Activity.MOBS && in.slot() == originSlot && in.pinnedMobInRange()) return current;
        if (current == Activity.LAVA && (in.tool() == Tool.BUCKET || in.lavaOwnsSlot())) return current;
        // Building with an empty hand continues while the builder owns that slot, or for the
        // remaining grace ticks.
        if (current == Activity.BUILDING && in.schematicReady() && in.tool() == Tool.EMPTY
            && in.slot() == originSlot && (in.builderOwnsSlot() || grace-- > 0)) return current;

        Activity requested = switch (in.tool()) {
            case PICKAXE -> Activity.MINING;
            case HOE -> Activity.FARMING;
            case BLOCK -> in.schematicReady() ? Activity.BUILDING : null;
            case BUCKET -> in.lavaIntent() ? Activity.LAVA : null;
            default -> null;
        };
        if (requested == null) requested = in.moving() ? Activity.TRAVEL : Activity.IDLE;
        // Re-confirming BUILDING refills its grace to 4 and moves originSlot to the current slot.
        if (requested == current) {
            pending = null;
            if (current == Activity.BUILDING) {
                grace = 4;
                originSlot = in.slot();
            }
            return current;
        }
        if (requested == Activity.IDLE || requested == Activity.TRAVEL) return switchTo(requested, in.slot());
        // Example: on tick 1, a pickaxe in slot 3 sets IDLE with MINING pending at count 1; on
        // tick 2, still in slot 3, the count reaches 2 and MINING starts. A different slot
        // restarts the process.
        if (requested == pending && in.slot() == originSlot) {
            if (++pendingTicks >= 2) {
                switchTo(requested, in.slot());
                if (requested == Activity.BUILDING) grace = 4;
            }
            return current;
        }
        // A new tool profile starts from IDLE and switches once it stays on the same slot for another tick.
        switchTo(Activity.IDLE, in.slot());
        pending = requested;
        pendingTicks = 1;
        return current;
    }

    /**
     * Resets every per-profile counter, so each switch starts with no debounce, grace or mace
     * state left over from the previous profile.
     */
    private Activity switchTo(Activity activity, int slot) {
        current = activity;
        pending = null;
        pendingTicks = grace = 0;
        originSlot = slot;
        maceStarted = false;
        return current;
    }
}
