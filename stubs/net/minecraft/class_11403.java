// Stand-in for the game's underwater fog modifier (class_11403): a mixin target only; fog is not rendered here.
package net.minecraft;

public class class_11403 {
}
