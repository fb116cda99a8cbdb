// Stand-in for the game's MinecraftClient (class_310): the one client object holding player, world, screen, options, window and helpers.
package net.minecraft;

import com.norrirex.lol.mixin.ItemUseCooldownAccess;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 implements ItemUseCooldownAccess {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_636 field_1761;
    public class_239 field_1765;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    public final class_761 field_1769 = new class_761();
    public final class_312 field_1729 = new class_312();
    public final class_309 field_1774 = new class_309();
    public final class_329 field_1705 = new class_329();
    public int field_1752;
    public int field_1771;

    private final class_1041 window = new class_1041();
    private final class_320 session;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public class_634 networkHandler;
    public class_1132 server;
    public class_1297 cameraEntity;
    public int fps = 60;

    public class_310(String username) {
        session = new class_320(username);
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    /**
     * This stub always returns true, while the game reports whether its window actually has focus.
     */
    public boolean method_1569() { return true; }
    public boolean method_1493() { return field_1755 != null && field_1755.method_25421(); }
    public class_1297 method_1560() { return cameraEntity != null ? cameraEntity : field_1724; }
    public class_1041 method_22683() { return window; }
    public class_320 method_1548() { return session; }
    public class_634 method_1562() { return networkHandler; }
    public class_1132 method_1576() { return server; }
    public int method_47599() { return fps; }

    // setScreen: the old screen is removed, the new one initialised at the scaled window size.
    public void method_1507(class_437 screen) {
        // The game's setScreen replaces null with the title screen when no world is loaded, or
        // with the death screen when the player is dead; this stub keeps null as given.
        class_437 old = field_1755;
        if (old != null) old.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    // Runs the task on the client thread at the next tick.
    public void execute(Runnable task) { tasks.add(task); }

    // Stand-in: the queued tasks run at the start of each client tick.
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    @Override public int norrirex$getItemUseCooldown() { return field_1752; }
    @Override public void norrirex$setItemUseCooldown(int value) { field_1752 = value; }
    @Override public int norrirex$getAttackCooldown() { return field_1771; }
}
