package com.norrirex.lol;

import com.norrirex.lol.mixin.ItemUseCooldownAccess;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_10192;
import net.minecraft.class_1132;
import net.minecraft.class_12392;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5134;
import net.minecraft.class_6025;
import net.minecraft.class_634;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7924;
import net.minecraft.class_9334;
import net.minecraft.class_9362;
import net.minecraft.class_9701;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;

final class GameplayModules {
    private static MaceKiller mace;

    private GameplayModules() {}

    static NorrirexLol.NorrirexModule maceModule() {
        return mace;
    }

    static boolean maceEngaged() {
        return mace != null && mace.isRunning() && mace.combo.phase() != MaceCombo.Phase.READY;
    }

    static boolean conflictsWithMace(NorrirexLol.NorrirexModule module) {
        // Modules of this class are listed here; the other module groups answer for their own.
        return module instanceof KillAura || module instanceof AimAssist || module instanceof AutoClicker
                || module instanceof Criticals || module instanceof AutoMace || module instanceof MobAura
                || module instanceof BunnyHop || module instanceof AutoArmor || module instanceof AntiAFK
                || module instanceof WTap || module instanceof Step || module instanceof AutoMiner
                || module instanceof CropFarmer || module instanceof LavaGatherer
                || module instanceof SchematicBuilder
                || InventoryTools.conflictsWithMace(module) || WorldHelpers.conflictsWithMace(module)
                || CombatHelpers.conflictsWithMace(module) || Loadouts.conflictsWithMace(module)
                || SupplementalTools.conflictsWithMace(module);
    }

    static void register(List<NorrirexLol.NorrirexModule> out) {
        Velocity velocity = new Velocity();
        NoFall noFall = new NoFall();
        mace = new MaceKiller();
        WTap wTap = new WTap();
        AttackEntityCallback.EVENT.register((player, world, hand, target, hit) -> {
            if (player instanceof class_746 local && target instanceof class_1309
                    && hand == class_1268.field_5808 && !local.method_5722(target)
                    && !Friends.isFriend(target)) {
                wTap.observeAttack(local);
            }
            return class_1269.field_5811;
        });
        ClientPreAttackCallback.EVENT.register(BlockWorker::beforeAttack);
        ClientTickEvents.END_CLIENT_TICK.register(mace::finishPendingRestore);
        out.addAll(List.of(new KillAura(), new AimAssist(), new AutoClicker(), velocity, new Criticals(),
                 new AutoMace(), mace, new AutoSprint(), wTap, noFall, new Step(),
                new BunnyHop(), new AntiAFK(), new AutoArmor(), new AutoTotem(), new MobAura(),
                new CropFarmer(), new AutoMiner(), new AdminFly(), new GenVIP()));

        ServerTickEvents.START_SERVER_TICK.register(server -> {
            if (!(server instanceof class_1132 integrated) || server.method_43824() == null) return;
            class_3222 owner = server.method_3760().method_14602(server.method_43824().id());
            if (owner == null) return;
            boolean privateWorld = !integrated.method_3860() && NorrirexLol.hasPro();
            applyModifier(owner, class_5134.field_49077, NO_FALL_ID,
                    privateWorld && noFall.active ? -1.0 : 0.0, class_1322.class_1323.field_6331);
            applyModifier(owner, class_5134.field_23718, VELOCITY_ID,
                    privateWorld ? velocity.resistance : 0.0, class_1322.class_1323.field_6328);
        });
    }

    private static final class_2960 NO_FALL_ID = class_2960.method_60655("kingerlol", "no_fall");
    private static final class_2960 VELOCITY_ID = class_2960.method_60655("kingerlol", "velocity");

    private static void applyModifier(class_3222 player, class_6880<class_1320> attribute, class_2960 id,
                                      double value, class_1322.class_1323 operation) {
        class_1324 instance = player.method_5996(attribute);
        if (instance == null) return;
        class_1322 existing = instance.method_6199(id);
        if (existing != null && existing.comp_2449() == value) return;
        if (existing != null) instance.method_6200(id);
        if (value != 0.0) instance.method_26835(new class_1322(id, value, operation));
    }

    private static boolean playing(class_310 mc, class_746 player) {
        return mc.method_1569() && !mc.method_1493() && mc.field_1755 == null
                && mc.field_1687 == player.method_73183() && mc.field_1724 == player
                && mc.field_1761 != null && player.method_5805() && !player.method_7325()
                && mc.method_1560() == player;
    }

    private static boolean inventoryReady(class_310 mc, class_746 player) {
        return playing(mc, player) && player.field_7512 == player.field_7498
                && player.field_7512.method_34255().method_7960();
    }

    private static boolean validPlayer(class_746 player, class_1657 other) {
        return other != player && other.method_5805() && !other.method_31481() && !other.method_7325()
                && !player.method_5722(other) && !Friends.isFriend(other);
    }

    private static AutoPilot smartEngagement(NorrirexLol.NorrirexModule module, AutoActivities.Activity activity) {
        if (!module.isAutoManaged()) return null;
        AutoPilot pilot = NorrirexLol.autoPilot();
        return pilot != null && pilot.isRunning() && pilot.selectedMode() == null
                && pilot.activity() == activity ? pilot : null;
    }

    private static boolean availableTarget(class_310 mc, class_746 player, class_1309 target, double range) {
        return target != null && target.method_73183() == mc.field_1687 && !target.method_31481()
                && target.method_5805()
                && target.method_5829().method_49271(player.method_33571()) <= range * range
                && player.method_6057(target);
    }

    private static class_1657 nearestPlayer(class_310 mc, class_746 player, double range) {
        class_1657 best = null;
        double bestDistance = range * range;
        for (class_1657 other : mc.field_1687.method_18456()) {
            if (!validPlayer(player, other)) continue;
            double d = other.method_5829().method_49271(player.method_33571());
            if (d <= bestDistance && player.method_6057(other)) {
                bestDistance = d;
                best = other;
            }
        }
        return best;
    }

    /** Attacks the target under the crosshair once the attack is nearly charged. */
    static boolean attack(class_310 mc, class_746 player, class_1297 target, double range) {
        if (player.method_7261(0f) < 0.9f) return false;
        return attackUnderCrosshair(mc, player, target, range);
    }

    /** Attacks the target only if the refreshed crosshair hit lands on it within range. */
    private static boolean attackUnderCrosshair(class_310 mc, class_746 player, class_1297 target,
                                                double range) {
        class_1799 weapon = player.method_6047();
        if (!playing(mc, player) || player.method_6115() || player.method_3144()
                || ((ItemUseCooldownAccess) mc).norrirex$getAttackCooldown() > 0
                || !weapon.method_45435(mc.field_1687.method_45162())
                || weapon.method_57826(class_9334.field_63631))
            return false;
        if (player.method_75202(weapon, 0)) return false;
        if (!canStrikeTarget(player, target)) return false;
        if (!player.method_56094(target, 0.0) || !player.method_6057(target)) return false;
        mc.field_1773.method_3190(1.0f);
        if (!(mc.field_1765 instanceof class_3966 entityHit)
                || entityHit.method_17782() != target
                || entityHit.method_17784().method_1025(player.method_33571()) > range * range) {
            return false;
        }
        class_12392 itemRange = weapon.method_58694(class_9334.field_64680);
        if (itemRange != null && !itemRange.method_76736(player, entityHit.method_17784())) return false;
        mc.field_1761.method_2918(player, target);
        player.method_6104(class_1268.field_5808);
        return true;
    }


    private static boolean canStrikeTarget(class_746 player, class_1297 target) {
        if (target == null || target == player || !target.method_5805() || target.method_31481()
                || target.method_7325() || !target.method_5732() || !target.method_5863()
                || target.method_73183() != player.method_73183() || player.method_5722(target)
                || Friends.isFriend(target)) return false;
        if (target instanceof class_6025 tameable) {
            class_1309 owner = tameable.method_35057();
            if (owner == player || Friends.isFriend(owner)) return false;
        }
        return true;
    }

    private static void look(class_746 player, class_243 pos, double speed) {
        NorrirexLol.applyRot(player, NorrirexLol.getRot(player.method_33571(), pos), speed);
    }

    private static int handlerIndex(int inventorySlot) {
        return inventorySlot < 9 ? 36 + inventorySlot : inventorySlot;
    }

    private static class KillAura extends NorrirexLol.NorrirexModule {
        private int delay;

        KillAura() {
            super("Kill Aura", "Attacks a visible player in normal melee reach", NorrirexLol.Category.COMBAT);
            addSetting(new NorrirexLol.Setting("Range", 3.1, 3.0, 6.0, 0.1));
            addSetting(new NorrirexLol.Setting("CPS", 12, 1, 20, 1));
        }

        @Override
        public void onDisable() {
            delay = 0;
        }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            if (!playing(mc, player) || player.method_6115()) return;
            if (delay > 0) {
                delay--;
                return;
            }
            double range = Math.min(settings.get(0).value, player.method_55755());
            class_1657 target = nearestPlayer(mc, player, range);
            if (target == null) return;
            look(player, target.method_33571(), 180.0);
            if (attack(mc, player, target, range)) {
                delay = (int) Math.ceil(20.0 / settings.get(1).value) - 1;
            }
        }
    }

    /** Smoothly turns toward the visible player closest to the crosshair. */
    private static class AimAssist extends NorrirexLol.NorrirexModule {
        AimAssist() {
            super("Aim Assist", "Smoothly tracks a visible player near the crosshair",
                    NorrirexLol.Category.COMBAT);
            addSetting(new NorrirexLol.Setting("Range", 4.5, 1.0, 8.0, 0.5));
            addSetting(new NorrirexLol.Setting("Speed", 40.0, 10.0, 180.0, 10.0));
        }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            if (!playing(mc, player)) return;
            class_1657 best = null;
            float bestAngle = 35f;
            for (class_1657 other : mc.field_1687.method_18456()) {
                if (!validPlayer(player, other) || player.method_5739(other) > settings.get(0).value
                        || !player.method_6057(other)) continue;
                float[] rotation = NorrirexLol.getRot(player.method_33571(), other.method_33571());
                float angle = Math.max(Math.abs(class_3532.method_15393(rotation[0] - player.method_36454())),
                        Math.abs(rotation[1] - player.method_36455()));
                if (angle < bestAngle) {
                    bestAngle = angle;
                    best = other;
                }
            }
            if (best != null) {
                look(player, best.method_33571(), bestAngle * settings.get(1).value / 180.0);
            }
        }
    }

    /** Repeats attacks on the targeted entity while attack is held, at a slightly randomized CPS. */
    private static class AutoClicker extends NorrirexLol.NorrirexModule {
        private long nextClick;

        AutoClicker() {
            super("Auto Clicker", "Repeats held attacks on the targeted entity",
                    NorrirexLol.Category.COMBAT);
            addSetting(new NorrirexLol.Setting("CPS", 12, 1, 20, 1));
        }

        @Override
        public void onDisable() { nextClick = 0L; }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            if (!playing(mc, player) || !mc.field_1690.field_1886.method_1434()
                    || System.nanoTime() < nextClick) return;
            if (mc.field_1765 instanceof class_3966 hit) {
                if (attack(mc, player, hit.method_17782(), player.method_55755())) {
                    nextClick = System.nanoTime() + (long) (1_000_000_000.0 / settings.get(0).value
                            * ThreadLocalRandom.current().nextDouble(0.9, 1.1));
                }
            }
        }
    }

    /** Supplies the knockback-resistance modifier applied in a private singleplayer world. */
    private static class Velocity extends NorrirexLol.NorrirexModule {
        private volatile double resistance;

        Velocity() {
            super("Velocity", "Adjusts ordinary knockback in your private singleplayer world",
                    NorrirexLol.Category.COMBAT);
            addSetting(new NorrirexLol.Setting("Percent", 0, 0, 100, 5));
        }

        @Override
        public void onEnable() { resistance = 1.0 - settings.get(0).value / 100.0; }

        @Override
        public void onTick(class_310 mc, class_746 player) { onEnable(); }

        @Override
        public void onDisable() { resistance = 0; }
    }

    private static class NoFall extends NorrirexLol.NorrirexModule {
        private volatile boolean active;

        NoFall() {
            super("No Fall", "Disables fall damage in your private singleplayer world",
                    NorrirexLol.Category.MOVEMENT);
        }

        @Override
        public void onEnable() { active = true; }

        @Override
        public void onDisable() { active = false; }
    }

    /** Checks whether the player may start sprinting right now. */
    private static boolean sprintPossible(class_310 mc, class_746 player) {
        return playing(mc, player) && mc.field_1690.field_1894.method_1434()
                && !player.method_5715() && !player.method_6115() && !player.method_6128()
                && !player.method_6059(class_1294.field_5919) && (!player.field_5976 || player.field_34927)
                && !player.method_5765() && (player.method_7344().method_7586() > 6
                || player.method_31549().field_7478);
    }

    private static class AutoSprint extends NorrirexLol.NorrirexModule {
        private class_746 started;

        AutoSprint() {
            super("Auto Sprint", "Sprints while moving forward", NorrirexLol.Category.MOVEMENT);
        }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            if (!sprintPossible(mc, player)) {
                onDisable();
                return;
            }
            if (!player.method_5624()) {
                player.method_5728(true);
                started = player;
            }
        }

        @Override
        public void onDisable() {
            if (started != null && !class_310.method_1551().field_1690.field_1867.method_1434()) {
                started.method_5728(false);
            }
            started = null;
        }
    }

    /** Releases sprint for one tick after a melee attack made while sprinting, then resumes it
     * if sprinting is still possible. */
    private static class WTap extends NorrirexLol.NorrirexModule {
        private class_746 observed;
        private class_746 resume;
        private boolean listening;

        WTap() {
            super("W-Tap", "Briefly releases sprint after a melee attack",
                    NorrirexLol.Category.COMBAT);
        }

        @Override
        public void onEnable() { listening = true; }
        void observeAttack(class_746 player) {
            if (listening && player.method_5624()) observed = player;
        }

        private void finishTap() {
            class_310 mc = class_310.method_1551();
            if (resume != null && mc.field_1724 == resume
                    && sprintPossible(mc, resume)) {
                resume.method_5728(true);
            }
            resume = null;
        }

        @Override
        public void onDisable() {
            listening = false;
            observed = null;
            finishTap();
        }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            if (resume != null) finishTap();
            if (observed == player && playing(mc, player)) {
                player.method_5728(false);
                resume = player;
            }
            observed = null;
        }
    }

    /** Jumps with a charged attack and strikes the same target while falling. */
    private static class Criticals extends NorrirexLol.NorrirexModule {
        private class_1297 target;

        Criticals() {
            super("Criticals", "Jumps and attempts a falling hit while attack is held",
                    NorrirexLol.Category.COMBAT);
        }

        @Override
        public void onDisable() { target = null; }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            if (!playing(mc, player) || !mc.field_1690.field_1886.method_1434()
                    || player.method_5624() || player.method_6115() || !canAutoJump(player)
                    || !(mc.field_1765 instanceof class_3966 hit)
                    || !(hit.method_17782() instanceof class_1309)
                    || !canStrikeTarget(player, hit.method_17782())
                    || !player.method_56094(hit.method_17782(), 0.0)) {
                target = null;
                return;
            }
            if (player.method_24828()) {
                target = null;
                // Only jump once the attack is nearly charged.
                if (player.method_7261(0f) >= 0.9f) {
                    target = hit.method_17782();
                    player.method_6043();
                }
            } else if (hit.method_17782() == target && player.field_6017 > 0.0
                    && player.method_18798().field_1351 < 0.0
                    && attack(mc, player, target, player.method_55755())) {
                target = null;
            }
        }
    }

    /** Excludes states in which an automatic jump should not be made. */
    private static boolean canAutoJump(class_746 player) {
        return !player.method_5765() && !player.method_31549().field_7479
                && !player.method_6128() && !player.method_5715() && !player.method_6101()
                && !player.method_5799() && !player.method_5771();
    }

    /** Jumps when the player runs into something on the ground while moving forward. */
    private static class Step extends NorrirexLol.NorrirexModule {
        Step() { super("Step", "Jumps over a ground obstacle while moving forward", NorrirexLol.Category.MOVEMENT); }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            if (playing(mc, player) && canAutoJump(player) && mc.field_1690.field_1894.method_1434()
                    && player.field_5976 && player.method_24828()) {
                player.method_6043();
            }
        }
    }

    /** Jumps on every ground tick while the forward key is held. */
    private static class BunnyHop extends NorrirexLol.NorrirexModule {
        BunnyHop() { super("Bunny Hop", "Jumps while moving forward", NorrirexLol.Category.MOVEMENT); }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            if (playing(mc, player) && canAutoJump(player) && mc.field_1690.field_1894.method_1434()
                    && player.method_24828()) {
                player.method_6043();
            }
        }
    }

    /** Uses ordinary yaw rotation and one jump after input has been idle for 400 client ticks. */
    private static class AntiAFK extends NorrirexLol.NorrirexModule {
        private int delay;
        private float lastYaw;
        private float lastPitch;

        AntiAFK() { super("Anti AFK", "Occasionally turns and jumps", NorrirexLol.Category.MOVEMENT); }

        @Override
        public void onDisable() { delay = 0; }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            boolean active = !playing(mc, player) || !player.method_24828()
                    || !canAutoJump(player) || player.method_6115()
                    || mc.field_1690.field_1886.method_1434()
                    || mc.field_1690.field_1904.method_1434()
                    || player.method_60478().method_1027() > 1.0E-5
                    || player.method_36454() != lastYaw || player.method_36455() != lastPitch;
            lastYaw = player.method_36454();
            lastPitch = player.method_36455();
            if (active) {
                delay = 0;
                return;
            }
            if (++delay < 400) return;
            delay = 0;
            player.method_36456(player.method_36454() + ThreadLocalRandom.current().nextInt(-30, 31));
            if (player.method_24828()) player.method_6043();
        }
    }

    /** Changes the local vanilla fly flag only when flying is already allowed. */
    private static class AdminFly extends NorrirexLol.NorrirexModule {
        private class_746 started;
        AdminFly() { super("Admin Fly", "Uses your existing vanilla flight permission",
                NorrirexLol.Category.ADMIN); }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            if (!playing(mc, player) || !player.method_31549().field_7478
                    || player.method_31549().field_7479) return;
            player.method_31549().field_7479 = true;
            player.method_7355();
            started = player;
        }

        @Override
        public void onDisable() {
            if (started != null && started == class_310.method_1551().field_1724
                    && !started.method_7325() && started.method_31549().field_7478
                    && started.method_31549().field_7479) {
                started.method_31549().field_7479 = false;
                started.method_7355();
            }
            started = null;
        }
    }

    private static class GenVIP extends NorrirexLol.NorrirexModule {
        GenVIP() {
            super("Gen VIP", "Open admin code management", NorrirexLol.Category.ADMIN);
            isAction = true;
        }

        @Override
        public void onAction() {
            class_310 mc = class_310.method_1551();
            ProAccountScreen.open(mc, mc.field_1755, true);
        }
    }

    /** Returns the hotbar slot holding the item, or -1 if it is missing or still being swapped in. */
    private static int prepareHotbar(class_310 mc, class_746 player, class_1792 item) {
        return moveToHotbar(mc, player, NorrirexLol.findItem(player, item));
    }

    private static int moveToHotbar(class_310 mc, class_746 player, int from) {
        if (from < 9) return from;

        int fallback = -1;
        for (int i = 8; i >= 0; i--) {
            if (i == player.method_31548().method_67532()) continue;
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) {
                fallback = i;
                break;
            }
            if (fallback < 0 && i != player.method_31548().method_67532()
                    && !stack.method_31574(class_1802.field_49814)
                    && !stack.method_31574(class_1802.field_49098)
                    && !stack.method_31574(class_1802.field_8634)) {
                fallback = i;
            }
        }
        if (fallback >= 0 && InventoryTools.claimInventoryTick(player)) {
            mc.field_1761.method_2906(player.field_7498.field_7763, handlerIndex(from), fallback,
                    class_1713.field_7791, player);
        }
        return -1;
    }

    private abstract static class SlotModule extends NorrirexLol.NorrirexModule {
        final InventoryTools.SlotLease lease = new InventoryTools.SlotLease();

        SlotModule(String name, String description, NorrirexLol.Category cat) {
            super(name, description, cat);
        }

        void select(class_746 player, int index) {
            if (!lease.owns(player) || lease.selected != index) lease.select(player, index);
        }

        void release() {
            if (lease.owner != null) lease.release(class_310.method_1551().field_1724);
        }

        @Override
        public void onDisable() { release(); }
    }

    /** Selects a mace for a falling hit and restores the user-selected slot afterwards. */
    private static class AutoMace extends SlotModule {
        private boolean manualSelection;

        AutoMace() {
            super("Auto Mace", "Selects a mace for a falling hit and restores the held slot",
                    NorrirexLol.Category.COMBAT);
            addSetting(new NorrirexLol.Setting("Range", 4.5, 3.0, 6.0, 0.1));
            addSetting(new NorrirexLol.Setting("Min Fall", 1.5, 1.0, 5.0, 0.5));
        }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            if (player.method_24828()) manualSelection = false;
            if (lease.owner == player && !lease.owns(player)) manualSelection = true;
            if (manualSelection || !inventoryReady(mc, player)
                    || !class_9362.method_58659(player)
                    || player.method_6115()) {
                release();
                return;
            }
            if (player.method_18798().field_1351 >= 0.0
                    || player.field_6017 < settings.get(1).value) {
                release();
                return;
            }
            double range = Math.min(settings.get(0).value, player.method_55755());
            class_1657 target = nearestPlayer(mc, player, range);
            if (target == null) {
                release();
                return;
            }
            int slot = prepareHotbar(mc, player, class_1802.field_49814);
            if (slot < 0) {
                release();
                return;
            }
            select(player, slot);
            look(player, target.method_33571(), 180.0);
            attack(mc, player, target, range);
        }

        @Override
        public void onDisable() {
            super.onDisable();
            manualSelection = false;
        }
    }

    /** Runs a wind-charge or pearl approach into a falling mace strike, then releases the held slot. */
    private static class MaceKiller extends SlotModule {
        private final MaceCombo combo = new MaceCombo();
        private class_1657 target;
        private class_243 lastPosition = class_243.field_1353;
        private class_243 expectedLanding = class_243.field_1353;
        private final Set<Integer> existingPearls = new HashSet<>();
        private class_1297 trackedPearl;
        private MacePearlAim.Aim plannedAim;
        private int rest;
        private int controlSlot = -1, kitSlot = -1;
        private double launchY;
        private boolean jumpPressed;
        private boolean glideAttempted;
        private boolean restorePending;
        private int chestSlot = -1;
        private class_634 chestConnection;
        private class_746 chestOwner;
        private class_1799 savedWings = class_1799.field_8037;
        private class_1799 savedArmor = class_1799.field_8037;
        private final NorrirexLol.Setting range = new NorrirexLol.Setting("Target Range", 20.0, 5.0, 50.0, 1.0);
        private final NorrirexLol.Setting fall = new NorrirexLol.Setting("Min Fall", 2.5, 1.5, 5.0, 0.5);
        private final NorrirexLol.Setting speed = new NorrirexLol.Setting("Rotate Speed", 15.0, 5.0, 30.0, 1.0);
        private final NorrirexLol.Setting reach = new NorrirexLol.Setting("Reach", 2.95, 2.5, 3.0, 0.05);
        private final NorrirexLol.Setting enchant = new NorrirexLol.Setting("Auto Enchant", 1.0, 0.0, 1.0, 1.0);
        private final NorrirexLol.Setting hud = new NorrirexLol.Setting("Combo HUD", 1.0, 0.0, 1.0, 1.0);

        MaceKiller() {
            super("Mace Killer", "Chain a close wind launch or a pearl approach into a falling mace strike",
                    NorrirexLol.Category.MACE);
            for (NorrirexLol.Setting setting : List.of(range, fall, speed, reach, enchant, hud)) addSetting(setting);
        }

        @Override
        public void onRender(class_332 ctx, class_9779 tc, class_310 mc) {
            if (hud.value != 0 && combo.phase() != MaceCombo.Phase.READY && target != null) {
                MaceHud.draw(ctx, mc, combo.phase().name(), target.method_5477().getString());
            }
        }

        private void reset() {
            release();
            releaseJump(class_310.method_1551());
            if (chestSlot >= 0) restorePending = true;
            finishPendingRestore(class_310.method_1551());
            target = null; kitSlot = controlSlot = -1;
            trackedPearl = null; plannedAim = null; existingPearls.clear();
            glideAttempted = false;
            combo.enter(MaceCombo.Phase.READY);
            rest = 20;
        }

        @Override
        public void onDisable() {
            reset();
            rest = 0;
        }

        private void takeSlot(class_746 player, int index) { select(player, index); controlSlot = index; }

        private boolean usable(class_746 p, class_1792 item) {
            class_1799 offhand = p.method_6079();
            if (offhand.method_31574(item) && !p.method_7357().method_7904(offhand)) return true;
            return readyInventorySlot(p, item) >= 0;
        }

        private int readyInventorySlot(class_746 p, class_1792 item) {
            for (int i = 0; i < 36; i++) {
                class_1799 s = p.method_31548().method_5438(i);
                if (s.method_31574(item) && !p.method_7357().method_7904(s)) return i;
            }
            return -1;
        }

        private int consumableSlot(class_310 mc, class_746 p, class_1792 item) {
            class_1799 offhand = p.method_6079();
            if (offhand.method_31574(item) && !p.method_7357().method_7904(offhand)) return 40;
            return moveToHotbar(mc, p, readyInventorySlot(p, item));
        }

        private boolean clearColumn(class_310 mc, class_746 p) {
            class_238 column = p.method_5829().method_1011(0.015).method_1012(0.0, Math.max(2.5, fall.value), 0.0);
            return !mc.field_1687.method_20812(p, column).iterator().hasNext();
        }

        private boolean near(class_746 p, class_1657 target) {
            return p.method_73189().method_1020(target.method_73189()).method_37268() <= 4.6225
                    && Math.abs(p.method_23318() - target.method_23318()) <= 1.25;
        }

        private void acquire(class_310 mc, class_746 p) {
            AutoPilot pilot = smartEngagement(this, AutoActivities.Activity.MACE);
            class_1657 candidate;
            if (pilot == null) {
                candidate = nearestPlayer(mc, p, range.value);
            } else {
                if (!(pilot.startedTarget() instanceof class_1657 clicked)
                        || !validPlayer(p, clicked)
                        || !availableTarget(mc, p, clicked, range.value)) return;
                candidate = clicked;
            }
            if (candidate == null || NorrirexLol.findItem(p, class_1802.field_49814) < 0) {
                rest = 3; return;
            }
            boolean near = near(p, candidate);
            boolean air = !p.method_5740() && !p.method_31549().field_7479
                    && !p.method_5799()
                    && (p.method_18798().field_1351 > 0.20 || p.field_6017 > 1.0 || p.method_6128());
            MaceCombo.Phase next = MaceCombo.route(
                    p.method_24828(), air, true, usable(p, class_1802.field_49098), usable(p, class_1802.field_8634),
                    near, !near || clearColumn(mc, p));
            if (next == MaceCombo.Phase.READY) { rest = 4; return; }
            if (next == MaceCombo.Phase.AIM_PEARL) {
                plannedAim = MacePearlAim.plan(mc.field_1687, p, candidate);
                if (plannedAim == null) { rest = 6; return; }
            }
            if (next == MaceCombo.Phase.FALL && p.method_6128()) {
                if (chestplateSlot(p) < 0) { rest = 5; return; }
                next = MaceCombo.Phase.GLIDE; glideAttempted = true;
            }
            target = candidate;
            combo.enter(next);
            NorrirexLol.claimMaceControls();
            controlSlot = p.method_31548().method_67532();
        }

        @Override
        public void onTick(class_310 mc, class_746 player) {
            releaseJump(mc);
            if (!inventoryReady(mc, player) || player.method_6032() < 6.0f
                    || player.method_6115() || player.method_31549().field_7479
                    || player.method_5765() || player.method_5771() || player.method_5799()) {
                if (combo.phase() != MaceCombo.Phase.READY) reset();
                return;
            }
            // Wait for a pending chestplate restore before starting anything new.
            if (restorePending) return;
            if (rest > 0) { rest--; return; }
            if (combo.phase() == MaceCombo.Phase.READY) { acquire(mc, player); return; }
            AutoPilot pilot = smartEngagement(this, AutoActivities.Activity.MACE);
            if (player.method_31548().method_67532() != controlSlot || target == null
                    || (pilot != null && pilot.startedTarget() != target)
                    || target.method_73183() != mc.field_1687 || target.method_31481()
                    || !validPlayer(player, target)
                    || (combo.phase() != MaceCombo.Phase.WAIT_PEARL
                    && !player.method_6057(target))
                    || player.method_5858(target)
                    > Math.pow(range.value + 8.0, 2.0) || !combo.advance()) {
                reset(); return;
            }

            switch (combo.phase()) {
                case AIM_PEARL -> aimPearl(mc, player);
                case WAIT_PEARL -> waitPearl(mc, player);
                case WIND -> wind(mc, player);
                case WAIT_LAUNCH -> {
                    if (!equipMace(mc, player)) return;
                    if (MaceCombo.launched(player.method_24828(), player.method_18798().field_1351,
                            player.method_23318() - launchY)) combo.enter(MaceCombo.Phase.FALL);
                }
                case FALL -> descend(mc, player);
                case GLIDE -> glide(mc, player);
                default -> { }
            }
        }

        private void aimPearl(class_310 mc, class_746 p) {
            if (!p.method_24828() || !usable(p, class_1802.field_8634)
                    || !usable(p, class_1802.field_49098)) { reset(); return; }
            if (prepareHotbar(mc, p, class_1802.field_49814) < 0
                    || consumableSlot(mc, p, class_1802.field_49098) < 0) return;
            int slot = consumableSlot(mc, p, class_1802.field_8634);
            if (slot < 0 || (slot == 40 && !equipMace(mc, p))) return;
            if (near(p, target) && clearColumn(mc, p)) {
                combo.enter(MaceCombo.Phase.WIND);
                return;
            }

            boolean fresh = plannedAim == null || combo.age() % 4 == 0
                    || MaceCombo.canFinishTurn(p.method_36454(), p.method_36455(),
                    plannedAim.yaw(), plannedAim.pitch(), speed.value);
            if (fresh) plannedAim = MacePearlAim.plan(mc.field_1687, p, target);
            if (plannedAim == null) { reset(); return; }
            NorrirexLol.applyRot(p, new float[]{plannedAim.yaw(), plannedAim.pitch()}, speed.value);
            if (!fresh || !MaceCombo.canFinishTurn(p.method_36454(), p.method_36455(),
                    plannedAim.yaw(), plannedAim.pitch(), 0.0)) return;

            existingPearls.clear();
            for (class_1297 e : mc.field_1687.method_18112()) {
                if (e.method_5864() == class_1299.field_6082) existingPearls.add(e.method_5628());
            }
            if (!use(mc, p, slot, class_1802.field_8634)) { reset(); return; }
            expectedLanding = plannedAim.landing();
            plannedAim = null;
            lastPosition = p.method_73189();
            combo.enter(MaceCombo.Phase.WAIT_PEARL);
        }

        private void waitPearl(class_310 mc, class_746 p) {
            if (trackedPearl == null) {
                class_1297 newest = null;
                for (class_1297 e : mc.field_1687.method_18112()) {
                    if (e.method_5864() == class_1299.field_6082
                            && !existingPearls.contains(e.method_5628())
                            && e instanceof class_1676 pearl
                            && pearl.method_24921() == p
                            && (newest == null
                            || e.field_6012 < newest.field_6012)) newest = e;
                }
                trackedPearl = newest;
            }
            class_243 pos = p.method_73189();
            double expectedDistance = pos.method_1025(expectedLanding);
            boolean arrived = combo.arrived(trackedPearl != null,
                    trackedPearl != null && trackedPearl.method_31481(),
                    trackedPearl != null && trackedPearl.method_5707(pos) <= 6.25,
                    expectedDistance <= 9.0,
                    pos.method_1025(lastPosition), lastPosition.method_1025(expectedLanding),
                    expectedDistance);
            lastPosition = pos;
            if (arrived) combo.enter(MaceCombo.Phase.WIND);
        }

        private void wind(class_310 mc, class_746 p) {
            if (!p.method_24828()) return;
            if (!clearColumn(mc, p) || !usable(p, class_1802.field_49098)
                    || !p.method_6057(target)
                    || p.method_73189().method_1020(target.method_73189())
                    .method_37268() > 4.5 * 4.5) { reset(); return; }
            if (prepareHotbar(mc, p, class_1802.field_49814) < 0) return;
            int slot = consumableSlot(mc, p, class_1802.field_49098);
            if (slot < 0 || (slot == 40 && !equipMace(mc, p))) return;

            NorrirexLol.applyRot(p, new float[]{p.method_36454(), 90f}, speed.value);
            if (p.method_36455() < 89.5f) return;
            class_239 ground = p.method_5745(Math.min(3.0, p.method_55754()),
                    1f, false);
            if (!(ground instanceof class_3965 hit)
                    || hit.method_17783() != class_239.class_240.field_1332
                    || hit.method_17780() != class_2350.field_11036
                    || Math.abs(hit.method_17784().field_1351 - p.method_23318()) > 0.2) {
                reset(); return;
            }
            if (!use(mc, p, slot, class_1802.field_49098)) { reset(); return; }
            launchY = p.method_23318();
            p.method_6043();
            combo.enter(MaceCombo.Phase.WAIT_LAUNCH);
        }

        private void descend(class_310 mc, class_746 p) {
            if (p.method_24828()) { reset(); return; }
            if (p.method_6128()) { combo.enter(MaceCombo.Phase.GLIDE); return; }
            aimForStrike(p);
            if (!glideAttempted && p.method_18798().field_1351 < 0.0
                    && p.method_23318() - target.method_23318() > 7.0
                    && p.method_73189().method_1020(target.method_73189())
                    .method_37268() > 36.0
                    && class_1309.method_63624(
                    p.method_6118(class_1304.field_6174), class_1304.field_6174)
                    && chestplateSlot(p) >= 0 && !mc.field_1690.field_1903.method_1434()) {
                jumpPressed = true;
                glideAttempted = true;
                mc.field_1690.field_1903.method_23481(true);
                combo.enter(MaceCombo.Phase.GLIDE);
                return;
            }
            if (!equipMace(mc, p)) return;
            class_243 motion = p.method_18798();
            if (!class_9362.method_58659(p) || motion.field_1351 >= 0.0
                    || p.field_6017 < fall.value) return;
            float cooldown = p.method_7261(0f);
            boolean willLand = cooldown < 0.9f && class_1297.method_20736(p, motion,
                    p.method_5829(), mc.field_1687, List.of()).field_1351 > motion.field_1351 + 1.0E-5;
            if (MaceCombo.strikeWindow(cooldown, willLand,
                    p.method_75202(p.method_6047(), 0))
                    && attackUnderCrosshair(mc, p, target,
                    Math.min(reach.value, p.method_55755()))) reset();
        }

        private void aimForStrike(class_746 p) {
            class_238 box = target.method_5829().method_1011(0.04);
            class_243 eye = p.method_33571();
            class_243 point = new class_243(
                    class_3532.method_15350(eye.field_1352, box.field_1323, box.field_1320),
                    class_3532.method_15350(eye.field_1351, box.field_1322, box.field_1325),
                    class_3532.method_15350(eye.field_1350, box.field_1321, box.field_1324));
            look(p, point.method_1025(eye) < 1.0E-3 ? box.method_1005() : point, speed.value);
        }

        private void glide(class_310 mc, class_746 p) {
            if (p.method_24828()) { reset(); return; }
            if (!p.method_6128()) { if (combo.age() > 4) combo.enter(MaceCombo.Phase.FALL); return; }
            look(p, target.method_33571(), speed.value);
            double horizontal = p.method_73189().method_1020(target.method_73189()).method_37268();
            if (horizontal > 36.0 && p.method_23318() - target.method_23318() > 5.0) return;
            if (!InventoryTools.claimInventoryTick(p)) return;
            if (!swapWingsForArmor(mc, p)) { reset(); return; }
            combo.enter(MaceCombo.Phase.FALL);
        }

        private boolean equipMace(class_310 mc, class_746 p) {
            if (kitSlot < 0 || !p.method_31548().method_5438(kitSlot).method_31574(class_1802.field_49814)) {
                int best = bestMace(p);
                if (best < 0) { reset(); return false; }
                kitSlot = moveToHotbar(mc, p, best);
                if (kitSlot < 0) return false;
            }
            takeSlot(p, kitSlot);
            return p.method_6047().method_31574(class_1802.field_49814);
        }

        private void releaseJump(class_310 mc) {
            if (jumpPressed) {
                mc.field_1690.field_1903.method_23481(mc.method_1569() && mc.field_1755 == null
                        && physicallyDown(mc, mc.field_1690.field_1903));
            }
            jumpPressed = false;
        }

        private int chestplateSlot(class_746 player) {
            class_1735 chest = player.field_7498.method_7611(6);
            if (!chest.method_7674(player)) return -1;
            for (int i = 0; i < 9; i++) {
                class_1799 item = player.method_31548().method_5438(i);
                class_10192 equippable = item.method_58694(class_9334.field_54196);
                if (equippable == null || equippable.comp_3174() != class_1304.field_6174
                        || item.method_7947() != 1 || !chest.method_7680(item)
                        || AutoArmor.armorScore(item, class_1304.field_6174) <= 0.0
                        || class_1890.method_60142(item, class_9701.field_51656)) continue;
                return i;
            }
            return -1;
        }

        private boolean swapWingsForArmor(class_310 mc, class_746 player) {
            int slot = chestplateSlot(player);
            if (slot < 0 || !player.method_6118(class_1304.field_6174)
                    .method_31574(class_1802.field_8833)) return false;
            chestSlot = slot;
            chestConnection = player.field_3944;
            chestOwner = player;
            savedWings = player.method_6118(class_1304.field_6174).method_7972();
            savedArmor = player.method_31548().method_5438(slot).method_7972();
            mc.field_1761.method_2906(player.field_7498.field_7763, 6, slot,
                    class_1713.field_7791, player);
            return true;
        }

        private void finishPendingRestore(class_310 mc) {
            if (!restorePending) return;
            class_746 player = mc.field_1724;
            if (player != null && player == chestOwner
                    && player.field_3944 == chestConnection
                    && player.method_5805() && !player.method_31481()) {
                if (!mc.method_1569() || mc.method_1493() || mc.field_1755 != null
                        || mc.field_1761 == null
                        || player.field_7512 != player.field_7498
                        || !player.field_7512.method_34255().method_7960()) return;
                if (sameGear(savedArmor, player.method_6118(class_1304.field_6174))
                        && sameGear(savedWings, player.method_31548().method_5438(chestSlot))
                        && player.field_7498.method_7611(6).method_7674(player)
                        && player.field_7498.method_7611(6).method_7680(
                                player.method_31548().method_5438(chestSlot))) {
                    if (!InventoryTools.claimInventoryTick(player)) return;
                    mc.field_1761.method_2906(player.field_7498.field_7763, 6, chestSlot,
                            class_1713.field_7791, player);
                }
            }
            restorePending = false; chestSlot = -1; chestConnection = null; chestOwner = null;
            savedWings = savedArmor = class_1799.field_8037;
        }

        private boolean sameGear(class_1799 previous, class_1799 current) {
            if (!previous.method_31574(current.method_7909())) return false;
            class_1799 compare = previous.method_7972();
            if (compare.method_7963()) compare.method_7974(current.method_7919());
            return class_1799.method_31577(compare, current);
        }

        private boolean use(class_310 mc, class_746 p, int slot, class_1792 item) {
            class_1268 hand = slot == 40 ? class_1268.field_5810 : class_1268.field_5808;
            class_1799 stack = hand == class_1268.field_5810
                    ? p.method_6079() : p.method_31548().method_5438(slot);
            if (!stack.method_31574(item) || p.method_7357().method_7904(stack)) return false;
            if (hand == class_1268.field_5808) takeSlot(p, slot);
            if (!mc.field_1761.method_2919(p, hand).method_23665()) return false;
            p.method_6104(hand); return true;
        }

        private int bestMace(class_746 p) {
            if (enchant.value == 0) return NorrirexLol.findItem(p, class_1802.field_49814);
            class_2378<class_1887> enchantments = p.method_73183().method_30349()
                    .method_30530(class_7924.field_41265);
            var breach = enchantments.method_46747(class_1893.field_50158);
            var density = enchantments.method_46747(class_1893.field_50157);
            double projectedFall = Math.max(fall.value, Math.max(p.field_6017,
                    p.method_23318() - target.method_23318()));
            double best = -1.0; int slot = -1;
            for (int i = 0; i < 36; i++) {
                class_1799 stack = p.method_31548().method_5438(i);
                if (!stack.method_31574(class_1802.field_49814)) continue;
                double score = MaceCombo.damageEstimate(projectedFall,
                        target.method_6096(), target.method_45325(class_5134.field_23725),
                        class_1890.method_8225(density, stack),
                        class_1890.method_8225(breach, stack));
                if (score > best) { best = score; slot = i; }
            }
            return slot;
        }
    }

    /** Equips armor with more defense, leaving an equipped elytra and slots owned by a loadout alone. */
    private static class AutoArmor extends NorrirexLol.NorrirexModule {
        private int delay;
        AutoArmor() { super("Auto Armor", "Equips armor with more defense, preserving an equipped elytra",
                NorrirexLol.Category.SMP); }
        @Override public void onDisable() { delay = 0; }
        @Override public void onTick(class_310 mc, class_746 p) {
            if (!inventoryReady(mc, p) || delay-- > 0) return;
            delay = 4;
            for (int slot = 5; slot <= 8; slot++) {
                class_1735 destination = p.field_7498.method_7611(slot);
                class_1799 current = destination.method_7677();
                if (Loadouts.ownsArmorSlot(p, slot)
                        || current.method_31574(class_1802.field_8833)
                        || !destination.method_7674(p)) continue;
                class_1304 equipment = switch (slot) {
                    case 5 -> class_1304.field_6169;
                    case 6 -> class_1304.field_6174;
                    case 7 -> class_1304.field_6172;
                    default -> class_1304.field_6166;
                };
                double bestScore = current.method_7960() ? -1.0 : armorScore(current, equipment);
                int best = -1;
                for (int i = 9; i <= 44; i++) {
                    class_1799 candidate = p.field_7498.method_7611(i).method_7677();
                    if (candidate.method_7960() || candidate.method_7947() != 1
                            || !destination.method_7680(candidate)
                            || class_1890.method_60142(candidate, class_9701.field_51656)) continue;
                    double score = armorScore(candidate, equipment);
                    if ((score > 0.0 || candidate.method_31574(class_1802.field_8833))
                            && score > bestScore) {
                        bestScore = score;
                        best = i;
                    }
                }
                if (best >= 0) { InventoryTools.equipArmor(mc, p, best, slot); return; }
            }
        }
        private static double armorScore(class_1799 stack, class_1304 slot) {
            double[] score = {0.0};
            stack.method_57354(slot, (attribute, modifier) -> {
                if (attribute.equals(class_5134.field_23724)) score[0] += modifier.comp_2449();
                else if (attribute.equals(class_5134.field_23725)) {
                    score[0] += modifier.comp_2449() / 100.0;
                }
            });
            return score[0];
        }
    }

    private static class AutoTotem extends NorrirexLol.NorrirexModule {
        private int delay;
        AutoTotem() { super("Auto Totem", "Equips a totem in the offhand", NorrirexLol.Category.SMP); }
        @Override public void onDisable() { delay = 0; }
        @Override public void onTick(class_310 mc, class_746 p) {
            if (!inventoryReady(mc, p)) return;
            if (p.method_6115() && p.method_6058() == class_1268.field_5810) return;
            if (p.method_6079().method_31574(class_1802.field_8288)) return;
            if (delay-- > 0) return;
            delay = 3;
            int slot = NorrirexLol.findItem(p, class_1802.field_8288);
            if (slot >= 0 && InventoryTools.claimInventoryTick(p)) {
                mc.field_1761.method_2906(p.field_7498.field_7763, handlerIndex(slot), 40,
                        class_1713.field_7791, p);
            }
        }
    }

    private static class MobAura extends NorrirexLol.NorrirexModule {
        MobAura() { super("Mob Aura", "Targets visible hostile mobs in normal melee reach",
                NorrirexLol.Category.DONUT); addSetting(new NorrirexLol.Setting("Range", 4, 2, 6, 0.5)); }
        @Override public void onTick(class_310 mc, class_746 p) {
            if (!playing(mc, p) || p.method_6115() || p.method_7261(0f) < 0.9f) return;
            double range = Math.min(settings.get(0).value, p.method_55755());
            AutoPilot pilot = smartEngagement(this, AutoActivities.Activity.MOBS);
            if (pilot != null) {
                class_1309 clicked = pilot.startedTarget();
                if (clicked instanceof class_1569 && !p.method_5722(clicked)
                        && availableTarget(mc, p, clicked, range)) {
                    look(p, clicked.method_33571(), 180.0);
                    attack(mc, p, clicked, range);
                }
                return;
            }
            double bestDistance = range * range;
            class_1297 best = null;
            for (var e : mc.field_1687.method_8390(class_1309.class, p.method_5829().method_1014(range),
                    mob -> mob instanceof class_1569 && canStrikeTarget(p, mob))) {
                double d = e.method_5829().method_49271(p.method_33571());
                if (d <= bestDistance && p.method_6057(e)) { bestDistance = d; best = e; }
            }
            if (best != null) { look(p, best.method_33571(), 180.0); attack(mc, p, best, range); }
        }
    }

    /** Aims at a visible matching block within reach and holds attack until it is broken. */
    private abstract static class BlockWorker extends NorrirexLol.NorrirexModule {
        private static BlockWorker owner;
        private class_2338 target;
        private int rescan;

        BlockWorker(String name, String description, NorrirexLol.Category cat) {
            super(name, description, cat);
        }

        abstract boolean matches(class_2680 state);

        private static boolean beforeAttack(class_310 mc, class_746 player, int clicks) {
            if (owner == null) return false;
            if (clicks <= 0 && !physicallyDown(mc, mc.field_1690.field_1886)) {
                if (playing(mc, player) && !player.method_6115()
                        && !player.method_6047().method_57826(class_9334.field_63631)
                        && mc.field_1765 instanceof class_3965 hit
                        && hit.method_17783() == class_239.class_240.field_1332
                        && hit.method_17777().equals(owner.target)
                        && player.method_56093(owner.target, 0.0)
                        && hit.method_17784().method_24802(player.method_33571(),
                                owner.settings.getFirst().value)
                        && owner.matches(mc.field_1687.method_8320(owner.target))) return false;
                owner.onDisable();
                return true;
            }
            owner.target = null;
            owner = null;
            return false;
        }

        @Override public void onDisable() {
            if (owner == this) {
                class_310 mc = class_310.method_1551();
                boolean pressed = mc.method_1569() && mc.field_1755 == null
                        && physicallyDown(mc, mc.field_1690.field_1886);
                mc.field_1690.field_1886.method_23481(pressed);
                if (!pressed && mc.field_1761 != null) mc.field_1761.method_2925();
                owner = null;
            }
            target = null;
            rescan = 0;
        }

        @Override public void onTick(class_310 mc, class_746 p) {
            if (!playing(mc, p) || p.method_6115()
                    || p.method_6047().method_57826(class_9334.field_63631)) {
                onDisable(); return;
            }
            if (owner != null && owner != this) return;
            if (owner == null && mc.field_1690.field_1886.method_1434()) return;
            double reach = Math.min(settings.get(0).value, p.method_55754());
            if (target == null) {
                if (rescan-- > 0) return;
                target = choose(mc, p, reach);
                rescan = 6;
                if (target == null) return;
            }
            class_3965 hit = visibleFace(mc, p, target, reach);
            if (hit == null) { onDisable(); return; }
            look(p, hit.method_17784(), 180.0);
            mc.field_1773.method_3190(1.0f);
            if (!(mc.field_1765 instanceof class_3965 aimed)
                    || aimed.method_17783() != class_239.class_240.field_1332
                    || !target.equals(aimed.method_17777())) { onDisable(); return; }
            if (owner == null) {
                if (!mc.field_1761.method_2910(target, aimed.method_17780())) {
                    onDisable(); return;
                }
                p.method_6104(class_1268.field_5808);
                if (!matches(mc.field_1687.method_8320(target))) { target = null; return; }
                owner = this;
            }
            mc.field_1690.field_1886.method_23481(true);
        }

        private class_2338 choose(class_310 mc, class_746 p, double reach) {
            int radius = (int) Math.ceil(reach) + 1;
            class_2338 center = class_2338.method_49638(p.method_33571());
            double best = reach * reach; class_2338 nearest = null;
            for (class_2338 pos : class_2338.method_10097(center.method_10069(-radius, -radius, -radius),
                    center.method_10069(radius, radius, radius))) {
                class_3965 hit = visibleFace(mc, p, pos, reach);
                if (hit == null) continue;
                double distance = hit.method_17784().method_1025(p.method_33571());
                if (distance <= best) { best = distance; nearest = pos.method_10062(); }
            }
            return nearest;
        }

        private class_3965 visibleFace(class_310 mc, class_746 p, class_2338 pos, double reach) {
            class_2680 state = mc.field_1687.method_8320(pos);
            if (!matches(state) || !p.method_56093(pos, 0.0)) return null;
            class_265 shape = state.method_26218(mc.field_1687, pos);
            if (shape.method_1110()) return null;
            class_238 bounds = shape.method_1107().method_996(pos);
            class_243 from = p.method_33571();
            if (bounds.method_49271(from) > reach * reach) return null;
            class_3965 hit = mc.field_1687.method_17742(new class_3959(from, bounds.method_1005(),
                    class_3959.class_3960.field_17559,
                    class_3959.class_242.field_1348, p));
            return hit.method_17783() == class_239.class_240.field_1332
                    && hit.method_17777().equals(pos)
                    && from.method_1025(hit.method_17784()) <= reach * reach ? hit : null;
        }
    }

    /** Reads the bound key or mouse button directly from GLFW rather than from the binding state. */
    static boolean physicallyDown(class_310 mc, class_304 binding) {
        class_3675.class_306 key = class_3675.method_15981(binding.method_1428());
        if (key.method_1444() < 0) return false;
        if (key.method_1442() == class_3675.class_307.field_1672) {
            return GLFW.glfwGetMouseButton(mc.method_22683().method_4490(),
                    key.method_1444()) == GLFW.GLFW_PRESS;
        }
        if (key.method_1442() == class_3675.class_307.field_1668) {
            return class_3675.method_15987(mc.method_22683(), key.method_1444());
        }
        for (int code = 32; code <= 348; code++) {
            if (class_3675.method_15987(mc.method_22683(), code)
                    && GLFW.glfwGetKeyScancode(code) == key.method_1444()) return true;
        }
        return false;
    }

    private static class CropFarmer extends BlockWorker {
        CropFarmer() { super("Crop Farmer", "Harvests visible mature crops within block reach",
                NorrirexLol.Category.DONUT); addSetting(new NorrirexLol.Setting("Range", 4, 2, 8, 1)); }
        @Override boolean matches(class_2680 state) {
            return state.method_26204() instanceof class_2302 crop && crop.method_9825(state);
        }
    }

    private static class AutoMiner extends BlockWorker {
        AutoMiner() { super("Auto Miner", "Mines reachable exposed ores", NorrirexLol.Category.MISC);
            addSetting(new NorrirexLol.Setting("Range", 4.5, 2, 6, 0.5));
        }
        @Override boolean matches(class_2680 state) {
            return state.method_26164(class_3481.field_28989)
                    || state.method_26164(class_3481.field_28988)
                    || state.method_26164(class_3481.field_23062)
                    || state.method_26164(class_3481.field_29194)
                    || state.method_27852(class_2246.field_22109)
                    || state.method_27852(class_2246.field_10213);
        }
    }
}
