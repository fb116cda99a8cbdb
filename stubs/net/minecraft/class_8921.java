// Stand-in for the game's TickManager (class_8921): the world's tick rate (20 per second unless changed).
package net.minecraft;

public class class_8921 {
    public float tickRate = 20.0f;

    public float method_54748() { return tickRate; }
}
