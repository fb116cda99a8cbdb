// Stand-in for the game's IntegratedServer (class_1132): the singleplayer server, never opened to LAN.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    public class_1132(GameProfile host) { super(host); }

    // isRemote: true only once opened to LAN, which the stand-in never does.
    public boolean method_3860() { return false; }
}
