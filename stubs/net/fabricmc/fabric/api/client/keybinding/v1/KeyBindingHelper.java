// Stand-in for Fabric API's KeyBindingHelper: keeps the registered key bindings in order.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    private static final List<class_304> REGISTERED = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // Only the same binding is refused here, while Fabric API also refuses a second binding
        // with an equal translation key.
        if (REGISTERED.contains(keyBinding)) throw new IllegalArgumentException("Key binding already registered: " + keyBinding);
        REGISTERED.add(keyBinding);
        return keyBinding;
    }

    public static class_3675.class_306 getBoundKeyOf(class_304 keyBinding) {
        return keyBinding.field_1655;
    }

    // For the start program: every binding registered so far, in order.
    public static List<class_304> registered() {
        return Collections.unmodifiableList(REGISTERED);
    }
}
