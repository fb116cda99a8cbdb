// Stand-in for the game's PlayerAbilities (class_1656): the flying and creative flags.
package net.minecraft;

/**
 * Lacks the game's invulnerable flag and its fly and walk speeds.
 */
public class class_1656 {
    public boolean field_7479;          // flying
    public boolean field_7478;          // allowFlying
    public boolean field_7477;          // creativeMode
    public boolean field_7476 = true;   // allowModifyWorld
}
