// Stand-in for the game's Input (class_744): the player's movement buttons and movement vector for this tick.
package net.minecraft;

public class class_744 {
    public class_10185 field_54155 = class_10185.field_54098;
    public class_241 field_55868 = class_241.field_1340;

    public void method_3129() {}
}
