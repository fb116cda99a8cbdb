// Stand-in for the game's potion contents component (class_1844): the status effects a potion gives.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only effects; Minecraft's potion contents also carry a base potion, custom colour and
 * custom name.
 */
public record class_1844(List<class_1293> effects) {
    public Iterable<class_1293> method_57397() { return effects; }

    /** Contents from effect ids ("instant_health", "regeneration:1" with amplifier; "healing" = instant_health). */
    public static class_1844 standinOf(String... ids) {
        List<class_1293> effects = new ArrayList<>();
        for (String spec : ids) {
            String[] parts = spec.strip().split(":(?=\\d+$)");
            String id = parts[0].replace("minecraft:", "").replace("healing", "instant_health").replace("harming", "instant_damage");
            class_6880<class_1291> effect = class_1294.STANDIN_ALL.get("minecraft:" + id);
            if (effect != null) effects.add(new class_1293(effect, id.startsWith("instant") ? 1 : 900,
                    parts.length > 1 ? Integer.parseInt(parts[1]) : 0));
        }
        return new class_1844(List.copyOf(effects));
    }
}
