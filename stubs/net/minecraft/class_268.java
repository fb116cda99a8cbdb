// Stand-in for the game's scoreboard Team (class_268): members plus a prefix and suffix around their names.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 extends class_270 {
    private final String name;
    public final Set<String> members = new LinkedHashSet<>();
    public class_2561 prefix = class_2561.method_43473();
    public class_2561 suffix = class_2561.method_43473();

    public class_268(String name) {
        this.name = name;
    }

    @Override
    public String method_1197() { return name; }

    @Override
    public class_5250 method_1198(class_2561 name) {
        // The game's Team also applies its team colour to the whole result unless that colour is
        // reset; this stub has no team colour.
        return class_2561.method_43473().method_10852(prefix).method_10852(name).method_10852(suffix);
    }

    // decorateName(team, name): a copy of the name when there is no team
    public static class_5250 method_1142(class_270 team, class_2561 name) {
        return team == null ? name.method_27661() : team.method_1198(name);
    }
}
