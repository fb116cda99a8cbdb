// Stand-in for the game's lightmap texture manager (class_765): a mixin target only; no GPU drawing is rebuilt.
package net.minecraft;

public class class_765 {
}
