/*
 * Keeps optional per-profile module sets that replace AutoActivities defaults, and stores them in
 * Properties under "auto.profile.<id>." keys. A profile is custom when the "custom" marker is
 * "true", or, with no marker, when any module key exists. load replaces all state and fixes the
 * set of valid module names. write rewrites only profiles that are custom or were cleared, so keys
 * of untouched profiles are left as found.
 */
package com.norrirex.lol;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

/** Optional per-profile module sets; an unchecked profile always uses its default set. */
final class AutoProfiles {
    private final EnumMap<AutoActivities.Activity, Set<String>> selections =
        new EnumMap<>(AutoActivities.Activity.class);
    /**
     * Records profiles reset to defaults since load, so that write knows to delete their stored
     * keys.
     */
    private final EnumSet<AutoActivities.Activity> cleared =
        EnumSet.noneOf(AutoActivities.Activity.class);
    /**
     * Stays null until load runs, and until then set keeps every name it is given.
     */
    private Set<String> validNames;

    /**
     * Returns a stored set even when it is empty, so a custom profile with nothing checked enables
     * no modules rather than the defaults.
     */
    Set<String> modules(AutoActivities.Activity activity) {
        Objects.requireNonNull(activity);
        var selection = selections.get(activity);
        return selection != null ? selection : AutoActivities.defaults(activity);
    }

    boolean custom(AutoActivities.Activity activity) { return selections.containsKey(activity); }

    /**
     * Names are copied, filtered against validNames and stored immutably, so later changes to the
     * caller's set have no effect.
     */
    void set(AutoActivities.Activity activity, Set<String> names) {
        Objects.requireNonNull(activity);
        var selection = new HashSet<>(names);
        if (validNames != null) selection.retainAll(validNames);
        selections.put(activity, Set.copyOf(selection));
        cleared.remove(activity);
    }

    void clear(AutoActivities.Activity activity) {
        selections.remove(activity);
        cleared.add(activity);
    }

    void load(Properties properties, Set<String> validModuleNames) {
        selections.clear();
        cleared.clear();
        validNames = Set.copyOf(validModuleNames);
        var storedKeys = properties.stringPropertyNames();
        for (var activity : AutoActivities.Activity.values()) {
            String root = prefix(activity);
            String modulePrefix = root + "module.";
            String marker = properties.getProperty(root + "custom");
            // With no marker, any key under the module prefix makes the profile custom; a marker
            // that is present must be exactly "true". For example, "false" with module keys still
            // means the defaults are used.
            if (marker == null ? storedKeys.stream().noneMatch(key -> key.startsWith(modulePrefix))
                    : !"true".equals(marker)) continue;
            var selected = new HashSet<String>();
            // Only known module names are looked up, so stored keys for unknown modules are
            // ignored.
            for (String name : validNames) {
                if ("true".equals(properties.getProperty(modulePrefix + name))) selected.add(name);
            }
            selections.put(activity, Set.copyOf(selected));
        }
    }

    void write(Properties properties) {
        for (var activity : AutoActivities.Activity.values()) {
            // Profiles that were never customised or cleared are skipped, leaving their keys
            // unchanged.
            if (!custom(activity) && !cleared.contains(activity)) continue;
            String root = prefix(activity);
            String marker = root + "custom";
            String modulePrefix = root + "module.";
            // All old module keys are removed first, so a module that is no longer selected does
            // not stay "true".
            properties.keySet().removeIf(key -> key instanceof String name && name.startsWith(modulePrefix));
            if (custom(activity)) {
                properties.setProperty(marker, "true");
                for (String name : selections.get(activity)) properties.setProperty(modulePrefix + name, "true");
            } else {
                properties.remove(marker);
            }
        }
    }

    /**
     * For example, MINING gives "auto.profile.mining.".
     */
    private static String prefix(AutoActivities.Activity activity) {
        return "auto.profile." + activity.id() + ".";
    }
}
