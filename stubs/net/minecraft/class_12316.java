// Stand-in for the game's weather-to-environment-attribute helper (class_12316) and its weather reading (class_12317).
package net.minecraft;

public class class_12316 {
    // Two weather strengths read when building weather layers (rain, then thunder).
    public interface class_12317 {
        float method_76433();

        float method_76435();
    }
}
