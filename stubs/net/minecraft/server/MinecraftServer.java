// Stand-in for the game's MinecraftServer: the host's profile and the player manager.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.minecraft.class_3324;

public abstract class MinecraftServer {
    private final GameProfile hostProfile;
    private final class_3324 playerManager = new class_3324();

    protected MinecraftServer(GameProfile hostProfile) {
        this.hostProfile = hostProfile;
    }

    // The profile of the player hosting this server, or null.
    public GameProfile method_43824() { return hostProfile; }

    public class_3324 method_3760() { return playerManager; }
}
