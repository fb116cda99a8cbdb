// Stand-in for the game's ServerPlayerEntity (class_3222): the integrated server's copy of the local player (attributes live here).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1657 {
    public class_3222(class_1937 world, GameProfile profile) { super(world, profile); }
}
