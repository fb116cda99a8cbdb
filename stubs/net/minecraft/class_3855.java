// Stand-in for the game's ExplosiveProjectileEntity (class_3855): flies straight, speeding up by its acceleration
// power; a wind charge (no acceleration) bursts on impact and knocks nearby entities (its thrower too) away.
package net.minecraft;

public class class_3855 extends class_1676 {
    public double field_51893;

    public class_3855(class_1299<? extends class_3855> type, class_1937 world) {
        super(type, world);
        noGravity = true;
        field_51893 = standinWind() ? 0.0 : 0.1;
    }

    private boolean standinWind() { return type.standinId().equals("minecraft:wind_charge"); }

    @Override protected class_243 standinStep(class_243 v) {
        return v.method_1019(v.method_1029().method_1021(field_51893)).method_1021(0.95);
    }
    @Override protected double standinDrag() { return 1.0; }

    /** Wind burst: entities within 2.5 blocks are pushed away from the impact point, harder when closer. */
    private void burst() {
        class_243 at = method_73189();
        for (class_1297 e : world.standinEntities()) {
            if (e == this || e instanceof class_1676) continue;
            class_243 center = e.method_73189().method_1031(0, e.method_17682() / 2, 0);
            double d = center.method_1022(at);
            if (d >= 2.5) continue;
            class_243 push = center.method_1020(at).method_1029().method_1021(1.2 * (1 - d / 2.5) + 0.3);
            e.method_18799(e.method_18798().method_1019(push));
            e.field_6017 = 0;
            if (e instanceof class_1309 living) living.standinEvents.add(String.format("wind burst (%.2f, %.2f, %.2f)",
                    push.field_1352, push.field_1351, push.field_1350));
        }
        method_31472();
    }
    @Override protected void standinHitEntity(class_1297 target) { if (standinWind()) burst(); else method_31472(); }
    @Override protected void standinHitBlock(class_3965 hit) { if (standinWind()) burst(); else method_31472(); }
}
