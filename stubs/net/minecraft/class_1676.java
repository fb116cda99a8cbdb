// Stand-in for the game's ProjectileEntity (class_1676): an owned projectile that flies, hits blocks and entities.
package net.minecraft;

public class class_1676 extends class_1297 {
    protected class_1297 owner;
    protected boolean inGround;

    public class_1676(class_1299<? extends class_1676> type, class_1937 world) { super(type, world); }

    public class_1297 method_24921() { return owner; }
    public void method_7432(class_1297 owner) { this.owner = owner; }

    /** setVelocity(x, y, z, speed, divergence): aims along a direction at a speed. */
    public void method_7485(double dx, double dy, double dz, float speed, float divergence) {
        // divergence is ignored, so the aim never scatters, while the game adds random spread in
        // proportion to it.
        method_18799(new class_243(dx, dy, dz).method_1029().method_1021(speed));
        yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        pitch = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    }
    /** Launches from the shooter's eye along its look. */
    public void standinShoot(class_1297 shooter, float speed) {
        owner = shooter;
        class_243 eye = shooter.method_33571();
        standinTeleport(eye.field_1352, eye.field_1351 - 0.1, eye.field_1350);
        class_243 look = shooter.method_5828(1f);
        method_7485(look.field_1352, look.field_1351, look.field_1350, speed, 0f);
        class_243 v = shooter.method_18798();
        method_18799(method_18798().method_1031(v.field_1352, shooter.method_24828() ? 0 : v.field_1351, v.field_1350));
    }

    /** The velocity used for this tick's move (explosive projectiles accelerate first). */
    protected class_243 standinStep(class_243 v) { return v; }

    @Override
    public void method_5773() {
        field_6012++;
        lastX = x; lastY = y; lastZ = z;
        if (inGround || world == null) return;
        class_243 v = standinStep(velocity);
        class_243 from = method_73189(), to = from.method_1019(v);
        class_239 hit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        if (hit.method_17783() != class_239.class_240.field_1333) to = hit.method_17784();
        class_3966 entityHit = class_1675.method_18075(this, from, to, method_5829().method_18804(v).method_1014(1.0),
                e -> e != owner && e.method_5863() && !e.method_7325() && !(e instanceof class_1676), Double.MAX_VALUE);
        if (entityHit != null) hit = entityHit;
        method_5814(to.field_1352, to.field_1351, to.field_1350);
        movement = to.method_1020(from);
        double d = standinDrag();
        velocity = new class_243(v.field_1352 * d, v.field_1351 * d - method_56989(), v.field_1350 * d);
        if (hit instanceof class_3966 eh) standinHitEntity(eh.method_17782());
        else if (hit.method_17783() == class_239.class_240.field_1332) standinHitBlock((class_3965) hit);
    }

    protected void standinHitEntity(class_1297 target) { method_31472(); }
    protected void standinHitBlock(class_3965 hit) { method_31472(); }
    @Override protected double standinDrag() { return 0.99; }
}
