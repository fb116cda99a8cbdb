// Stand-in for the game's Monster marker interface (class_1569): hostile mobs.
package net.minecraft;

public interface class_1569 {}
