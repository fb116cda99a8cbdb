// Stand-in for the game's PotionEntity (class_1686): a thrown splash potion that applies its effects where it lands.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1686 extends class_1682 {
    public final List<class_1293> standinEffects = new ArrayList<>();

    public class_1686(class_1299<? extends class_1686> type, class_1937 world) { super(type, world); }

    @Override public double method_56989() { return 0.05; }

    /**
     * Living entities within four blocks get every effect at full duration, whereas the game
     * shortens the duration with distance from the splash.
     */
    private void splash() {
        for (class_1297 e : world.standinEntities())
            if (e instanceof class_1309 living && e.method_5858(this) < 16.0)
                for (class_1293 effect : standinEffects) {
                    if (effect.method_5579() == class_1294.field_5915) living.method_6033(living.method_6032() + (4 << effect.method_5578()));
                    else living.method_6092(new class_1293(effect.method_5579(), effect.method_5584(), effect.method_5578()));
                }
        method_31472();
    }
    @Override protected void standinHitEntity(class_1297 target) { splash(); }
    @Override protected void standinHitBlock(class_3965 hit) { splash(); }
}
