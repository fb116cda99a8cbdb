package com.norrirex.lol;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2477;

/**
 * Module translations plus normalized GUI search data.
 * Persian names, aliases and descriptions are read from the bundled fa_ir language file.
 */
final class ModuleDirectory {
    /**
     * PERSIAN is built while the class initializes, before PREFIXES is assigned, so readPersian
     * must never call prefix().
     */
    private static final String PREFIX = "kingerlol.module.";
    private static final Map<String, String> PERSIAN = readPersian();
    private static final Map<String, String> PREFIXES = new HashMap<>();

    private ModuleDirectory() {
    }

    /**
     * Keeps only module and category keys from the bundled file. A missing file or an IOException
     * gives an empty map, so every Persian lookup falls back to "".
     */
    private static Map<String, String> readPersian() {
        try (InputStream stream = ModuleDirectory.class.getResourceAsStream("/assets/kingerlol/lang/fa_ir.json")) {
            if (stream == null) {
                return Map.of();
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                Map<String, String> result = new HashMap<>();
                JsonParser.parseReader(reader).getAsJsonObject().asMap().forEach((key, value) -> {
                    if (key.startsWith(PREFIX) || key.startsWith("kingerlol.ui.category.")) {
                        result.put(key, value.getAsString());
                    }
                });
                return Map.copyOf(result);
            }
        } catch (IOException exception) {
            return Map.of();
        }
    }

    /**
     * Cached per canonical name. For example, "Auto-Eat 2" becomes "kingerlol.module.auto_eat_2.",
     * since each run of other characters turns into one underscore.
     */
    private static String prefix(String canonical) {
        return PREFIXES.computeIfAbsent(canonical, name -> PREFIX
                + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_") + ".");
    }

    static String name(String canonical) {
        return class_2477.method_10517().method_4679(prefix(canonical) + "name", canonical);
    }

    static String description(String canonical, String fallback) {
        return class_2477.method_10517().method_4679(prefix(canonical) + "description", fallback);
    }

    /**
     * Search text is NFKC-folded, lowercased and reduced to letters and digits. For example,
     * "Auto-Eat 2" becomes "autoeat2". Queries must pass through here too, or they will not match.
     */
    static String normalize(String input) {
        String text = Normalizer.normalize(input, Normalizer.Form.NFKC).toLowerCase(Locale.ROOT);
        StringBuilder out = new StringBuilder(text.length());
        text.codePoints().filter(Character::isLetterOrDigit).forEach(ch -> {
            // U+0640 is dropped, and the code points below are folded so that text typed with
            // either form matches the other.
            if (ch == 0x0640) {
                return;
            }
            out.appendCodePoint(switch (ch) {
                case 0x064A, 0x0649 -> 0x06CC;
                case 0x0643 -> 0x06A9;
                default -> ch;
            });
        });
        return out.toString();
    }

    /**
     * normalize strips every newline, so a normalized query can never match across two joined
     * fields.
     */
    private static String fields(String... values) {
        return String.join("\n", Arrays.stream(values).map(ModuleDirectory::normalize).toList());
    }

    /**
     * Normalized search data for one module. Exact name matches rank first,
     * then partial name matches, then matches in the description/category context.
     */
    record Entry(List<String> names, String context) {
        /**
         * Lower is better; 3 means no match. The query must already be normalized. An empty query
         * matches everything, at rank 0 or 1.
         */
        int rank(String query) {
            if (names.contains(query)) {
                return 0;
            }
            for (String name : names) {
                if (name.contains(query)) {
                    return 1;
                }
            }
            if (context.contains(query)) {
                return 2;
            }
            return 3;
        }
    }

    static Entry entry(NorrirexLol.NorrirexModule module, String categoryName) {
        String key = prefix(module.name);
        String category = "kingerlol.ui.category." + module.cat.name().toLowerCase(Locale.ROOT);
        // Missing translations become "" and collapse to one entry through distinct(). Aliases
        // stay one string, so a query can hit them only through the partial-name rank.
        List<String> names = List.of(module.name, name(module.name),
                PERSIAN.getOrDefault(key + "name", ""),
                PERSIAN.getOrDefault(key + "aliases", "")).stream()
                .map(ModuleDirectory::normalize)
                .distinct()
                .toList();
        return new Entry(names, fields(module.desc, description(module.name, module.desc),
                PERSIAN.getOrDefault(key + "description", ""), module.cat.label,
                categoryName, PERSIAN.getOrDefault(category, "")));
    }

}
