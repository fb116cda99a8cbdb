// Stand-in for the game's RenderTickCounter (class_9779): the partial-tick progress of the frame being drawn.
package net.minecraft;

public class class_9779 {
    // Fraction (0..1) of the way from the last tick to the next; the start program sets it per frame.
    public float tickProgress = 1.0F;
    public boolean frozen;

    // getTickProgress(ignoreFreeze): a frozen game reports 1 unless the caller ignores the freeze
    public float method_60637(boolean ignoreFreeze) {
        return frozen && !ignoreFreeze ? 1.0F : tickProgress;
    }
}
