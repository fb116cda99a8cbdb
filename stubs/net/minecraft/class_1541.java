// Stand-in for the game's TntEntity (class_1541): primed TNT whose fuse counts down to an explosion.
package net.minecraft;

public class class_1541 extends class_1297 {
    private int fuse = 80;

    public class_1541(class_1299<? extends class_1541> type, class_1937 world) { super(type, world); }

    public int method_6969() { return fuse; }
    public void method_6967(int fuse) { this.fuse = fuse; }

    @Override public double method_56989() { return 0.04; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (onGround) velocity = new class_243(velocity.field_1352 * 0.7, velocity.field_1351 * -0.5, velocity.field_1350 * 0.7);
        if (--fuse <= 0) {
            // Explosion: living entities within 8 blocks take damage falling off with distance.
            for (class_1297 e : world.standinEntities()) {
                double d = Math.sqrt(e.method_5858(this));
                if (e instanceof class_1309 living && d < 8.0) living.standinDamage((float) (8.0 - d) * 3f);
            }
            method_31472();
        }
    }
}
