// Stand-in for the game's equippable item component (class_10192): the equipment slot an item is worn in.
package net.minecraft;

public record class_10192(class_1304 comp_3174) {
}
