// Stand-in for the game's component changes (class_9326): the components a stack sets or removes over its item's defaults.
package net.minecraft;

import java.util.Map;

public record class_9326(Map<class_9331<?>, Object> changes) {
    public boolean method_57848() { return changes.isEmpty(); }
}
