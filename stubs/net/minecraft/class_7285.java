// Stand-in for the game's fog data (class_7285): the fog distances a fog modifier writes each frame.
package net.minecraft;

public class class_7285 {
    public float field_60582; // environmental fog start
    public float field_60584; // environmental fog end
    public float field_60099; // sky fog end
    public float field_60100; // cloud fog end
}
