// Stand-in game: the game's own commands the start program understands (/give, /summon, /setblock, /tp, /time set, /gamemode).
package standin;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1309;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_640;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_746;

final class GameCommands {
    private GameCommands() {}

    // Runs a game command; false when the command is unknown.
    static boolean run(class_310 mc, String command) {
        String[] w = command.trim().split("\\s+");
        class_746 p = mc.field_1724;
        try {
            switch (w[0]) {
                case "give" -> {
                    String rest = command.trim().substring(4).trim();
                    int count = 1;
                    int space = rest.lastIndexOf(' ');
                    if (space > 0 && rest.substring(space + 1).matches("\\d+")) {
                        count = Integer.parseInt(rest.substring(space + 1));
                        rest = rest.substring(0, space).trim();
                    }
                    class_1799 stack = class_1802.standinStack(rest, count);
                    if (stack == null) { System.out.println("[error] Unknown item " + rest); return true; }
                    String given = stack.toString();
                    // Leftover items are only reported and stay out of the world, where the game's
                    // /give drops them at the player as an item entity.
                    if (!p.method_31548().method_7394(stack) || !stack.method_7960()) System.out.println("[error] Inventory full, left " + stack);
                    System.out.println("[give] " + given);
                }
                case "summon" -> {
                    // Position words are required here, unlike the game's /summon, which defaults
                    // to the source position and takes NBT instead of these name, motion and hand
                    // words.
                    double x = coord(w[2], p.method_23317()), y = coord(w[3], p.method_23318()), z = coord(w[4], p.method_23321());
                    // After the position: a name, motion=<dx>,<dy>,<dz> (blocks per tick), hand=<item> (held in the main hand).
                    String name = null, held = null;
                    class_243 motion = null;
                    for (int i = 5; i < w.length; i++) {
                        if (w[i].startsWith("motion=")) {
                            String[] m = w[i].substring(7).split(",");
                            motion = new class_243(Double.parseDouble(m[0]), Double.parseDouble(m[1]), Double.parseDouble(m[2]));
                        } else if (w[i].startsWith("hand=")) held = w[i].substring(5);
                        else name = w[i];
                    }
                    class_1799 stack = held == null ? null : class_1802.standinStack(held, 1);
                    if (held != null && stack == null) { System.out.println("[error] Unknown item " + held); return true; }
                    class_1297 e = class_1299.standinSummon(w[1], name, mc.field_1687, x, y, z);
                    if (e == null) { System.out.println("[error] Unknown entity " + w[1]); return true; }
                    // An item entity takes its last word as the item it carries.
                    if (e instanceof class_1542 drop && name != null && class_1802.standinStack(name, 1) instanceof class_1799 s) drop.method_6979(s);
                    if (motion != null) e.method_18799(motion);
                    if (stack != null && e instanceof class_1309 living) living.method_6122(class_1268.field_5808, stack);
                    if (e instanceof class_1657 other) mc.method_1562().method_2880().add(new class_640(other.method_7334()));
                    System.out.println("[summon] " + e.method_5864().standinId() + " #" + e.method_5628() + " at " + x + " " + y + " " + z);
                }
                case "setblock" -> {
                    class_2338 pos = new class_2338((int) Math.floor(coord(w[1], p.method_23317())),
                            (int) Math.floor(coord(w[2], p.method_23318())), (int) Math.floor(coord(w[3], p.method_23321())));
                    class_2680 state = class_2248.standinParseState(w[4]);
                    mc.field_1687.method_8501(pos, state);
                    System.out.println("[setblock] " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + " " + state);
                }
                case "tp" -> {
                    p.standinTeleport(coord(w[1], p.method_23317()), coord(w[2], p.method_23318()), coord(w[3], p.method_23321()));
                    System.out.println("[tp] " + p.method_23317() + " " + p.method_23318() + " " + p.method_23321());
                }
                case "gamemode" -> {
                    if (!w[1].matches("survival|creative|adventure|spectator")) return false;
                    p.standinSetGameMode(w[1]);
                    System.out.println("[gamemode] " + w[1]);
                }
                case "time" -> {
                    if (!w[1].equals("set")) return false;
                    // Only a plain tick count parses; words the game accepts, such as day or noon,
                    // throw NumberFormatException, which the IllegalArgumentException handler
                    // prints as an error.
                    mc.field_1687.timeOfDay = Long.parseLong(w[2]);
                    System.out.println("[time] " + mc.field_1687.timeOfDay);
                }
                default -> { return false; }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("[error] Missing arguments for /" + w[0]);
        } catch (IllegalArgumentException e) {
            System.out.println("[error] " + e.getMessage());
        }
        return true;
    }

    // A coordinate, absolute or relative to the player (~, ~2).
    static double coord(String s, double here) {
        // Local caret coordinates, which the game accepts, are not handled and fail to parse.
        if (s.startsWith("~")) return here + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0);
        return Double.parseDouble(s);
    }
}
