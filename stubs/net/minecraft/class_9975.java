// Stand-in for the game's sky renderer (class_9975): a mixin target only; no GPU drawing is rebuilt.
package net.minecraft;

public class class_9975 {
}
