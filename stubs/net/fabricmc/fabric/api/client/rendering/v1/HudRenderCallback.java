// Stand-in for Fabric API's HudRenderCallback: called after the in-game HUD is drawn.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(ls -> (ctx, tick) -> ls.forEach(l -> l.onHudRender(ctx, tick)));

    void onHudRender(class_332 drawContext, class_9779 tickCounter);
}
