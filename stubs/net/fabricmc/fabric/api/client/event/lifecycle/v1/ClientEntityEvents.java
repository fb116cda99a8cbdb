// Stand-in for Fabric API's client entity events (an entity added to the client world).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_638;

public final class ClientEntityEvents {
    private ClientEntityEvents() {}

    public static final Event<Load> ENTITY_LOAD = new Event<>(ls -> (entity, world) -> ls.forEach(l -> l.onLoad(entity, world)));

    @FunctionalInterface
    public interface Load {
        void onLoad(class_1297 entity, class_638 world);
    }
}
