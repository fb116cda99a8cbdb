// Stand-in for the game's InGameHud (class_329): prints action-bar and chat text, keeping the latest of each.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_329 {
    public class_2561 overlayMessage;
    public final List<String> chat = new ArrayList<>();

    // setOverlayMessage (the action bar).
    public void method_1758(class_2561 message, boolean tinted) {
        // This stub ignores the tinted flag and sets no fade timer, unlike the game's HUD.
        overlayMessage = message;
        System.out.println("[actionbar] " + message.getString());
    }

    // Stand-in: a line added to the chat box.
    public void addChat(class_2561 message) {
        chat.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }
}
