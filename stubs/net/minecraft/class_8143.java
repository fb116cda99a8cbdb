// Stand-in for the game's EntityDamageS2CPacket record (class_8143): who was hurt, by what kind of damage, caused by whom.
package net.minecraft;

import java.util.Optional;

public record class_8143(int comp_1267, class_6880<class_8110> comp_1268, int comp_1269, int comp_1270,
                         Optional<class_243> comp_1271) {
    /** For a hit on target by attacker (null attacker: ids -1). */
    public static class_8143 standinOf(class_1297 target, class_5321<class_8110> type, class_1297 attacker) {
        int id = attacker == null ? -1 : attacker.method_5628();
        // Cause and direct source always share one id, unlike a projectile hit in the game, where
        // the direct source is the projectile.
        return new class_8143(target.method_5628(), class_8111.standinEntry(type), id, id, Optional.empty());
    }
}
