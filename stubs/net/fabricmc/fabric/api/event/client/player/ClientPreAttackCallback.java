// Stand-in for Fabric API's ClientPreAttackCallback: before the attack key acts; the first listener returning true cancels it.
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_746;

@FunctionalInterface
public interface ClientPreAttackCallback {
    Event<ClientPreAttackCallback> EVENT = new Event<>(ls -> (client, player, clickCount) -> {
        for (ClientPreAttackCallback l : ls) {
            if (l.onClientPlayerPreAttack(client, player, clickCount)) return true;
        }
        return false;
    });

    // clickCount: presses this tick, 0 while the key is only held.
    boolean onClientPlayerPreAttack(class_310 client, class_746 player, int clickCount);
}
