// Stand-in for the game's Mouse (class_312): the cursor position in window pixels, read back in scaled GUI units.
package net.minecraft;

public class class_312 {
    public double x, y;

    public double method_68879(class_1041 window) { return x * window.method_4486() / window.method_4489(); }
    public double method_68883(class_1041 window) { return y * window.method_4502() / window.method_4506(); }

    // Stand-in: place the cursor at a scaled GUI position.
    public void moveToScaled(class_1041 window, double sx, double sy) {
        x = sx * window.method_4489() / window.method_4486();
        y = sy * window.method_4506() / window.method_4502();
    }
}
