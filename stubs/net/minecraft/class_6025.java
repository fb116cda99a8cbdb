// Stand-in for the game's Tameable interface (class_6025): an entity that may have an owner.
package net.minecraft;

public interface class_6025 {
    class_1309 method_35057();
}
