// Stand-in for the game's weather (rain/snow) renderer (class_9976): a mixin target only; no GPU drawing is rebuilt.
package net.minecraft;

public class class_9976 {
}
