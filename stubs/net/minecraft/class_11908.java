// Stand-in for the game's KeyInput record (class_11908): key code, scancode and modifier bits of a key event.
package net.minecraft;

public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
    public boolean method_74240() { return (comp_4797 & 2) != 0; }
    public boolean method_74231() { return comp_4795 == 256; }
}
