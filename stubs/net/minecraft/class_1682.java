// Stand-in for the game's ThrownEntity (class_1682): a thrown item (ender pearl, snowball); pearls teleport the owner.
package net.minecraft;

public class class_1682 extends class_1676 {
    public class_1682(class_1299<? extends class_1682> type, class_1937 world) { super(type, world); }

    @Override public double method_56989() { return 0.03; }

    private void land() {
        // A pearl landing never spawns an endermite, unlike the game's random chance.
        if (type == class_1299.field_6082 && owner != null && owner.method_73183() == world) {
            owner.standinTeleport(x, y, z);
            if (owner instanceof class_1309 living) living.standinDamage(5f);
        }
        method_31472();
    }
    @Override protected void standinHitEntity(class_1297 target) { land(); }
    @Override protected void standinHitBlock(class_3965 hit) { land(); }
}
