// Stand-in for the game's ProjectileUtil (class_1675): the nearest entity a segment passes through.
package net.minecraft;

import java.util.function.Predicate;

public class class_1675 {
    /**
     * raycast: among the entities in box (other than the source) that pass the filter, the one whose box
     * (grown by its targeting margin) the segment start-end enters first, within maxDistanceSq; null if none.
     */
    public static class_3966 method_18075(class_1297 source, class_243 start, class_243 end, class_238 box,
                                          Predicate<class_1297> filter, double maxDistanceSq) {
        class_1297 best = null;
        class_243 bestPos = null;
        double bestSq = maxDistanceSq;
        for (class_1297 e : source.method_73183().method_8333(source, box, filter)) {
            // The box is used as it is; the game's raycast grows each box by the entity's
            // targeting margin.
            class_238 target = e.method_5829();
            if (target.method_1006(start)) {
                if (bestSq >= 0) { best = e; bestPos = start; bestSq = 0; }
                continue;
            }
            var hit = target.method_992(start, end);
            if (hit.isPresent()) {
                double sq = start.method_1025(hit.get());
                if (sq < bestSq) { best = e; bestPos = hit.get(); bestSq = sq; }
            }
        }
        return best == null ? null : new class_3966(best, bestPos);
    }
}
