// Stand-in for the game's WorldBorder (class_2784): a square border around a centre.
package net.minecraft;

public class class_2784 {
    public double centerX, centerZ, size = 5.9999968E7;

    public boolean method_11952(class_2338 pos) {
        double h = size / 2;
        return pos.method_10263() + 1 > centerX - h && pos.method_10263() < centerX + h
                && pos.method_10260() + 1 > centerZ - h && pos.method_10260() < centerZ + h;
    }
}
