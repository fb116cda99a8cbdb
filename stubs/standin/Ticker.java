// Stand-in game: one client tick (events, key handling as the game does it, entities, the integrated server).
package standin;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1132;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_746;

final class Ticker {
    private Ticker() {}

    static void tick(class_310 mc, class_1132 server) {
        mc.runTasks();
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(mc);
        if (mc.field_1752 > 0) mc.field_1752--;
        if (mc.field_1771 > 0) mc.field_1771--;
        mc.field_1773.method_3190(1.0f);
        class_746 player = mc.field_1724;
        if (player != null && mc.field_1755 == null) handleInput(mc, player);
        // A pausing screen stops the singleplayer world and its server, as in the game.
        if (!mc.method_1493()) {
            if (player != null) {
                mc.field_1761.tick(mc.field_1755 == null && mc.field_1690.field_1886.method_1434());
                World.tickWorld(mc);
            }
            // Both server tick events fire back to back with no world or entity work between them,
            // unlike the game, where the integrated server ticks its own worlds on a separate
            // thread between these events.
            ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
    }

    // The game's key handling with no screen open: inventory, hotbar, swap hands, use and attack.
    static void handleInput(class_310 mc, class_746 player) {
        class_315 o = mc.field_1690;
        while (o.field_1822.method_1436()) mc.method_1507(World.inventoryScreen(player));
        for (int i = 0; i < 9; i++) while (o.field_1852[i].method_1436()) player.method_31548().method_61496(i);
        while (o.field_1831.method_1436()) {
            // Swaps the selected slot with slot 40 directly in the client inventory, even for a
            // spectator, unlike the game, which only asks the server to swap hands and skips that
            // request for spectators.
            var inv = player.method_31548();
            class_1799 held = inv.method_5438(inv.method_67532());
            inv.method_5447(inv.method_67532(), inv.method_5438(40));
            inv.method_5447(40, held);
        }
        if (mc.field_1755 != null) return;
        int clicks = 0;
        if (player.method_6115()) {
            if (!o.field_1904.method_1434()) mc.field_1761.method_2897(player);
            while (o.field_1886.method_1436()) { }
            while (o.field_1904.method_1436()) { }
        } else {
            while (o.field_1886.method_1436()) clicks++;
            if (clicks > 0 && !ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(mc, player, clicks))
                for (int i = 0; i < clicks; i++) doAttack(mc, player);
            while (o.field_1904.method_1436()) doItemUse(mc, player);
            if (o.field_1904.method_1434() && mc.field_1752 == 0 && !player.method_6115()) doItemUse(mc, player);
        }
        if (clicks == 0 && o.field_1886.method_1434() && !player.method_6115()
                && !ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(mc, player, 0)
                && mc.field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332) {
            mc.field_1761.breakingAt(hit.method_17777(), hit.method_17780());
        }
    }

    static void doAttack(class_310 mc, class_746 player) {
        if (mc.field_1771 > 0) return;
        class_239 target = mc.field_1765;
        if (target instanceof class_3966 hit) {
            mc.field_1761.method_2918(player, hit.method_17782());
        } else if (target instanceof class_3965 hit && target.method_17783() == class_239.class_240.field_1332) {
            mc.field_1761.method_2910(hit.method_17777(), hit.method_17780());
        } else {
            mc.field_1771 = 10;
        }
        player.method_6104(class_1268.field_5808);
    }

    static void doItemUse(class_310 mc, class_746 player) {
        mc.field_1752 = 4;
        for (class_1268 hand : class_1268.values()) {
            if (mc.field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332) {
                class_1269 result = mc.field_1761.method_2896(player, hand, hit);
                if (result.method_23665()) {
                    player.method_6104(hand);
                    return;
                }
            }
            if (!player.method_5998(hand).method_7960() && mc.field_1761.method_2919(player, hand).method_23665()) {
                player.method_6104(hand);
                return;
            }
        }
    }
}
