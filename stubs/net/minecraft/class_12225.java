// Stand-in for the game's widget text drawer (class_12225): draws a caption at a position.
package net.minecraft;

@FunctionalInterface
public interface class_12225 {
    void method_75763(int x, int y, class_2561 text);
}
