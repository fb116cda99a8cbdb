// Stand-in game: world set-up and per-tick world work for the start program.
package standin;

import java.util.ArrayList;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

final class World {
    private World() {}

    static final class_9779 TICKS = new class_9779();

    // Adds an entity to the client world (the world tells the entity-load listeners).
    static void add(class_638 world, class_1297 entity) {
        world.addEntity(entity);
    }

    // Every entity ticks (the player moves from its input), then the world clock; the player's actions are printed.
    static void tickWorld(class_310 mc) {
        class_638 world = mc.field_1687;
        // Every entity that is not removed ticks here, riders included, unlike the game, which
        // ticks riding entities through their vehicle.
        for (class_1297 e : new ArrayList<>(world.standinEntities())) if (!e.method_31481()) e.method_5773();
        world.standinTick();
        class_746 player = mc.field_1724;
        for (String event : player.standinEvents) System.out.println("[player] " + event);
        player.standinEvents.clear();
        for (class_1297 e : world.standinEntities())
            if (e != player && e instanceof class_1309 living && !living.standinEvents.isEmpty()) {
                for (String event : living.standinEvents) System.out.println("[" + e.method_5864().standinId() + " #" + e.method_5628() + "] " + event);
                living.standinEvents.clear();
            }
    }

    static class_437 inventoryScreen(class_1657 player) { return new class_490(player); }

    static void look(class_746 player, float yaw, float pitch) {
        player.method_36456(yaw);
        player.method_36457(pitch);
        System.out.println("[look] yaw=" + player.method_36454() + " pitch=" + player.method_36455());
    }

    // The world part of a frame: camera and the world-projection matrices the markers draw through.
    static void captureProjection(class_310 mc) {
        mc.field_1773.standinRenderWorld(TICKS, mc.method_22683().method_4486(), mc.method_22683().method_4502());
    }
}
