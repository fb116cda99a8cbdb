// Stand-in for the game's per-frame render object allocator (class_9922): passed to world rendering, holds nothing here.
package net.minecraft;

public class class_9922 {
}
