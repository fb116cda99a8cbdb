// Stand-in for Fabric API's client command source: feedback goes to the chat ("[chat] ..."), errors as "[error] ...".
package net.fabricmc.fabric.impl.command.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

public class ClientSource implements FabricClientCommandSource {
    private final class_310 client;

    public ClientSource(class_310 client) {
        this.client = client;
    }

    @Override public void sendFeedback(class_2561 message) { client.field_1705.addChat(message); }

    @Override
    public void sendError(class_2561 message) {
        // Errors go to chat as plain "[error] " text and to standard output here, while Fabric API
        // shows them in red in chat only.
        client.field_1705.chat.add("[error] " + message.getString());
        System.out.println("[error] " + message.getString());
    }

    @Override public class_310 getClient() { return client; }
    @Override public class_746 getPlayer() { return client.field_1724; }

    // Names of the players in the client's world.
    @Override
    public Collection<String> method_9262() {
        List<String> names = new ArrayList<>();
        if (client.field_1687 != null) {
            for (class_1657 player : client.field_1687.method_18456()) names.add(player.method_7334().name());
        }
        return names;
    }
}
