// Stand-in for the game's FireballEntity (class_1674): explodes on impact, hurting nearby living entities.
package net.minecraft;

public class class_1674 extends class_3855 {
    public class_1674(class_1299<? extends class_1674> type, class_1937 world) { super(type, world); }

    private void explode() {
        // Blast radius is 2 blocks, and it breaks no blocks and sets no fire, unlike the game.
        for (class_1297 e : world.standinEntities())
            if (e instanceof class_1309 living && e.method_5858(this) < 4.0) living.standinDamage(6f);
        method_31472();
    }
    @Override protected void standinHitEntity(class_1297 target) { explode(); }
    @Override protected void standinHitBlock(class_3965 hit) { explode(); }
}
