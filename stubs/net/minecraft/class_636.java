// Stand-in for the game's ClientPlayerInteractionManager (class_636): performs and prints the player's attacks, slot clicks, item and block use, and mining.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

public class class_636 {
    private final class_310 client;
    private class_2338 breakingPos;
    private int breakingTicks;

    public class_636(class_310 client) { this.client = client; }

    // attackEntity
    // attackEntity: Fabric's AttackEntityCallback runs first, as in the game; a result other than PASS cancels.
    public void method_2918(class_1657 player, class_1297 target) {
        if (AttackEntityCallback.EVENT.invoker().interact(player, player.method_73183(), class_1268.field_5808, target, null)
                != class_1269.field_5811) return;
        System.out.println("[attack] " + target.method_5864().standinId() + " #" + target.method_5628());
        player.method_7324(target);
    }

    // clickSlot: applied at once to the player's open handler.
    public void method_2906(int syncId, int slot, int button, class_1713 action, class_1657 player) {
        class_1703 handler = player.field_7512;
        System.out.println("[click] slot=" + slot + " button=" + button + " action=" + action.name());
        if (handler.field_7763 != syncId) {
            System.out.println("[click] ignored: handler " + handler.field_7763 + " is open, not " + syncId);
            return;
        }
        handler.method_7593(slot, button, action, player);
    }

    // interactItem
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        // There is no spectator check here; in the game a spectator's item use returns PASS before
        // anything else runs.
        class_1799 stack = player.method_5998(hand);
        System.out.println("[use] " + stack + (hand == class_1268.field_5808 ? " (main hand)" : " (off hand)"));
        class_1269 result = UseItemCallback.EVENT.invoker().interact(player, player.method_73183(), hand);
        if (result != class_1269.field_5811) return result;
        return stack.method_7960() ? class_1269.field_5811 : stack.method_7909().method_7836(player.method_73183(), player, hand);
    }

    // interactBlock: the Fabric callback first, then the block itself, then placing a held block item against the side.
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_1937 world = player.method_73183();
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (result != class_1269.field_5811) return result;
        class_2338 pos = hit.method_17777();
        class_1799 stack = player.method_5998(hand);
        // Only the used hand's stack is checked; in the game, sneaking skips the block's own use
        // when either hand holds an item.
        if (!player.method_21823() || stack.method_7960()) {
            class_1269 used = world.method_8320(pos).standinUse(world, player, hit);
            if (used.method_23665()) {
                System.out.println("[use-block] " + world.method_8320(pos) + " at " + xyz(pos));
                return used;
            }
        }
        // Only block items act on the clicked block here; in the game any held item's use-on-block
        // runs at this point.
        if (stack.method_7909() instanceof class_1747 item) {
            String name = stack.method_7909().toString();
            class_1269 placed = item.method_7712(new class_1750(player, hand, stack, hit));
            if (placed.method_23665()) System.out.println("[place] " + name + " against " + xyz(pos) + " " + hit.method_17780());
            return placed;
        }
        return class_1269.field_5811;
    }

    // attackBlock: starts mining; a block that breaks instantly is broken now.
    public boolean method_2910(class_2338 pos, class_2350 side) {
        breakingPos = pos;
        breakingTicks = 0;
        System.out.println("[mine] " + client.field_1687.method_8320(pos) + " at " + xyz(pos) + " " + side);
        return progress();
    }

    public void method_2925() {
        breakingPos = null;
        breakingTicks = 0;
    }

    public void method_2897(class_1657 player) {
        System.out.println("[stop-use] " + player.method_6030());
        player.method_6021();
    }

    // Stand-in: the mining target under a held attack key (attackBlock if it is a new block).
    public void breakingAt(class_2338 pos, class_2350 side) {
        if (!pos.equals(breakingPos)) method_2910(pos, side);
    }

    // Stand-in: one tick of mining while the attack key is held.
    public void tick(boolean attackHeld) {
        if (breakingPos == null) return;
        if (!attackHeld) { method_2925(); return; }
        breakingTicks++;
        progress();
    }

    // Breaks the block once held for hardness x 30 ticks (the stand-in's flat mining speed).
    private boolean progress() {
        class_638 world = client.field_1687;
        class_2680 state = world.method_8320(breakingPos);
        if (state.method_26215()) { method_2925(); return false; }
        // Tools, effects and creative mode do not change the time here; in the game creative
        // breaks at once, and tools and effects scale the speed.
        float hardness = state.method_26214(world, breakingPos);
        if (hardness < 0 || breakingTicks < hardness * 30) return true;
        System.out.println("[break] " + state + " at " + xyz(breakingPos));
        world.method_8501(breakingPos, class_2246.field_10124.method_9564());
        method_2925();
        return true;
    }

    private static String xyz(class_2338 pos) { return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260(); }
}
