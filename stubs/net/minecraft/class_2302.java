// Stand-in for the game's CropBlock (class_2302): a crop growing through ages 0-7; mature at 7.
package net.minecraft;

public class class_2302 extends class_2248 {
    public class_2302(String path) {
        super(path, class_2741.AGE_7);
        strength(0);
        support();
        shape(class_265.of(0, 0, 0, 1, 0.125, 1), class_265.EMPTY);
    }
    public boolean method_9825(class_2680 state) { return state.method_11654(class_2741.AGE_7) >= 7; }
    @Override class_265 standinOutline(class_2680 s) { return class_265.of(0, 0, 0, 1, (s.method_11654(class_2741.AGE_7) + 1) / 8.0, 1); }
}
