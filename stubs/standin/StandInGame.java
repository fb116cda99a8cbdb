// Stand-in game start: loads the client entrypoint from fabric.mod.json, builds a small flat world with a player, then acts out typed lines.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.impl.command.client.ClientSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_1703;
import net.minecraft.class_3222;
import net.minecraft.class_743;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_746;

public final class StandInGame {
    static class_310 mc;
    static class_1132 server;
    static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[start] in a flat world at 0.5 64 0.5; type 'help' for the lines");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            try {
                run(line);
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    /** Starts the mod's client entrypoints and joins the flat world; tests call it once per JVM. */
    public static void start() {
        mc = new class_310("Player");
        // Only client entrypoints run; Fabric Loader also runs main entrypoints before them, so an
        // initializer registered only under main never starts here.
        for (ClientModInitializer init : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            System.out.println("[start] entrypoint " + init.getClass().getName());
            init.onInitializeClient();
        }
        joinWorld();
    }

    // The world join: a flat world (floor up to y=63), the player, network and interaction handlers, the integrated server.
    static void joinWorld() {
        class_638 world = class_638.standinFlat(4);
        GameProfile profile = new GameProfile(mc.method_1548().method_44717(), mc.method_1548().method_1676());
        class_634 network = new class_634();
        network.method_2880().add(new class_640(profile));
        class_746 player = new class_746(world, profile, network);
        player.field_3913 = new class_743(mc.field_1690);
        player.standinTeleport(0.5, 64, 0.5);
        mc.networkHandler = network;
        mc.field_1687 = world;
        mc.field_1724 = player;
        mc.field_1761 = new class_636(mc);
        World.add(world, player);
        class_1703.standinOnThrow = (who, stack) -> System.out.println("[drop] " + stack);
        server = new class_1132(profile);
        server.method_3760().players.add(new class_3222(world, profile));
        mc.server = server;
        // The registry access argument is null, where Fabric passes a command registry access, so
        // a command that reads it gets null.
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null);
    }

    public static void run(String line) {
        String[] w = line.split("\\s+");
        switch (line.startsWith("/") ? "/" : w[0].toLowerCase(Locale.ROOT)) {
            case "/" -> command(line.substring(1));
            case "press" -> { if (key(arg(w, 1), true)) key(arg(w, 1), false); }
            case "hold" -> key(arg(w, 1), true);
            case "release" -> key(arg(w, 1), false);
            case "tick" -> { int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; for (int i = 0; i < n; i++) Ticker.tick(mc, server); }
            case "click" -> click(Double.parseDouble(arg(w, 1)), Double.parseDouble(arg(w, 2)), w.length > 3 && w[3].equalsIgnoreCase("right") ? 1 : 0);
            case "type" -> type(line.length() > 5 ? line.substring(5) : "");
            case "scroll" -> scroll(Double.parseDouble(arg(w, 1)), Double.parseDouble(arg(w, 2)), Double.parseDouble(arg(w, 3)));
            case "look" -> { if (w.length == 1) World.look(mc.field_1724, mc.field_1724.method_36454(), mc.field_1724.method_36455());
                    else World.look(mc.field_1724, Float.parseFloat(arg(w, 1)), Float.parseFloat(arg(w, 2))); }
            case "frame" -> frame();
            case "screen" -> System.out.println("[screen] " + (mc.field_1755 == null ? "none"
                    : mc.field_1755.getClass().getName() + " \"" + mc.field_1755.method_25440().getString() + "\""));
            case "inv" -> inventory();
            case "clipboard" -> {
                if (line.length() > 10) mc.field_1774.method_1455(line.substring(10));
                else System.out.println("[clipboard] " + mc.field_1774.method_1460());
            }
            case "help" -> System.out.println(HELP);
            default -> System.out.println("[error] Unknown line, try 'help'");
        }
    }

    static final String HELP = """
            /<command>                  the mod's client commands, else /give <item> [count], /summon <type> <x> <y> <z>
                                        [name, or item id for minecraft:item] [motion=<dx>,<dy>,<dz>] [hand=<item>],
                                        /setblock <x> <y> <z> <block>, /tp <x> <y> <z>, /time set <n>, /gamemode <mode> (~ in positions)
            press|hold|release <key>    GLFW name (RIGHT_SHIFT, F, LEFT_ALT, ESCAPE, MOUSE_LEFT), key name
                                        (key.keyboard.right.shift, key.mouse.right) or binding (key.kingerlol.menu, key.attack)
            tick [n]                    run n client ticks (default 1)
            click <x> <y> [left|right]  click on the open screen; type <text>; scroll <x> <y> <amount>
            look [<yaw> <pitch>]        set (or show) the player's rotation
            frame                       draw one frame (open screen, else HUD) and print the drawn text and boxes
            clipboard [text]            show the clipboard, or put text in it (as if copied elsewhere)
            screen | inv | help | quit""";

    static String arg(String[] w, int i) {
        if (i >= w.length) throw new IllegalArgumentException("missing argument " + i);
        return w[i];
    }

    static void command(String command) {
        String root = command.split(" ", 2)[0];
        if (DISPATCHER.getRoot().getChild(root) != null) {
            try {
                DISPATCHER.execute(command, new ClientSource(mc));
            } catch (CommandSyntaxException e) {
                System.out.println("[error] " + e.getMessage());
            }
            return;
        }
        if (!GameCommands.run(mc, command)) System.out.println("[error] Unknown command");
    }

    static int modifiers() {
        var held = mc.method_22683().heldKeys;
        // The super bit, which GLFW sets while a super key is down, is never set here, nor are the
        // caps lock and num lock bits.
        return (held.contains(340) || held.contains(344) ? 1 : 0) | (held.contains(341) || held.contains(345) ? 2 : 0)
                | (held.contains(342) || held.contains(346) ? 4 : 0);
    }

    // One physical key or button going down or up; a binding name acts on its bound key (or on the binding if unbound).
    static boolean key(String name, boolean down) {
        class_3675.class_306 key = class_3675.byName(name);
        class_304 binding = key == null ? class_304.ALL.get(name) : null;
        if (key == null && binding == null) {
            System.out.println("[error] Unknown key " + name);
            return false;
        }
        if (binding != null) {
            if (binding.method_1415()) {
                // As with a real key, a screen that is open takes the press and the binding never sees it.
                if (!down) binding.method_23481(false);
                else if (mc.field_1755 == null) binding.press();
                return true;
            }
            key = binding.field_1655;
        }
        boolean mouse = key.method_1442() == class_3675.class_307.field_1672;
        var held = mouse ? mc.method_22683().heldButtons : mc.method_22683().heldKeys;
        if (down) held.add(key.method_1444()); else held.remove(key.method_1444());
        class_437 screen = mc.field_1755;
        if (screen != null && down) {
            if (mouse) {
                Screens.click(screen, mc.field_1729.method_68879(mc.method_22683()), mc.field_1729.method_68883(mc.method_22683()),
                        new class_11910(key.method_1444(), modifiers()));
            } else {
                class_11908 input = new class_11908(key.method_1444(), key.method_1444(), modifiers());
                // Only the allow event fires; Fabric also runs before and after key press events
                // around the screen's handler, and release events on key up, none of which happen
                // here.
                if (ScreenKeyboardEvents.allowKeyPress(screen).invoker().allowKeyPress(screen, input)) screen.method_25404(input);
            }
            return true;
        }
        class_304.onKey(key, down);
        return true;
    }

    static void click(double x, double y, int button) {
        if (mc.field_1755 == null) {
            System.out.println("[error] No screen is open");
            return;
        }
        mc.field_1729.moveToScaled(mc.method_22683(), x, y);
        Screens.click(mc.field_1755, x, y, new class_11910(button, modifiers()));
    }

    static void type(String text) {
        if (mc.field_1755 == null) {
            System.out.println("[error] No screen is open");
            return;
        }
        text.codePoints().forEach(cp -> mc.field_1755.method_25400(new class_11905(cp, modifiers())));
    }

    static void scroll(double x, double y, double amount) {
        if (mc.field_1755 == null) {
            System.out.println("[error] No screen is open");
            return;
        }
        mc.field_1729.moveToScaled(mc.method_22683(), x, y);
        mc.field_1755.method_25401(x, y, 0, amount);
    }

    static void frame() {
        class_332 ctx = Screens.newContext(mc);
        if (mc.field_1755 != null) {
            int mx = (int) mc.field_1729.method_68879(mc.method_22683()), my = (int) mc.field_1729.method_68883(mc.method_22683());
            mc.field_1755.method_25394(ctx, mx, my, 1f);
        } else {
            World.captureProjection(mc);
            HudRenderCallback.EVENT.invoker().onHudRender(ctx, World.TICKS);
        }
        Screens.print(ctx);
    }

    static void inventory() {
        var inv = mc.field_1724.method_31548();
        System.out.println("[inv] selected slot " + inv.method_67532());
        for (int i = 0; i <= 40; i++) {
            class_1799 stack = inv.method_5438(i);
            if (!stack.method_7960()) System.out.println("[inv] " + i + ": " + stack);
        }
    }
}
