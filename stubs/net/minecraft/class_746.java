// Stand-in for the game's ClientPlayerEntity (class_746): the local player, moved each tick from its input.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public final class_634 field_3944;
    public class_744 field_3913 = new class_744();
    private boolean lastJump;

    public class_746(class_638 world, GameProfile profile, class_634 networkHandler) {
        super(world, profile);
        this.field_3944 = networkHandler;
    }

    /** sendMessage: chat, or the action bar when overlay is true (both shown by the HUD). */
    public void method_7353(class_2561 text, boolean overlay) {
        var hud = class_310.method_1551().field_1705;
        if (overlay) hud.method_1758(text, false); else hud.addChat(text);
    }

    /** closeHandledScreen: closes the open handler (its cursor stack goes back) and the screen. */
    public void method_7346() {
        standinEvents.add("close container");
        field_7512.method_7595(this);
        field_7512 = field_7498;
        class_310.method_1551().method_1507(null);
    }

    public boolean method_3144() { return method_5765(); }

    @Override
    public void method_5728(boolean sprinting) {
        if (sprinting != method_5624()) standinEvents.add("sprint " + (sprinting ? "on" : "off"));
        super.method_5728(sprinting);
    }

    @Override
    protected void standinTickMovement() {
        field_3913.method_3129();
        class_10185 keys = field_3913.field_54155;
        class_241 move = field_3913.field_55868;
        double strafe = move.field_1343, forward = move.field_1342;
        method_5660(keys.comp_3164() && !abilities.field_7479);
        if (method_5715()) { strafe *= 0.3; forward *= 0.3; }
        if (method_6115()) { strafe *= 0.2; forward *= 0.2; }
        boolean canSprint = hunger.method_7586() > 6 || abilities.field_7478;
        // Sprint starts only from the sprint key here; the game also starts it on a double tap of
        // forward.
        if (keys.comp_3165() && forward > 0.8 && canSprint && !method_5715() && !method_6059(class_1294.field_5919)) method_5728(true);
        if (method_5624() && (forward <= 0.8 || !canSprint || field_5976 && !field_34927)) method_5728(false);
        boolean jumpPressed = keys.comp_3163() && !lastJump;
        lastJump = keys.comp_3163();
        // A double tap of jump never toggles flight here, as it does in the game for players
        // allowed to fly.
        if (jumpPressed && !onGround && !abilities.field_7479) standinStartGliding();
        boolean flying = abilities.field_7479;
        if (flying) {
            double vy = (keys.comp_3163() ? 0.15 : 0) - (keys.comp_3164() ? 0.15 : 0);
            method_18799(method_18798().method_1031(0, vy, 0));
        } else if (keys.comp_3163() && (onGround || method_5799() || method_5771())) {
            if (onGround) method_6043(); else method_18799(method_18798().method_1031(0, 0.04, 0));
        }
        standinTravel(strafe, forward, flying);
        if (flying && onGround && !method_7325()) abilities.field_7479 = false;
    }
}
