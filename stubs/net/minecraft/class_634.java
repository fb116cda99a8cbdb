// Stand-in for the game's ClientPlayNetworkHandler (class_634): records and prints what the client sends, and holds the tab list.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_634 {
    public final List<String> sent = new ArrayList<>();
    private final List<class_640> playerList = new ArrayList<>();

    // sendChatCommand (without the slash).
    public void method_45730(String command) {
        sent.add("/" + command);
        System.out.println("[command] /" + command);
    }

    // sendChatMessage.
    public void method_45729(String message) {
        sent.add(message);
        System.out.println("[say] " + message);
    }

    public Collection<class_640> method_2880() { return playerList; }
}
