// Stand-in for the game's LivingEntity (class_1309): health, equipment, hands, effects, attributes, item use, swings.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1309 extends class_1297 {
    protected float health, absorption;
    protected boolean dead;
    public int field_6235;
    public boolean field_6252;
    public int field_6279;
    public class_1268 standinSwingHand;
    protected class_1268 activeHand;
    protected int itemUseTicks;
    protected final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    protected final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();
    protected final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    /** What this entity did (swing, jump, sprint, abilities…), for the start program to print and clear. */
    public final List<String> standinEvents = new ArrayList<>();

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        health = method_6063();
    }

    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.clamp(health, 0f, method_6063()); }
    public float method_6063() { return (float) method_45325(class_5134.field_23716); }
    public float method_6067() { return absorption; }
    public void method_6073(float absorption) { this.absorption = Math.max(0f, absorption); }
    public int method_6096() { return (int) Math.floor(method_45325(class_5134.field_23724)); }
    @Override public boolean method_5805() { return !method_31481() && health > 0f; }

    /** Takes damage: absorption first, then health; death at 0 health. */
    public boolean standinDamage(float amount) {
        if (!method_5805() || amount <= 0) return false;
        float fromAbsorption = Math.min(absorption, amount);
        absorption -= fromAbsorption;
        method_6033(health - (amount - fromAbsorption));
        field_6235 = 10;
        if (health <= 0f) dead = true;
        return true;
    }

    // Attributes: instances made on first use from the attribute's default value.
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new class_1324(a));
    }
    /** Attribute value: the instance's base and modifiers, plus modifiers from equipped stacks. */
    public double method_45325(class_6880<class_1320> attribute) {
        class_1324 instance = new class_1324(attribute);
        class_1324 own = attributes.get(attribute);
        if (own != null) instance.standinCopy(own);
        // Equipment modifiers are left out for max health, and they are summed on every read
        // rather than applied to the instance when equipment changes, as the game does.
        if (attribute != class_5134.field_23716) {
            for (class_1304 slot : class_1304.values()) {
                class_1799 stack = method_6118(slot);
                if (!stack.method_7960()) stack.method_57354(slot, (attr, modifier) -> {
                    if (attr.equals(attribute)) instance.standinAdd(modifier);
                });
            }
        }
        return instance.method_6194();
    }

    // Equipment and hands.
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }
    /** canGlideWith: a stack in the chest slot that lets the wearer glide (an elytra not about to break). */
    public static boolean method_63624(class_1799 stack, class_1304 slot) {
        // Only the elytra item counts here; the game accepts any stack with a glider component
        // equipped for that slot that will not break on its next use.
        return slot == class_1304.field_6174 && stack.method_31574(class_1802.field_8833)
                && (!stack.method_7963() || stack.method_7919() < stack.method_7936() - 1);
    }

    // Item use.
    public boolean method_6115() { return activeHand != null; }
    public class_1268 method_6058() { return activeHand == null ? class_1268.field_5808 : activeHand; }
    public class_1799 method_6030() { return activeHand == null ? class_1799.field_8037 : method_5998(activeHand); }
    /** setCurrentHand: starts using the stack in that hand. */
    public void method_6019(class_1268 hand) {
        if (method_5998(hand).method_7960()) return;
        activeHand = hand;
        itemUseTicks = 0;
        standinEvents.add("use " + standinHandName(hand) + " " + method_5998(hand).method_7964().getString());
    }
    /** clearActiveItem / stopUsingItem. */
    public void method_6021() {
        if (activeHand != null) standinEvents.add("stop using " + standinHandName(activeHand));
        activeHand = null;
        itemUseTicks = 0;
    }
    /**
     * Only the shield item blocks here, after 5 ticks of use.
     */
    public boolean method_6039() { return activeHand != null && method_6030().method_31574(class_1802.field_8255) && itemUseTicks >= 5; }
    /** getBlockingItem: the raised shield, or null. */
    public class_1799 method_62821() { return method_6039() ? method_6030() : null; }

    public void method_6104(class_1268 hand) {
        field_6252 = true;
        field_6279 = 0;
        standinSwingHand = hand;
        standinEvents.add("swing " + standinHandName(hand));
    }
    static String standinHandName(class_1268 hand) { return hand == class_1268.field_5810 ? "off_hand" : "main_hand"; }

    public void method_6043() {
        double boost = method_6059(class_1294.field_5913) ? 0.1 * (method_6112(class_1294.field_5913).method_5578() + 1) : 0;
        class_243 v = method_18798();
        double vx = v.field_1352, vz = v.field_1350;
        if (method_5624()) {
            double r = Math.toRadians(method_36454());
            vx -= Math.sin(r) * 0.2;
            vz += Math.cos(r) * 0.2;
        }
        // The 0.42 is fixed, so the jump strength attribute and a block's jump multiplier, both
        // used by the game, have no effect.
        method_18800(vx, 0.42 + boost, vz);
        onGround = false;
        standinEvents.add("jump");
    }

    // Status effects.
    public Collection<class_1293> method_6026() { return effects.values(); }
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }
    /**
     * The new effect simply replaces any old one of the same kind; the game merges it with the
     * existing effect and may refuse effects the entity cannot have.
     */
    public boolean method_6092(class_1293 effect) { effects.put(effect.method_5579(), effect); return true; }
    public boolean method_6016(class_6880<class_1291> effect) { return effects.remove(effect) != null; }

    protected boolean gliding;
    public boolean method_6128() { return gliding; }
    /** Starts gliding when falling in the air with a usable elytra in the chest slot. */
    public boolean standinStartGliding() {
        if (onGround || gliding || method_5799() || method_5765() || !method_63624(method_6118(class_1304.field_6174), class_1304.field_6174)) return false;
        gliding = true;
        standinEvents.add("start gliding");
        return true;
    }
    /** isClimbing: inside a ladder or vines block. */
    public boolean method_6101() {
        if (world == null) return false;
        // Only these three block ids count; the game uses the climbable block tag and also an open
        // trapdoor above a ladder.
        String block = world.method_8320(method_24515()).method_26204().standinId().method_12832();
        return block.equals("ladder") || block.equals("vine") || block.equals("scaffolding");
    }

    /** canSee: no solid block between the two eyes. */
    public boolean method_6057(class_1297 other) {
        if (other.method_73183() != world) return false;
        class_243 from = method_33571(), to = other.method_33571();
        if (from.method_1025(to) > 128 * 128) return false;
        return world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this)).method_17783() == class_239.class_240.field_1333;
    }

    /**
     * Fixed at 0.08, ignoring the gravity attribute and slow falling, which the game applies.
     */
    @Override public double method_56989() { return 0.08; }

    @Override
    public void method_5773() {
        if (field_6235 > 0) field_6235--;
        if (field_6252 && ++field_6279 >= 6) { field_6252 = false; field_6279 = 0; }
        if (activeHand != null) {
            class_1799 using = method_6030();
            int max = using.method_7935(this);
            if (using.method_7960()) method_6021();
            else if (++itemUseTicks >= max && max > 0) {
                class_1268 hand = activeHand;
                method_6021();
                method_6122(hand, using.method_7910(world, this));
            }
        }
        effects.values().removeIf(e -> !e.standinTick());
        // Every 50 ticks whatever the amplifier; the game shortens the interval at higher levels.
        if (method_6059(class_1294.field_5924) && health < method_6063() && field_6012 % 50 == 0) method_6033(health + 1);
        standinTickMovement();
        // The entity is removed at once on death, without the game's death animation ticks.
        if (dead) method_31472();
    }

    /** Movement for this tick; mobs stand still unless pushed, the client player reads its input. */
    protected void standinTickMovement() { standinTravel(0, 0, false); }

    /** One tick of walking physics: input acceleration, gravity, collisions, friction. */
    protected void standinTravel(double strafe, double forward, boolean flying) {
        field_6012++;
        lastX = x; lastY = y; lastZ = z;
        // Slipperiness is fixed at the default block's, so ice or slime surfaces are not modelled,
        // nor is swimming in water or lava.
        float slip = onGround ? 0.546f : 0.91f;
        double speed = onGround ? method_45325(class_5134.field_23719) * (method_5624() ? 1.3 : 1.0)
                : (method_5624() ? 0.026 : 0.02);
        if (flying) speed = method_5624() ? 0.1 : 0.05;
        double len = strafe * strafe + forward * forward;
        class_243 v = method_18798();
        if (len > 1.0E-7) {
            double n = len > 1 ? Math.sqrt(len) : 1;
            double s = strafe / n * speed, f = forward / n * speed;
            double r = Math.toRadians(method_36454()), sin = Math.sin(r), cos = Math.cos(r);
            v = v.method_1031(s * cos - f * sin, 0, f * cos + s * sin);
        }
        if (gliding) { standinGlide(v); return; }
        if (method_6101()) v = new class_243(v.field_1352, Math.max(v.field_1351, field_5976 ? 0.2 : -0.15), v.field_1350);
        standinMove(v);
        double vy = method_18798().field_1351;
        if (flying) vy *= 0.6;
        else if (!method_5740()) vy -= method_56989();
        vy *= 0.98;
        class_243 m = method_18798();
        method_18800(m.field_1352 * slip, vy, m.field_1350 * slip);
    }

    /** Elytra flight: lift from falling, speed traded for height when looking up, velocity turned toward the look. */
    private void standinGlide(class_243 v) {
        class_243 look = method_5828(1f);
        double p = Math.toRadians(method_36455()), cos2 = Math.cos(p) * Math.cos(p);
        double h = Math.sqrt(look.field_1352 * look.field_1352 + look.field_1350 * look.field_1350);
        double speed = Math.sqrt(v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350);
        double vx = v.field_1352, vy = v.field_1351 + method_56989() * (-1 + cos2 * 0.75), vz = v.field_1350;
        if (h > 0) {
            if (vy < 0) { double lift = vy * -0.1 * cos2; vy += lift; vx += look.field_1352 / h * lift; vz += look.field_1350 / h * lift; }
            if (p < 0) { double climb = speed * -Math.sin(p) * 0.04; vy += climb * 3.2; vx -= look.field_1352 / h * climb; vz -= look.field_1350 / h * climb; }
            vx += (look.field_1352 / h * speed - vx) * 0.1;
            vz += (look.field_1350 / h * speed - vz) * 0.1;
        }
        standinMove(new class_243(vx, vy, vz));
        class_243 m = method_18798();
        method_18800(m.field_1352 * 0.99, m.field_1351 * 0.98, m.field_1350 * 0.99);
        if (onGround || method_5799() || !method_63624(method_6118(class_1304.field_6174), class_1304.field_6174)) {
            gliding = false;
            standinEvents.add("stop gliding");
        }
    }

    @Override
    protected void standinLand(double fallDistance) {
        double safe = method_45325(class_5134.field_49078);
        float damage = (float) Math.ceil((fallDistance - safe) * method_45325(class_5134.field_49077));
        // Blocks that soften a landing, such as hay bales, do not reduce this damage as they do in
        // the game.
        if (damage > 0) standinDamage(damage);
    }
}
