/*
 * Client-side inventory automation: it registers modules that pick a mining tool, refill healing
 * items into the hotbar, empty an opened container, cap the item-use delay and use healing items,
 * plus helpers for armor equipping and the intended slot. Every inventory click goes through one
 * shared TickClaim, so at most one click per player happens per tick across all modules. Modules
 * that change the selected hotbar slot do it through a SlotLease, which remembers the slot to
 * restore. Chest Transfer is armed by the block-use callback added in register, and later ticks
 * wait for the matching container screen before moving stacks. Throw Pot reacts to its key only
 * after registerKeys has set healKey; until then that field is null and is skipped.
 */
package com.norrirex.lol;

import com.norrirex.lol.mixin.ItemUseCooldownAccess;

import java.util.List;

// Inventory-management modules and shared inventory helpers.
final class InventoryTools {
    private InventoryTools() {
    }

    /**
     * These four are kept in fields, unlike Refill and Fast Place, so that intendedSlot can read
     * their leases and the use callback and expectsChest can reach Chest Transfer.
     */
    private static final AutoTool TOOL = new AutoTool();
    private static final ChestTransfer CHEST = new ChestTransfer();
    private static final Heal AUTO_HEAL = new Heal(true);
    private static final Heal THROW_POT = new Heal(false);
    /**
     * Stays null until registerKeys runs; Heal checks for null before reading it.
     */
    private static net.minecraft.class_304 healKey;
    /**
     * Shared by both Heal instances, so a successful use by either one blocks the other for 12
     * ticks on the same player. The weak reference does not keep a discarded player object alive.
     */
    private static java.lang.ref.WeakReference<net.minecraft.class_746> lastPatient
            = new java.lang.ref.WeakReference<>(null);
    /**
     * The player's field_6012 value at the last successful heal; it is only compared while
     * lastPatient still refers to that same player.
     */
    private static int lastHealTick;

    // At most one inventory click per tick, shared by every module.
    private static final TickClaim inventoryClick = new TickClaim();

    // Grants one claim per player per tick; the player is only held weakly.
    static final class TickClaim {
        /**
         * Compared by identity with the claiming object, so a new player object always gets a
         * fresh claim.
         */
        private java.lang.ref.WeakReference<Object> owner = new java.lang.ref.WeakReference<>(null);
        private int tick;

        /**
         * Returns false only for a second claim by the same object at the same age. A new owner or
         * any other age replaces the stored values and grants the claim. Example: claim(p, 100) is
         * true, a repeat claim(p, 100) is false, and claim(p, 101) is true. Only equality is
         * checked, so an age that goes backwards is also granted.
         */
        boolean claim(Object player, int age) {
            if (player == owner.get() && tick == age) {
                return false;
            }
            // The reference is replaced only when the owner changes, so repeated claims by one
            // player reuse the existing reference.
            if (player != owner.get()) {
                owner = new java.lang.ref.WeakReference<>(player);
            }
            tick = age;
            return true;
        }
    }

    /**
     * The player's field_6012 counter serves as the tick number, so the claim frees up each time
     * that counter moves.
     */
    static boolean claimInventoryTick(net.minecraft.class_746 player) {
        return inventoryClick.claim(player, player.field_6012);
    }

    // Moves a single armor piece from an inventory slot into an armor slot, putting the old piece
    // back where the new one came from. Returns whether both ended up in place.
    static boolean equipArmor(net.minecraft.class_310 mc, net.minecraft.class_746 player,
                              int source, int slot) {
        // Refuses unless the player's own handler is open with an empty cursor, the source is in
        // 9..44 and the target is in 5..8, which are the ranges the hotbar arithmetic below relies
        // on.
        net.minecraft.class_1723 handler = player.field_7498;
        if (mc.field_1761 == null || player.field_7512 != handler
                || !handler.method_34255().method_7960() || source < 9 || source > 44
                || slot < 5 || slot > 8) {
            return false;
        }
        net.minecraft.class_1735 sourceSlot = handler.method_7611(source);
        net.minecraft.class_1735 armorSlot = handler.method_7611(slot);
        // Copies are taken before any click, so every later comparison is made against the
        // contents as they were before the move.
        net.minecraft.class_1799 item = sourceSlot.method_7677().method_7972();
        net.minecraft.class_1799 previous = armorSlot.method_7677().method_7972();
        // Requires a single item that both slots let the player take and that the armor slot
        // accepts. Any old piece must fit back into the source slot within its limit. The tick
        // claim is checked last, so a refused equip does not use up this tick's click.
        if (item.method_7947() != 1 || !sourceSlot.method_7674(player) || !armorSlot.method_7680(item)
                || !armorSlot.method_7674(player)
                || (!previous.method_7960() && (!sourceSlot.method_7680(previous)
                || previous.method_7947() > sourceSlot.method_7676(previous)))
                || !claimInventoryTick(player)) {
            return false;
        }

        // Sources 36..44 are the hotbar; source - 36 gives the button number, so source 40 sends
        // button 4. One swap click exchanges both pieces.
        if (source >= 36) {
            // Hotbar sources are swapped straight into the armor slot.
            mc.field_1761.method_2906(handler.field_7763, slot, source - 36,
                    net.minecraft.class_1713.field_7791, player);
        } else {
            // The first click lifts the new piece onto the cursor. The check after it stops if the
            // screen changed, the source is not empty or the cursor does not hold exactly that
            // piece.
            mc.field_1761.method_2906(handler.field_7763, source, 0,
                    net.minecraft.class_1713.field_7790, player);
            if (player.field_7512 != handler || !sourceSlot.method_7677().method_7960()
                    || !net.minecraft.class_1799.method_7973(handler.method_34255(), item)) {
                return false;
            }
            // Clicks the armor slot only if it still holds the old piece, or is still empty. That
            // places the new piece and leaves the old piece, if any, on the cursor.
            if (net.minecraft.class_1799.method_7973(armorSlot.method_7677(), previous)) {
                mc.field_1761.method_2906(handler.field_7763, slot, 0,
                        net.minecraft.class_1713.field_7790, player);
            }
            // Put whatever is left on the cursor back into the emptied source slot.
            net.minecraft.class_1799 cursor = handler.method_34255();
            // Only a cursor holding the old or the new piece is dropped back into the empty source
            // slot, so an unexpected stack is never placed there.
            if (player.field_7512 == handler && !cursor.method_7960()
                    && sourceSlot.method_7677().method_7960()
                    && (net.minecraft.class_1799.method_7973(cursor, previous)
                        || net.minecraft.class_1799.method_7973(cursor, item))) {
                mc.field_1761.method_2906(handler.field_7763, source, 0,
                        net.minecraft.class_1713.field_7790, player);
            }
        }

        // Success needs an empty cursor, the new piece in the armor slot and the old piece in the
        // source slot; with no old piece, the source slot must be empty.
        return player.field_7512 == handler && handler.method_34255().method_7960()
                && net.minecraft.class_1799.method_7973(armorSlot.method_7677(), item)
                && net.minecraft.class_1799.method_7973(sourceSlot.method_7677(), previous);
    }

    /**
     * Refill and Fast Place are created here without fields, since nothing else in the class needs
     * to reach them.
     */
    static void register(List<NorrirexLol.NorrirexModule> modules) {
        modules.addAll(List.of(TOOL, new Refill(), CHEST,
                new FastPlace(), AUTO_HEAL, THROW_POT));
        net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.register((player, world, hand,
                hit) -> {
            // Only main-hand uses by the local player arm Chest Transfer, and only while it is
            // enabled.
            if (player instanceof net.minecraft.class_746 local && CHEST.isRunning()
                    && hand == net.minecraft.class_1268.field_5808) {
                net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
                // Arms only when no screen is open and the hit is the same object as the current
                // crosshair target, which limits it to the player's own interaction.
                if (world == mc.field_1687 && player == mc.field_1724 && mc.field_1755 == null
                        && hit == mc.field_1765) {
                    CHEST.observe(mc, local, hit);
                }
            }
            // The same result is returned on every path, so observing a click never changes what
            // the callback returns.
            return net.minecraft.class_1269.field_5811;
        });
    }

    // Unbound until the player assigns a key.
    static void registerKeys(net.minecraft.class_304.class_11900 category) {
        // The returned binding is the one Throw Pot drains every tick.
        healKey = net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper.registerKeyBinding(
                new net.minecraft.class_304("key.kingerlol.throw_pot",
                        net.minecraft.class_3675.class_307.field_1668, -1, category));
    }

    // Slot-driven modules that conflict with the mace workflow.
    static boolean conflictsWithMace(NorrirexLol.NorrirexModule m) {
        // The single instanceof Heal check covers both Auto Heal and Throw Pot. Chest Transfer is
        // not listed.
        return m instanceof AutoTool || m instanceof Refill
                || m instanceof Heal || m instanceof FastPlace;
    }

    // Whether the open screen is the container Chest Transfer is waiting for or working on.
    static boolean expectsChest(net.minecraft.class_310 mc, net.minecraft.class_746 p) {
        // Requires the module to be enabled as well as armed by an observed click.
        return CHEST.isRunning() && CHEST.accepts(mc, p);
    }

    // The hotbar slot the player meant to hold, looking past slots temporarily selected by
    // the heal and tool modules.
    static int intendedSlot(net.minecraft.class_746 p) {
        // Read before the lease checks but used only in the final fallback.
        int selected = p.method_31548().method_67532();
        // Leases are checked in the order Auto Heal, Throw Pot, Auto Tool. A lease owns the slot
        // only while the selected slot still equals the one it chose, so after a manual change
        // this falls through to CombatHelpers.
        if (AUTO_HEAL.lease.owns(p)) {
            return AUTO_HEAL.lease.previous;
        }
        if (THROW_POT.lease.owns(p)) {
            return THROW_POT.lease.previous;
        }
        return TOOL.lease.owns(p) ? TOOL.lease.previous : CombatHelpers.intendedSlot(p, selected);
    }

    // The gate every inventory module starts with: a live, focused player with its own inventory
    // handler open and an empty cursor.
    private static boolean inventoryReady(net.minecraft.class_310 mc, net.minecraft.class_746 p) {
        // Also requires the client to be focused, the player to be the camera entity, freecam to
        // be off and an interaction manager to exist, because the modules click through it.
        return p.method_5805() && !p.method_7325() && mc.method_1569() && mc.method_1560() == p
                && !RenderModules.freecamActive() && mc.field_1761 != null
                && p.field_7512 == p.field_7498 && p.field_7498.method_34255().method_7960();
    }

    // Temporarily select a hotbar slot and restore the slot observed before the first use.
    static final class SlotLease {
        /**
         * The player the lease was taken for. Ownership also needs the selected slot to still
         * match selected.
         */
        net.minecraft.class_746 owner;
        int previous = -1;
        int selected = -1;

        /**
         * Ownership ends as soon as the selected slot differs from the one this lease set, for
         * example after the player scrolls. A later release then leaves the player's own choice
         * alone.
         */
        boolean owns(net.minecraft.class_746 p) {
            return owner == p && p != null && selected == p.method_31548().method_67532();
        }

        /**
         * previous is captured only when not already owning, so chained selections restore the
         * first slot. Example: on slot 2, select 5 stores previous 2; select 7 keeps 2; release
         * returns to 2.
         */
        void select(net.minecraft.class_746 p, int next) {
            if (!owns(p)) {
                previous = p.method_31548().method_67532();
            }
            owner = p;
            selected = next;
            p.method_31548().method_61496(next);
        }

        /**
         * The fields are cleared even when the lease no longer owns the slot, so a lapsed lease
         * never restores later.
         */
        void release(net.minecraft.class_746 local) {
            if (owns(local)) {
                local.method_31548().method_61496(previous);
            }
            selected = -1;
            previous = -1;
            owner = null;
        }
    }

    private static final class AutoTool extends NorrirexLol.NorrirexModule {
        /**
         * Owned only by this module. Heal instances hold their own leases, and intendedSlot reads
         * all three.
         */
        private final SlotLease lease = new SlotLease();
        // Set when the player changed the slot mid-swing; cleared once Attack is released.
        private boolean waitForRelease;

        AutoTool() {
            super("Auto Tool", "Select a suitable hotbar tool while mining, then restore your slot",
                    NorrirexLol.Category.SMP);
        }

        @Override
        public void onDisable() {
            // The client player may be null here; owns then returns false, so only the fields are
            // cleared.
            lease.release(net.minecraft.class_310.method_1551().field_1724);
            waitForRelease = false;
        }

        @Override
        public void onTick(net.minecraft.class_310 mc, net.minecraft.class_746 p) {
            // Releasing Attack is the only thing that ends a wait.
            if (!mc.field_1690.field_1886.method_1434()) {
                waitForRelease = false;
            }

            // An owner that no longer owns means the slot was changed from outside. The lease is
            // cleared without restoring, and if Attack is still held the module waits, so it does
            // not switch back against the player's choice during that swing.
            if (lease.owner != null && !lease.owns(p)) {
                lease.release(p);
                waitForRelease = mc.field_1690.field_1886.method_1434();
            }

            // Any failed condition releases the lease, which restores the player's slot once
            // mining stops or is blocked.
            if (waitForRelease || !mc.field_1690.field_1886.method_1434() || mc.field_1755 != null
                    || !inventoryReady(mc, p) || p.method_6115()
                    || p.method_31549().field_7477 || Loadouts.isEquipping() || EconomyModules.lavaBusy()
                    || !(mc.field_1765 instanceof net.minecraft.class_3965 hit)
                    || hit.method_17783() != net.minecraft.class_239.class_240.field_1332) {
                lease.release(p);
                return;
            }

            net.minecraft.class_2680 state = mc.field_1687.method_8320(hit.method_17777());
            // States for which method_26215 is true, or whose method_26214 value is zero or less,
            // release the lease instead of picking a tool.
            if (state.method_26215() || state.method_26214(mc.field_1687, hit.method_17777()) <= 0.0F) {
                lease.release(p);
                return;
            }

            int current = p.method_31548().method_67532();
            // The search starts from the slot a release would return to: the lease's previous slot
            // while it owns, otherwise the current one.
            int best = lease.owns(p) ? lease.previous : current;
            net.minecraft.class_6880.class_6883<net.minecraft.class_1887> efficiency
                    = mc.field_1687.method_30349()
                    .method_30530(net.minecraft.class_7924.field_41265)
                    .method_46747(net.minecraft.class_1893.field_9131);
            // The 0.0 start never matters, because the first candidate (order -1) is always taken.
            double bestSpeed = 0.0;
            boolean bestDrops = false;
            // The slot to return to is rated first, so it is kept unless another tool is better.
            for (int order = -1; order < 9; order++) {
                int slot = order < 0 ? best : order;
                net.minecraft.class_1799 item = p.method_31548().method_5438(slot);
                // A candidate drops the block when the state does not need a correct tool or the
                // item can harvest it.
                boolean drops = !state.method_29291() || item.method_7951(state);
                double speed = item.method_7924(state);
                // The efficiency bonus is only added when the base speed is above 1.0, and it adds
                // level squared plus one. Example: base 8.0 at level 3 gives 8 + 9 + 1 = 18.0.
                int level = speed > 1.0
                        ? net.minecraft.class_1890.method_8225(efficiency, item)
                        : 0;
                if (level > 0) {
                    speed += level * level + 1.0;
                }
                // A tool that harvests the block wins over any faster tool that does not.
                if (order == -1 || (drops != bestDrops ? drops : speed > bestSpeed)) {
                    best = slot;
                    bestDrops = drops;
                    bestSpeed = speed;
                }
            }

            // No select happens when the best slot is already held, so an owned lease keeps its
            // original previous slot.
            if (best != current) {
                lease.select(p, best);
            }
        }
    }

    private static final class FastPlace extends NorrirexLol.NorrirexModule {
        FastPlace() {
            super("Fast Place", "Shorten the local repeat delay while holding Use with a block",
                    NorrirexLol.Category.SMP);
            // The value is passed to limitUseDelay as the largest delay allowed.
            addSetting(new NorrirexLol.Setting("Place interval", 2.0, 1.0, 4.0, 1.0));
        }

        @Override
        public void onTick(net.minecraft.class_310 mc, net.minecraft.class_746 p) {
            // Acts only while Use is held both logically and physically, with a class_1747 item in
            // the main hand and a block targeted.
            if (!inventoryReady(mc, p) || mc.field_1755 != null || p.method_6115()
                    || EconomyModules.lavaBusy() || !mc.field_1690.field_1904.method_1434()
                    || !GameplayModules.physicallyDown(mc, mc.field_1690.field_1904)
                    || !(p.method_6047().method_7909() instanceof net.minecraft.class_1747)
                    || mc.field_1765 == null
                    || mc.field_1765.method_17783()
                    != net.minecraft.class_239.class_240.field_1332) {
                return;
            }
            // The cast drops any fraction of the setting value.
            limitUseDelay(mc, (int) settings.getFirst().value);
        }
    }

    // Caps the client's pending item-use delay; never raises it.
    static void limitUseDelay(net.minecraft.class_310 mc, int maximum) {
        // The cast requires the ItemUseCooldownAccess mixin to be applied to this client class.
        ItemUseCooldownAccess access = (ItemUseCooldownAccess) mc;
        if (access.norrirex$getItemUseCooldown() > maximum) {
            access.norrirex$setItemUseCooldown(maximum);
        }
    }

    // Golden apples, and drinkable or splash potions whose effects are all beneficial and include
    // instant health or regeneration.
    static boolean healingItem(net.minecraft.class_1799 stack) {
        if (stack.method_31574(net.minecraft.class_1802.field_8463)) {
            return true;
        }
        // Only the two potion item kinds checked here go on to the effect test.
        if (!stack.method_31574(net.minecraft.class_1802.field_8436)
                && !stack.method_31574(net.minecraft.class_1802.field_8574)) {
            return false;
        }
        net.minecraft.class_1844 contents
                = stack.method_58694(net.minecraft.class_9334.field_49651);
        // A potion with no contents component does not count as healing.
        if (contents == null) {
            return false;
        }
        // The first non-beneficial effect returns false at once, and an empty effect list leaves
        // heals false. Example: a potion with both a healing effect and a harmful one is rejected.
        boolean heals = false;
        for (net.minecraft.class_1293 effect : contents.method_57397()) {
            if (!effect.method_5579().comp_349().method_5573()) {
                return false;
            }
            if (effect.method_5579().equals(net.minecraft.class_1294.field_5915)
                    || effect.method_5579().equals(net.minecraft.class_1294.field_5924)) {
                heals = true;
            }
        }
        return heals;
    }

    // What a hotbar slot holds, as far as Refill is concerned.
    enum HotbarSlot {
        /**
         * A slot holding nothing, which Refill prefers to fill.
         */
        EMPTY,
        // An empty glass bottle, which may be replaced.
        BOTTLE,
        /**
         * A stack that healingItem accepts; it counts toward the required number and is never a
         * target.
         */
        HEALING,
        /**
         * Anything else, including hotbar slots reserved by Loadouts, which Refill never fills.
         */
        OTHER
    }

    // The hotbar slot Refill should fill, or -1 when enough healing items are present or no slot
    // is free. Empty slots are preferred over bottles; the selected slot is never used.
    static int refillTarget(java.util.function.IntFunction<HotbarSlot> hotbar, int selected, int required) {
        // present counts healing items in every slot, including the selected one. empty and glass
        // keep the last matching index. Example: hotbar H, E, B, E, then O in the rest, with
        // selected 3 and required 2: present is 1, empty is 1 (slot 3 is skipped) and glass is 2,
        // so the result is 1.
        int present = 0;
        int empty = -1;
        int glass = -1;
        for (int i = 0; i < 9; i++) {
            HotbarSlot item = hotbar.apply(i);
            if (item == HotbarSlot.HEALING) {
                present++;
            } else if (i != selected) {
                if (item == HotbarSlot.EMPTY) {
                    empty = i;
                } else if (item == HotbarSlot.BOTTLE) {
                    glass = i;
                }
            }
        }
        if (present >= required) {
            return -1;
        }
        return empty >= 0 ? empty : glass;
    }

    /**
     * The healing test runs first, so a healing stack is never classed as empty or as a bottle.
     */
    private static HotbarSlot supplySlot(net.minecraft.class_1799 item) {
        if (healingItem(item)) {
            return HotbarSlot.HEALING;
        }
        if (item.method_7960()) {
            return HotbarSlot.EMPTY;
        }
        return item.method_31574(net.minecraft.class_1802.field_8469)
                ? HotbarSlot.BOTTLE : HotbarSlot.OTHER;
    }

    // Swaps healing items from the main inventory into spare hotbar slots, skipping slots
    // reserved by Loadouts.
    private static final class Refill extends NorrirexLol.NorrirexModule {
        /**
         * Ticks left before Refill acts again; it is set to 5 after each swap.
         */
        private int delay;

        Refill() {
            super("Refill",
                    "Restock healing items into spare hotbar slots from your inventory",
                    NorrirexLol.Category.SMP);
            addSetting(new NorrirexLol.Setting("Healing slots", 2.0, 1.0, 9.0, 1.0));
        }

        @Override
        public void onDisable() {
            // Clears the pause so a re-enabled module can act on its first tick.
            delay = 0;
        }

        @Override
        public void onTick(net.minecraft.class_310 mc, net.minecraft.class_746 p) {
            // The pause counts down before the gate, so it keeps running even while other
            // conditions fail.
            if (delay > 0) {
                delay--;
                return;
            }
            // Apart from no screen at all, only a class_490 screen is allowed to be open.
            if (!inventoryReady(mc, p)
                    || (mc.field_1755 != null
                        && !(mc.field_1755 instanceof net.minecraft.class_490))
                    || p.method_6115() || Loadouts.isEquipping() || EconomyModules.lavaBusy()
                    || GameplayModules.maceEngaged()) {
                return;
            }
            net.minecraft.class_1661 inv = p.method_31548();
            // Reserved slots are reported as OTHER unless they already hold a healing item. They
            // are never targeted, but their healing items still count toward the total.
            int target = refillTarget(i -> {
                HotbarSlot slot = supplySlot(inv.method_5438(i));
                return slot == HotbarSlot.HEALING || !Loadouts.reservesHotbar(i)
                        ? slot : HotbarSlot.OTHER;
            }, inv.method_67532(), (int) settings.getFirst().value);
            if (target < 0) {
                return;
            }
            // Only main-inventory slots 9..35 are searched, and at most one stack moves per call.
            for (int source = 9; source < 36; source++) {
                if (!healingItem(inv.method_5438(source))) {
                    continue;
                }
                // If another module has already clicked this tick, Refill stops without starting
                // the pause and tries again next tick.
                if (!claimInventoryTick(p)) {
                    return;
                }
                // Swap the stack straight into the target hotbar slot.
                mc.field_1761.method_2906(p.field_7498.field_7763, source, target,
                        net.minecraft.class_1713.field_7791, p);
                // Gives the swap time to show up before the hotbar is counted again.
                delay = 5;
                return;
            }
        }
    }

    // Auto Heal uses a hotbar healing item below the health threshold; Throw Pot does so when its
    // hotkey is pressed. Items that take time to use are held with the Use key until finished.
    private static final class Heal extends NorrirexLol.NorrirexModule {
        /**
         * True for Auto Heal (health threshold) and false for Throw Pot (hotkey).
         */
        private final boolean automatic;
        private final SlotLease lease = new SlotLease();
        // Copy of the stack that was in hand when the use started.
        private net.minecraft.class_1799 started;
        /**
         * Set to 12 after each attempt or finished use; it counts down only while Use is not being
         * held.
         */
        private int cooldown;
        /**
         * True while this module is pressing the Use key for an item that takes time to use.
         */
        private boolean holdingUse;

        Heal(boolean automatic) {
            super(automatic ? "Auto Heal" : "Throw Pot", automatic
                            ? "Use available healing items at low health"
                            : "Use a healing item with the assigned hotkey",
                    NorrirexLol.Category.SMP);
            this.automatic = automatic;
            if (automatic) {
                addSetting(new NorrirexLol.Setting("Heal below HP", 10.0, 1.0, 20.0, 1.0));
            }
        }

        /**
         * Every exit path runs through here, so the Use key, the lease and started are reset
         * together.
         */
        private void finish(net.minecraft.class_310 mc, net.minecraft.class_746 p) {
            if (holdingUse) {
                // Hand the Use key back to its physical state and stop using if it isn't held.
                boolean physical = mc.method_1569()
                        && GameplayModules.physicallyDown(mc, mc.field_1690.field_1904);
                mc.field_1690.field_1904.method_23481(physical);
                // The active use is only stopped in the leased main-hand slot, and only when the
                // key is not physically held.
                if (!physical && lease.owns(p) && p.method_6115()
                        && p.method_6058() == net.minecraft.class_1268.field_5808
                        && mc.field_1761 != null) {
                    mc.field_1761.method_2897(p);
                }
            }
            // Reset on every call, even when Use was not being held.
            holdingUse = false;
            lease.release(p);
            started = null;
        }

        @Override
        public void onEnable() {
            // Discard presses made while the module was off.
            if (!automatic && healKey != null) {
                // Without this, presses queued while the module was off would fire on its first
                // tick.
                drainHotkey();
            }
        }

        // Consumes every pending press; true if there was at least one.
        private static boolean drainHotkey() {
            boolean pressed = false;
            // The loop runs until the binding reports no more presses, so several quick presses
            // produce one use.
            while (healKey.method_1436()) {
                pressed = true;
            }
            return pressed;
        }

        @Override
        public void onDisable() {
            net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
            // The client player may be null; finish reads the player only after lease.owns, which
            // is false for null.
            finish(mc, mc.field_1724);
            cooldown = 0;
        }

        @Override
        public void onTick(net.minecraft.class_310 mc, net.minecraft.class_746 p) {
            // The hotkey is drained on every tick, even while not ready, so presses made while
            // busy are dropped rather than queued.
            boolean pressed = !automatic && healKey != null && drainHotkey();
            boolean ready = inventoryReady(mc, p) && mc.field_1755 == null && mc.method_1569()
                    && !Loadouts.isEquipping() && !EconomyModules.lavaBusy()
                    && !GameplayModules.maceEngaged();

            if (holdingUse) {
                // Stop once the use ends or the slot or item in hand changes.
                net.minecraft.class_1799 now = p.method_6047();
                // A different item or a different count from the copied stack ends the hold, so
                // the use stops once the item is consumed or swapped.
                if (!ready || !lease.owns(p) || !p.method_6115()
                        || p.method_6058() != net.minecraft.class_1268.field_5808
                        || !net.minecraft.class_1799.method_31577(started, now)
                        || now.method_7947() != started.method_7947()) {
                    finish(mc, p);
                    // The pause starts after the hold ends, not when the use started.
                    cooldown = 12;
                }
                return;
            }
            if (cooldown > 0) {
                cooldown--;
                return;
            }
            // Do not interfere with the player's own use or attack.
            if (!ready || (lastPatient.get() == p && p.field_6012 - lastHealTick < 12)
                    || (automatic ? p.method_6032() > settings.getFirst().value : !pressed) || p.method_6115()
                    || mc.field_1690.field_1904.method_1434()
                    || mc.field_1690.field_1886.method_1434()
                    || automatic && p.method_6059(net.minecraft.class_1294.field_5924)) {
                return;
            }
            int selected = p.method_31548().method_67532();
            for (int step = 0; step < 9; step++) {
                // The scan starts at the selected slot and wraps, so with selected 7 the order is
                // 7, 8, 0, 1 and on to 6.
                int slot = (selected + step) % 9;
                net.minecraft.class_1799 stack = p.method_31548().method_5438(slot);
                if (!healingItem(stack)) {
                    continue;
                }
                // Skip items on cooldown, and splash potions unless standing and looking down.
                if (p.method_7357().method_7904(stack)
                        || (stack.method_31574(net.minecraft.class_1802.field_8436)
                        && (p.method_36455() < 65.0F || !p.method_24828()))) {
                    continue;
                }
                // The slot is selected before the use and a copy of the stack is kept, so later
                // ticks can tell when the item changes.
                lease.select(p, slot);
                started = stack.method_7972();
                net.minecraft.class_1269 result = mc.field_1761.method_2919(p,
                        net.minecraft.class_1268.field_5808);
                // Only a use whose result passes method_23665 starts the shared 12-tick spacing.
                if (result.method_23665()) {
                    lastPatient = new java.lang.ref.WeakReference<>(p);
                    lastHealTick = p.field_6012;
                }
                // When the use continues after the call, the Use key is held down so it can
                // finish. Otherwise finish restores the slot at once.
                if (result.method_23665() && p.method_6115()) {
                    mc.field_1690.field_1904.method_23481(true);
                    holdingUse = true;
                } else {
                    finish(mc, p);
                }
                // Also set when the use failed, so a failing item is not retried on every tick.
                cooldown = 12;
                break;
            }
        }
    }

    // Quick-moves the contents of a chest, ender chest or barrel the player just opened into the
    // player's inventory, one stack per interval. The container has 15 ticks to open after the
    // click.
    private static final class ChestTransfer extends NorrirexLol.NorrirexModule {
        /**
         * The world, player and position of the observed click; accepts rejects any screen that
         * does not match them.
         */
        private net.minecraft.class_638 world;
        private net.minecraft.class_746 owner;
        private net.minecraft.class_2338 opened;
        /**
         * Null while unarmed, and onTick does nothing then.
         */
        private ChestShape shape;
        /**
         * Bound when the first accepted screen appears; after that only this same handler is
         * accepted.
         */
        private net.minecraft.class_1707 handler;
        /**
         * One entry per container slot, holding a copy of the last stack quick-moved from it.
         */
        private net.minecraft.class_1799[] attempted;
        /**
         * Counts down only while no screen is open, for at most 15 ticks after the click.
         */
        private int waitTicks;
        private int delay;

        ChestTransfer() {
            super("Chest Transfer",
                    "Move items from a standard chest you opened into your inventory",
                    NorrirexLol.Category.SMP);
            addSetting(new NorrirexLol.Setting("Transfer interval", 3.0, 1.0, 20.0, 1.0));
        }

        void observe(net.minecraft.class_310 mc, net.minecraft.class_746 p,
                     net.minecraft.class_3965 hit) {
            // Each new click first clears the previous state, so only the most recent container is
            // tracked.
            onDisable();
            if (hit.method_17783() != net.minecraft.class_239.class_240.field_1332
                    || !inventoryReady(mc, p) || p.method_5715() || EconomyModules.lavaBusy()) {
                return;
            }
            opened = hit.method_17777().method_10062();
            shape = ChestShape.at(mc.field_1687.method_8320(opened));
            // For an unsupported block shape stays null, and onTick ignores the leftover opened
            // position.
            if (shape == null) {
                return;
            }
            world = mc.field_1687;
            owner = p;
            waitTicks = 15;
        }

        boolean accepts(net.minecraft.class_310 mc, net.minecraft.class_746 p) {
            // The title key, the row count and the block at the position must all still match the
            // shape, the player must be within reach of it and no auction screen may be expected.
            if (shape == null || mc.field_1687 != world || p != owner || p == null
                    || !p.method_5805() || p.method_7325()
                    || !(mc.field_1755 instanceof net.minecraft.class_476 chest)
                    || !(chest.method_25440().method_10851()
                        instanceof net.minecraft.class_2588 contents)
                    || !shape.matches(contents.method_11022(), chest.method_17577().method_17388())
                    || !shape.equals(ChestShape.at(world.method_8320(opened)))
                    || !p.method_56093(opened, 0.0)
                    || EconomyModules.expectsAuctionScreen(mc, p)) {
                return false;
            }
            net.minecraft.class_1707 shown = chest.method_17577();
            // Before binding, the wait must not have run out; after binding, it must be the same
            // handler object.
            return p.field_7512 == shown
                    && (handler == null ? waitTicks > 0 : handler == shown);
        }

        @Override
        public void onDisable() {
            world = null;
            owner = null;
            opened = null;
            shape = null;
            handler = null;
            attempted = null;
            delay = 0;
            waitTicks = 0;
        }

        @Override
        public void onTick(net.minecraft.class_310 mc, net.minecraft.class_746 p) {
            if (shape == null) {
                return;
            }
            // Once any screen is open the countdown stops and accepts decides.
            if (handler == null && mc.field_1755 == null && waitTicks > 0) {
                waitTicks--;
                return;
            }
            // Any mismatch disarms the module completely until the next observed click.
            if (!accepts(mc, p)) {
                onDisable();
                return;
            }
            if (handler == null) {
                handler = (net.minecraft.class_1707) p.field_7512;
                // Sized to the container rows only, so the loop never touches the player's
                // inventory slots; a double chest gives 54.
                attempted = new net.minecraft.class_1799[shape.rows * 9];
                // Waits two ticks before the first click.
                delay = 2;
            }
            if (delay > 0) {
                delay--;
                return;
            }
            if (mc.field_1761 == null || !mc.method_1569()) {
                return;
            }
            // A held cursor stack pauses the transfer without disarming.
            if (!handler.method_34255().method_7960()) {
                return;
            }
            // Shift-click the first chest slot whose stack hasn't already been tried unchanged.
            for (int i = 0; i < attempted.length; i++) {
                net.minecraft.class_1735 source = handler.method_7611(i);
                net.minecraft.class_1799 stack = source.method_7677();
                // Clearing the record lets a stack placed there later be tried.
                if (stack.method_7960()) {
                    attempted[i] = null;
                } else if (source.field_7871 == handler.method_7629() && source.method_7674(p)
                        && (attempted[i] == null || !net.minecraft.class_1799.method_7973(
                        attempted[i], stack)) && hasSpace(p, stack)) {
                    // If another module has already clicked this tick, the transfer tries again
                    // next tick without a delay.
                    if (!claimInventoryTick(p)) {
                        return;
                    }
                    attempted[i] = stack.method_7972();
                    mc.field_1761.method_2906(handler.field_7763, source.field_7874, 0,
                            net.minecraft.class_1713.field_7794, p);
                    // One less than the interval, since the click tick counts: interval 3 gives
                    // delay 2, so clicks land at t and t+3, and interval 1 clicks every tick.
                    delay = (int) settings.getFirst().value - 1;
                    return;
                }
            }
            // Nothing to move right now; look again shortly.
            delay = 4;
        }

        // Whether the main inventory has an empty slot or a stack the incoming item can merge into.
        private static boolean hasSpace(net.minecraft.class_746 p, net.minecraft.class_1799 incoming) {
            // Slots 0..35 cover the hotbar and the main inventory.
            net.minecraft.class_1661 inv = p.method_31548();
            for (int i = 0; i < 36; i++) {
                net.minecraft.class_1799 item = inv.method_5438(i);
                // A mergeable stack counts only below the smaller of its own limit and the
                // inventory's limit for it.
                if (item.method_7960() || net.minecraft.class_1799.method_31577(item, incoming)
                        && item.method_7947() < Math.min(item.method_7914(),
                        inv.method_58350(item))) {
                    return true;
                }
            }
            return false;
        }
    }

    // Expected screen title key and row count of a supported container block.
    record ChestShape(String title, int rows) {
        boolean matches(String observedTitle, int observedRows) {
            // Both the title key and the row count must match.
            return title.equals(observedTitle) && rows == observedRows;
        }

        static ChestShape at(net.minecraft.class_2680 state) {
            if (state.method_26204() instanceof net.minecraft.class_2281) {
                // A chest of the single type gets 3 rows and either half of a double chest gets 6.
                return state.method_11654(net.minecraft.class_2281.field_10770)
                        == net.minecraft.class_2745.field_12569
                        ? new ChestShape("container.chest", 3)
                        : new ChestShape("container.chestDouble", 6);
            }
            if (state.method_27852(net.minecraft.class_2246.field_10443)) {
                return new ChestShape("container.enderchest", 3);
            }
            if (state.method_27852(net.minecraft.class_2246.field_16328)) {
                return new ChestShape("container.barrel", 3);
            }
            // Null marks an unsupported block, and observe then leaves the module unarmed.
            return null;
        }
    }

}
