// Stand-in for the game's living-entity renderer (class_922): only a mixin target here.
package net.minecraft;

public abstract class class_922 {
}
