/*
 * Keeps the friend list in two maps: lowercase names to display names for friends known only by
 * name, and account UUIDs to their last known name, or "" when unknown. isFriend matches a player
 * by account or by name, and load and write move both maps to and from Properties under two key
 * prefixes. The /friends command lists, adds and removes entries; change first resolves the typed
 * text against the connected player list to learn the UUID and exact name, then saves the config
 * after a change. A name stays in the name map only while no account entry carries it.
 */
package com.norrirex.lol;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_634;
import net.minecraft.class_640;

final class Friends {
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]{1,16}");
    private static final Pattern UUID_TEXT = Pattern.compile("[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}");
    private static final String NAMES = "friends.name.";
    private static final String ACCOUNTS = "friends.account.";
    /**
     * TreeMaps keep keys sorted, so entries are written and suggested in a stable order.
     */
    private static final Map<String, String> names = new TreeMap<>();
    private static final Map<UUID, String> accounts = new TreeMap<>();

    private Friends() {}

    static boolean isFriend(class_1297 entity) {
        return entity instanceof class_1657 player && contains(player.method_5667(), player.method_7334().name());
    }

    static boolean contains(UUID account, String name) {
        // Either an account match or a case-insensitive name match is enough.
        return account != null && accounts.containsKey(account) || name != null && names.containsKey(key(name));
    }

    static void load(Properties properties) {
        names.clear();
        accounts.clear();
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key);
            // A name entry is kept only when its key suffix equals the lowercased value:
            // "friends.name.steve=Steve" is kept and "friends.name.bob=Steve" is dropped.
            if (key.startsWith(NAMES) && goodName(value)
                    && key.substring(NAMES.length()).equals(key(value))) names.put(key(value), value);
            else if (key.startsWith(ACCOUNTS)) {
                UUID id = uuid(key.substring(ACCOUNTS.length()));
                // Keys with malformed UUIDs are skipped, and a bad name is stored as "" rather
                // than dropping the account.
                if (id != null) accounts.put(id, goodName(value) ? value : "");
            }
        }
        // Removes name-only entries already covered by an account, keeping the rule that no name
        // is stored twice.
        for (String name : accounts.values()) if (goodName(name)) names.remove(key(name));
    }

    static void write(Properties properties) {
        // Old prefixed keys are removed first, so friends removed since the last save do not
        // survive.
        properties.stringPropertyNames().stream()
                .filter(k -> k.startsWith(NAMES) || k.startsWith(ACCOUNTS)).forEach(properties::remove);
        names.forEach((name, display) -> properties.setProperty(NAMES + name, display));
        accounts.forEach((id, name) -> properties.setProperty(ACCOUNTS + id, name));
    }

    static LiteralArgumentBuilder<FabricClientCommandSource> commands() {
        LiteralArgumentBuilder<FabricClientCommandSource> root =
                ClientCommandManager.literal("friends").executes(c -> list(c.getSource()));
        root.then(ClientCommandManager.literal("list").executes(c -> list(c.getSource())));
        root.then(ClientCommandManager.literal("add").then(ClientCommandManager.argument("player",
                StringArgumentType.word()).suggests((c, b) -> class_2172.method_9265(
                        c.getSource().method_9262(), b)).executes(c -> change(c.getSource(),
                StringArgumentType.getString(c, "player"), true))));
        root.then(ClientCommandManager.literal("remove").then(ClientCommandManager.argument("player",
                StringArgumentType.word()).suggests((c, b) -> class_2172.method_9265(selectors(), b))
                .executes(c -> change(c.getSource(), StringArgumentType.getString(c, "player"), false))));
        return root;
    }

    private static int list(FabricClientCommandSource source) {
        List<String> rows = new ArrayList<>(names.values());
        // Account rows show "name (uuid)", or the bare UUID when the name is unknown, and all rows
        // are sorted case-insensitively.
        accounts.forEach((id, name) -> rows.add(name.isEmpty() ? id.toString() : name + " (" + id + ")"));
        rows.sort(String.CASE_INSENSITIVE_ORDER);
        source.sendFeedback(rows.isEmpty() ? class_2561.method_43471("kingerlol.friends.empty")
                : class_2561.method_43469("kingerlol.friends.list", String.join(", ", rows)));
        return 1;
    }

    private static List<String> selectors() {
        List<String> suggestions = new ArrayList<>(names.values());
        accounts.forEach((id, name) -> {
            // Each account is suggested by UUID and, when known, also by name.
            suggestions.add(id.toString());
            if (!name.isEmpty()) suggestions.add(name);
        });
        return suggestions;
    }

    private static int change(FabricClientCommandSource source, String raw, boolean add) {
        UUID id = uuid(raw);
        // Text is accepted as either a strict UUID or a valid username.
        if (id == null && !goodName(raw)) {
            source.sendError(class_2561.method_43471("kingerlol.friends.invalid"));
            return 0;
        }
        String name = id == null ? raw : "";
        class_634 connection = source.getClient().method_1562();
        if (connection != null) {
            // The first online player whose UUID or case-insensitive name matches supplies both
            // values, so adding an online player by name stores an account entry.
            for (class_640 entry : connection.method_2880()) {
                GameProfile profile = entry.method_2966();
                if (!profile.id().equals(id) && !profile.name().equalsIgnoreCase(raw)) continue;
                id = profile.id();
                name = profile.name();
                break;
            }
        }
        // Removing by name is refused when more than one saved account uses that name.
        if (!add && id == null && ambiguous(name)) {
            source.sendError(class_2561.method_48321("kingerlol.friends.ambiguous",
                    "More than one saved account used this name. Remove one by UUID."));
            return 0;
        }
        boolean changed = add ? add(id, name) : remove(id, name);
        if (changed) NorrirexLol.Config.save();
        // Picks one of four message keys, for example "already" when adding an entry that exists
        // unchanged.
        String result = add ? changed ? "added" : "already" : changed ? "removed" : "missing";
        source.sendFeedback(class_2561.method_43469("kingerlol.friends." + result,
                name.isEmpty() ? raw : name));
        return changed ? 1 : 0;
    }

    static boolean add(UUID id, String name) {
        // A name-only add fails when an account already has that name in any case or the lowercase
        // key is already stored.
        if (id == null) return goodName(name) && !accounts.values().stream().anyMatch(name::equalsIgnoreCase)
                && names.putIfAbsent(key(name), name) == null;
        // Adding an account moves any name-only entry for it into the account map and reports a
        // change when the account is new, that entry was removed or the stored name changed.
        // Without a valid name, an existing account keeps its name.
        boolean changed = !accounts.containsKey(id);
        if (goodName(name)) {
            changed |= names.remove(key(name)) != null;
            String previous = accounts.put(id, name);
            return changed || !name.equals(previous);
        }
        accounts.putIfAbsent(id, "");
        return changed;
    }

    /** True when more than one saved account uses this name. */
    private static boolean ambiguous(String name) {
        // limit(2) stops counting once a second match is found.
        return goodName(name) && accounts.values().stream()
                .filter(name::equalsIgnoreCase).limit(2).count() > 1;
    }

    static boolean remove(UUID id, String name) {
        if (id == null && ambiguous(name)) return false;
        boolean changed = goodName(name) && names.remove(key(name)) != null;
        // Removing by UUID also drops any name-only entry with the resolved name.
        if (id != null) return accounts.remove(id) != null || changed;
        // Removing by name drops every account whose stored name matches in any case; ambiguous
        // names were already refused above.
        if (goodName(name)) changed |= accounts.values().removeIf(name::equalsIgnoreCase);
        return changed;
    }

    static UUID uuid(String text) {
        // Only the full 8-4-4-4-12 hex form is passed to UUID.fromString, so any other text
        // returns null.
        return text != null && UUID_TEXT.matcher(text).matches() ? UUID.fromString(text) : null;
    }

    private static boolean goodName(String name) {
        // Usernames are 1 to 16 ASCII letters, digits or underscores.
        return name != null && USERNAME.matcher(name).matches();
    }

    private static String key(String name) { return name.toLowerCase(Locale.ROOT); }
}
