// Stand-in for the game's PersistentProjectileEntity (class_1665): an arrow; damages what it hits, sticks in blocks.
package net.minecraft;

public class class_1665 extends class_1676 {
    public class_1665(class_1299<? extends class_1665> type, class_1937 world) { super(type, world); }

    @Override public double method_56989() { return 0.05; }

    @Override protected void standinHitEntity(class_1297 target) {
        // No critical-arrow bonus, piercing or shield deflection here, unlike the game's arrows.
        if (target instanceof class_1309 living && !living.method_6039())
            living.standinDamage((float) Math.ceil(2.0 * velocity.method_1033()));
        method_31472();
    }
    @Override protected void standinHitBlock(class_3965 hit) {
        inGround = true;
        velocity = class_243.field_1353;
    }
}
