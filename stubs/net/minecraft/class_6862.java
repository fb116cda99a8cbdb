// Stand-in for the game's TagKey (class_6862): the id of a tag of registry entries (blocks, items).
package net.minecraft;

/**
 * Holds only the id, so tags of different registries with one id are equal; the game's TagKey also
 * holds its registry.
 */
public record class_6862<T>(class_2960 id) {
}
