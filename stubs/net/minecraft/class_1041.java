// Stand-in for the game's Window (class_1041): a fixed 1920x1080 framebuffer at GUI scale 4 (480x270 scaled), plus the held keys and mouse buttons.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1041 {
    public final Set<Integer> heldKeys = new HashSet<>();
    public final Set<Integer> heldButtons = new HashSet<>();

    public long method_4490() { return 1L; }
    public int method_4489() { return 1920; }
    public int method_4506() { return 1080; }
    public int method_4486() { return 480; }
    public int method_4502() { return 270; }
    public double method_4495() { return 4.0; }
}
