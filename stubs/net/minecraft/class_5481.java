// Stand-in for the game's OrderedText (class_5481): one laid-out line of text, as produced by wrapping.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    String string();
}
