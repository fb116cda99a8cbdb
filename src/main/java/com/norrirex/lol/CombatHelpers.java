package com.norrirex.lol;

import java.util.List;

import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1674;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3966;
import net.minecraft.class_746;

final class CombatHelpers {
    private CombatHelpers() {}
    private static final ShieldBreaker SHIELD = new ShieldBreaker();
    private static final HitSelect SELECT = new HitSelect();
    private static final BlockHit BLOCK = new BlockHit();

    static void register(List<NorrirexLol.NorrirexModule> modules) {
        modules.addAll(List.of(SHIELD, new Triggerbot(), new AntiFireball(),
                new RightClicker(), new JumpReset(), BLOCK, SELECT));

        AttackEntityCallback.EVENT.register((player, world, hand, target, hit) -> {
            if (BLOCK.isRunning() && player instanceof class_746 p
                    && hand == class_1268.field_5808 && canPlay(class_310.method_1551(), p)
                    && p.method_6047().method_31573(class_3489.field_42611)
                    && p.method_6079().method_31574(class_1802.field_8255)
                    && opponent(p, target)
                    && p.method_56094(target, 0.0)) BLOCK.requester = p;
            return class_1269.field_5811;
        });

        ClientPreAttackCallback.EVENT.register((client, player, clicks) -> {
            if (clicks > 0 && SELECT.isRunning() && SELECT.waitForCharge(client, player)) {
                return true;
            }
            if (SHIELD.isRunning() && clicks > 0) {
                SHIELD.selectForClick(client, player);
            }
            return false;
        });
    }

    static int intendedSlot(class_746 p,
                                   int current) {
        return SHIELD.lease.owns(p) ? SHIELD.lease.previous : current;
    }

    static boolean conflictsWithMace(NorrirexLol.NorrirexModule m) {
        return m instanceof ShieldBreaker || m instanceof AntiFireball
                || m instanceof Triggerbot || m instanceof RightClicker
                || m instanceof JumpReset || m == BLOCK || m == SELECT;
    }

    private static boolean canPlay(class_310 mc,
                                          class_746 p) {
        return mc.field_1724 == p && p.method_5805() && !p.method_7325()
                && !p.method_6115() && mc.method_1569()
                && !mc.method_1493() && mc.field_1755 == null
                && mc.field_1761 != null && mc.field_1687 == p.method_73183()
                && mc.method_1560() == p && !RenderModules.freecamActive()
                && !GameplayModules.maceEngaged()
                && !EconomyModules.lavaBusy()
                && !Loadouts.isEquipping();
    }

    private static class_1297 pointed(class_310 mc) {
        return mc.field_1765 instanceof class_3966 hit ? hit.method_17782() : null;
    }

    private static boolean opponent(class_746 p,
                                           class_1297 e) {
        return (e instanceof class_1569 || e instanceof class_1657) && e != p && e.method_5805()
                && !e.method_31481() && e.method_73183() == p.method_73183()
                && !e.method_7325() && !p.method_5722(e)
                && !Friends.isFriend(e) && p.method_6057(e);
    }

    private static final class ShieldBreaker extends NorrirexLol.NorrirexModule {
        private final InventoryTools.SlotLease lease = new InventoryTools.SlotLease();
        private boolean waitForRelease;
        private class_1297 shieldTarget;

        ShieldBreaker() {
            super("Shield Breaker", "Use a hotbar axe when attacking a raised shield; restore your previous slot afterwards", NorrirexLol.Category.COMBAT);
        }

        private boolean blockingTarget(class_310 mc,
                                       class_746 p) {
            return pointed(mc) instanceof class_1657 other
                    && opponent(p, other) && other.method_6039()
                    && other.method_62821() != null
                    && p.method_56094(other, 0.0);
        }

        void selectForClick(class_310 mc,
                            class_746 p) {
            if (!canPlay(mc, p) || !blockingTarget(mc, p) || waitForRelease
                    || p.method_6047().method_31574(class_1802.field_49814) || p.method_6047().method_31573(class_3489.field_42612)
                    || p.field_7512 != p.field_7498) return;
            for (int i = 0; i < 9; i++) {
                if (p.method_31548().method_5438(i).method_31573(class_3489.field_42612)) {
                    lease.select(p, i);
                    shieldTarget = pointed(mc);
                    break;
                }
            }
        }

        @Override public void onDisable() {
            lease.release(class_310.method_1551().field_1724);
            waitForRelease = false; shieldTarget = null;
        }
        @Override public void onTick(class_310 mc,
                                     class_746 p) {
            if (lease.owner != null && !lease.owns(p)) { lease.release(p); waitForRelease = true; }
            if (!mc.field_1690.field_1886.method_1434()) waitForRelease = false;
            if (shieldTarget != null && (!mc.field_1690.field_1886.method_1434()
                    || !canPlay(mc, p) || pointed(mc) != shieldTarget
                    || !blockingTarget(mc, p))) {
                lease.release(p);
                shieldTarget = null;
            }
        }
    }

    private static final class Triggerbot extends NorrirexLol.NorrirexModule {
        Triggerbot() {
            super("Triggerbot", "Attack the opponent under your crosshair with a charged sword or axe", NorrirexLol.Category.COMBAT);
            addSetting(new NorrirexLol.Setting("Hold attack", 0, 0, 1, 1));
        }
        @Override public void onTick(class_310 mc,
                                     class_746 p) {
            if (!canPlay(mc, p) || (!p.method_6047().method_31573(class_3489.field_42611)
                    && !p.method_6047().method_31573(class_3489.field_42612))
                    || (settings.getFirst().value == 1 && !mc.field_1690.field_1886.method_1434())) {
                return;
            }
            class_1297 target = pointed(mc);
            if (opponent(p, target)) {
                GameplayModules.attack(mc, p, target, p.method_55755());
            }
        }
    }

    private static final class RightClicker extends NorrirexLol.NorrirexModule {
        RightClicker() {
            super("Right Clicker", "Repeat held Use with blocks, eggs or snowballs at the chosen interval", NorrirexLol.Category.COMBAT);
            addSetting(new NorrirexLol.Setting("Repeat interval", 2, 1, 4, 1));
        }
        @Override public void onTick(class_310 mc,
                                     class_746 p) {
            if (!canPlay(mc, p) || !mc.field_1690.field_1904.method_1434()
                    // Only the player's physical Use key may repeat an item.
                    || !GameplayModules.physicallyDown(mc, mc.field_1690.field_1904)
                    || p.field_7512 != p.field_7498
                    || p.method_7357().method_7904(p.method_6047())) {
                return;
            }
            class_1799 stack = p.method_6047();
            boolean placesBlocks = stack.method_7909() instanceof class_1747
                    && mc.field_1765 != null
                    && mc.field_1765.method_17783() == class_239.class_240.field_1332;
            if (placesBlocks || stack.method_31574(class_1802.field_8803)
                    || stack.method_31574(class_1802.field_8543)) {
                InventoryTools.limitUseDelay(mc, (int) settings.getFirst().value);
            }
        }
    }

    private static final class HitSelect extends NorrirexLol.NorrirexModule {
        HitSelect() {
            super("Hit Select", "Hold back premature sword or axe clicks until the selected attack charge", NorrirexLol.Category.COMBAT);
            addSetting(new NorrirexLol.Setting("Minimum charge", 95, 50, 100, 5));
        }
        boolean waitForCharge(class_310 mc,
                              class_746 p) {
            class_1297 target = pointed(mc);
            return canPlay(mc, p) && opponent(p, target) && p.method_56094(target, 0.0)
                    && (p.method_6047().method_31573(class_3489.field_42611)
                    || p.method_6047().method_31573(class_3489.field_42612))
                    && p.method_7261(0.0F) < settings.getFirst().value / 100;
        }
    }

    private static final class JumpReset extends NorrirexLol.NorrirexModule {
        private class_1309 last; private int lastSwing = -1;
        JumpReset() { super("Jump Reset", "Jump on a close opponent's incoming melee swing while grounded", NorrirexLol.Category.COMBAT); }
        @Override public void onDisable() { last = null; lastSwing = -1; }
        @Override public void onTick(class_310 mc,
                                     class_746 p) {
            class_1297 entity = pointed(mc);
            if (!canPlay(mc, p) || !(entity instanceof class_1309 target) || !opponent(p, target)
                    || !p.method_56094(target, 0.0) || !target.field_6252) {
                onDisable(); return;
            }
            int swing = target.field_6279;
            boolean start = swing >= 0 && swing <= 2
                    && (last != target || lastSwing < 0 || swing < lastSwing);
            last = target; lastSwing = swing;
            if (!start || !p.method_24828() || p.method_5799() || p.method_5771() || p.method_6101()
                    || p.method_5765() || p.method_31549().field_7479 || p.method_5715()
                    || mc.field_1690.field_1903.method_1434()) return;
            class_243 incoming = p.method_33571().method_1020(target.method_33571()).method_1029();
            // Only interrupt swings that are actually oriented at the player.
            if (target.method_5828(1.0F).method_1026(incoming) > .55) p.method_6043();
        }
    }

    private static final class BlockHit extends NorrirexLol.NorrirexModule {
        private class_746 requester;
        private class_746 owner; private int ticks;
        BlockHit() {
            super("Block Hit", "Briefly raise your offhand shield after a sword attack", NorrirexLol.Category.COMBAT);
            addSetting(new NorrirexLol.Setting("Shield ticks", 8, 6, 16, 1));
        }
        private void release(class_310 mc) {
            if (owner == null) return;
            boolean manual = mc.method_1569() && mc.field_1755 == null
                    && GameplayModules.physicallyDown(mc, mc.field_1690.field_1904);
            mc.field_1690.field_1904.method_23481(manual);
            if (!manual && owner == mc.field_1724 && owner.method_6115()
                    && owner.method_6058() == class_1268.field_5810
                    && owner.method_6030().method_31574(class_1802.field_8255)
                    && mc.field_1761 != null) {
                mc.field_1761.method_2897(owner);
            }
            owner = null;
        }
        @Override public void onDisable() { requester = null; ticks = 0; release(class_310.method_1551()); }
        @Override public void onTick(class_310 mc,
                                     class_746 p) {
            if (owner != null) {
                if (owner != p || mc.field_1755 != null || !p.method_5805() || !mc.method_1569()
                        || !p.method_6115()
                        || p.method_6058() != class_1268.field_5810
                        || !p.method_6030().method_31574(class_1802.field_8255)
                        || --ticks <= 0 || GameplayModules.maceEngaged()
                        || RenderModules.freecamActive()) release(mc);
                requester = null; return;
            }
            if (requester != p) return;
            requester = null;
            if (!canPlay(mc, p) || mc.field_1690.field_1904.method_1434()
                    || !p.method_6047().method_31573(class_3489.field_42611)
                    || !p.method_6079().method_31574(class_1802.field_8255)
                    || p.method_7357().method_7904(p.method_6079())) return;
            var result = mc.field_1761.method_2919(p, class_1268.field_5810);
            if (result.method_23665() && p.method_6115()
                    && p.method_6058() == class_1268.field_5810) {
                mc.field_1690.field_1904.method_23481(true); owner = p; ticks = (int) settings.getFirst().value;
            }
        }
    }

    static double approach(class_243 delta, class_243 relativeVelocity) {
        double speedSq = relativeVelocity.method_1027();
        if (speedSq < 1.0e-6) return Double.NaN;
        double time = -delta.method_1026(relativeVelocity) / speedSq;
        if (time < 0 || time > 16 || delta.method_1019(relativeVelocity.method_1021(time)).method_1027() > 2.25) {
            return Double.NaN;
        }
        return time;
    }

    private static final class AntiFireball extends NorrirexLol.NorrirexModule {
        AntiFireball() { super("Anti Fireball", "Turn towards and deflect an approaching large fireball within melee reach", NorrirexLol.Category.COMBAT); }
        @Override public void onTick(class_310 mc,
                                     class_746 p) {
            if (!canPlay(mc, p) || p.method_7261(0.0F) < .9f) return;
            class_1674 nearest = null; double earliest = Double.POSITIVE_INFINITY;
            double reach = p.method_55755();
            class_243 center = p.method_5829().method_1005();
            for (class_1674 fireball : mc.field_1687.method_8390(class_1674.class,
                    p.method_5829().method_1014(reach), f -> f.method_5805() && f.method_5863())) {
                class_1297 owner = fireball.method_24921();
                if (owner != p && !Friends.isFriend(owner)
                        && (owner == null || !p.method_5722(owner)) && p.method_6057(fireball)
                        && p.method_56094(fireball, 0.0)) {
                    double t = approach(fireball.method_5829().method_1005().method_1020(center),
                            fireball.method_18798().method_1020(p.method_18798()));
                    if (t < earliest) { earliest = t; nearest = fireball; }
                }
            }
            if (nearest != null) {
                NorrirexLol.applyRot(p, NorrirexLol.getRot(p.method_33571(), nearest.method_5829().method_1005()), 180);
                GameplayModules.attack(mc, p, nearest, reach);
            }
        }
    }
}
