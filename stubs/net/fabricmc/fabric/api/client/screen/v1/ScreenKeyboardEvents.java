// Stand-in for Fabric API's per-screen keyboard events: a key press reaches the screen only if every listener allows it.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_11908;
import net.minecraft.class_437;

public final class ScreenKeyboardEvents {
    private ScreenKeyboardEvents() {}

    private static final Map<class_437, Event<AllowKeyPress>> ALLOW = new WeakHashMap<>();

    public static Event<AllowKeyPress> allowKeyPress(class_437 screen) {
        return ALLOW.computeIfAbsent(screen, s -> new Event<AllowKeyPress>(ls -> (sc, key) -> {
            for (AllowKeyPress l : ls) {
                if (!l.allowKeyPress(sc, key)) return false;
            }
            return true;
        }));
    }

    // Drops the screen's listeners; called before each (re)init, as the screen's events are made anew then.
    public static void resetEvents(class_437 screen) {
        ALLOW.remove(screen);
    }

    @FunctionalInterface
    public interface AllowKeyPress {
        boolean allowKeyPress(class_437 screen, class_11908 keyInput);
    }
}
