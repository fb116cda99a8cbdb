// Stand-in for the game's PlayerEntity (class_1657): inventory, screen handlers, abilities, hunger, attack cooldown, reach.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    protected final GameProfile profile;
    protected final class_1661 inventory;
    public final class_1723 field_7498;
    public class_1703 field_7512;
    public class_1536 field_7513;
    protected final class_1656 abilities = new class_1656();
    protected final class_1702 hunger = new class_1702();
    protected final class_1796 cooldowns = new class_1796();
    public int field_6273;
    /** "survival", "creative", "adventure" or "spectator". */
    protected String gameMode = "survival";

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        this.uuid = profile.id();
        this.inventory = new class_1661(this);
        this.field_7498 = new class_1723(inventory);
        this.field_7512 = field_7498;
        this.standinName = profile.name();
    }

    public GameProfile method_7334() { return profile; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.name()); }
    @Override public String method_5820() { return profile.name(); }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public class_1702 method_7344() { return hunger; }
    public class_1796 method_7357() { return cooldowns; }
    /** sendAbilitiesUpdate: recorded. */
    public void method_7355() { standinEvents.add("abilities flying=" + abilities.field_7479 + " allowFlying=" + abilities.field_7478); }

    public void standinSetGameMode(String mode) {
        gameMode = mode;
        abilities.field_7477 = mode.equals("creative");
        abilities.field_7478 = abilities.field_7477 || mode.equals("spectator");
        abilities.field_7479 = mode.equals("spectator") || abilities.field_7479 && abilities.field_7478;
        abilities.field_7476 = !mode.equals("adventure") && !mode.equals("spectator");
        noGravity = mode.equals("spectator");
    }
    @Override public boolean method_7325() { return gameMode.equals("spectator"); }
    public boolean method_68878() { return abilities.field_7477; }
    public boolean method_7294() { return abilities.field_7476; }
    /** canPlaceOn: may this player place against that block face with the stack. */
    public boolean method_7343(class_2338 pos, class_2350 side, class_1799 stack) {
        // pos, side and stack are ignored, so an adventure-mode can_place_on component never
        // allows placing here as it does in the game.
        return abilities.field_7476 && !method_7325();
    }
    /** shouldCancelInteraction: sneaking makes a click place instead of using the block. */
    public boolean method_21823() { return method_5715(); }

    // Hands and armor live in the inventory.
    @Override public class_1799 method_6118(class_1304 slot) { return inventory.standinEquipped(slot); }
    @Override public void method_5673(class_1304 slot, class_1799 stack) { inventory.standinEquip(slot, stack); }

    // Reach.
    public double method_55754() { return abilities.field_7477 ? 5.0 : 4.5; }
    /**
     * Both reaches are fixed here; the game reads them from interaction-range attributes, and
     * creative gives 5.0 entity reach, not 3.0.
     */
    public double method_55755() { return 3.0; }
    /** canInteractWithEntity: the entity's box is within entity reach (+extra) of the eye. */
    public boolean method_56094(class_1297 entity, double extra) {
        double r = method_55755() + extra;
        return entity.method_5829().method_49271(method_33571()) < r * r;
    }
    /** canInteractWithBlockAt: the block is within block reach (+extra) of the eye. */
    public boolean method_56093(class_2338 pos, double extra) {
        double r = method_55754() + extra;
        return new class_238(pos).method_49271(method_33571()) < r * r;
    }

    // Attack cooldown: ticks since the last attack against 20 / attack speed.
    public float method_7279() { return (float) (20.0 / method_45325(class_5134.field_23723)); }
    public float method_7261(float baseTime) { return Math.clamp((field_6273 + baseTime) / method_7279(), 0f, 1f); }
    public void method_7350() { field_6273 = 0; }
    /** Weapon charge check before an attack; the stand-in has no minimum charge per item. */
    public boolean method_75202(class_1799 stack, int extra) { return false; }

    /** attack: damages a living target by the attack damage scaled by the charge, then resets the cooldown. */
    public void method_7324(class_1297 target) {
        float charge = method_7261(0.5f);
        standinEvents.add("attack " + target.method_5477().getString() + String.format(" charge=%.2f", charge));
        if (target instanceof class_1309 living && target.method_5863()) {
            float damage = (float) method_45325(class_5134.field_23721) * (0.2f + charge * charge * 0.8f);
            boolean crit = charge > 0.9f && field_6017 > 0 && !onGround && !method_6101() && !method_5799();
            if (crit) { damage *= 1.5f; standinEvents.add("critical hit"); }
            // No enchantment bonus, sweep attack or knockback attribute here; only sprinting
            // pushes the target.
            if (method_6047().method_31574(class_1802.field_49814) && class_9362.method_58659(this)) {
                double f = field_6017;
                damage += (float) (Math.min(f, 3) * 4 + Math.clamp(f - 3, 0, 5) * 2 + Math.max(f - 8, 0));
                standinEvents.add(String.format("mace smash fall=%.1f", f));
                field_6017 = 0;
                method_18800(velocity.field_1352, 0.01, velocity.field_1350);
            }
            // A blocking target takes no damage from any direction here, while the game's shield
            // only stops hits from the front.
            if (!living.method_6039()) living.standinDamage(damage);
            double r = Math.toRadians(method_36454());
            if (method_5624()) living.method_18799(living.method_18798().method_1031(-Math.sin(r) * 0.5, 0.1, Math.cos(r) * 0.5));
        }
        method_7350();
    }

    @Override
    public void method_5773() {
        field_6273++;
        cooldowns.method_7903();
        super.method_5773();
    }
}
