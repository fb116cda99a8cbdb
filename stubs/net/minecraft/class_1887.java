// Stand-in for the game's Enchantment (class_1887): an enchantment id and the effect component types it carries.
package net.minecraft;

import java.util.Set;

public final class class_1887 {
    final String standinId;
    /**
     * Effect types only; Minecraft stores effect values too.
     */
    final Set<class_9331<?>> standinEffects;

    class_1887(String id, Set<class_9331<?>> effects) {
        this.standinId = id;
        this.standinEffects = effects;
    }

    @Override public String toString() { return standinId; }
}
