// Stand-in for the game's CharInput record (class_11905): one typed code point and its modifier bits.
package net.minecraft;

public record class_11905(int comp_4793, int comp_4794) {}
