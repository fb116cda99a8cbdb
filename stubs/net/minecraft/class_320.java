// Stand-in for the game's Session (class_320): the signed-in name and an offline UUID derived from it.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_320 {
    private final String username;
    private final UUID uuid;

    public class_320(String username) {
        this.username = username;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
    }

    public String method_1676() { return username; }
    public UUID method_44717() { return uuid; }
}
