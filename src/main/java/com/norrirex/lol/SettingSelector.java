package com.norrirex.lol;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class SettingSelector {
    private static final int HISTORY_LIMIT = 32;

    record Row(String module, String setting, String current, String recommended, boolean changed) {}

    private record Change(NorrirexLol.NorrirexModule module, NorrirexLol.Setting setting,
                          double before, double after) {
        boolean changed() { return before != after; }
        Row row() {
            return new Row(module.name, setting.name, ConfigValues.display(before),
                ConfigValues.display(after), changed());
        }
    }

    private static final ArrayDeque<List<Change>> history = new ArrayDeque<>();

    private SettingSelector() {}

    static List<Row> preview(SettingsCatalog.Plan plan) {
        return resolve(plan).stream().map(Change::row).toList();
    }

    static int apply(SettingsCatalog.Plan plan) {
        if (!NorrirexLol.hasPro()) {
            NorrirexLol.proRequired();
            return 0;
        }
        List<Change> changes = new ArrayList<>(resolve(plan));
        changes.removeIf(change -> !change.changed());
        if (changes.isEmpty()) return 0;

        for (Change change : changes) change.setting.value = change.after;
        history.addFirst(changes);
        if (history.size() > HISTORY_LIMIT) history.removeLast();
        NorrirexLol.Config.save();
        return changes.size();
    }

    static boolean canUndo() { return !history.isEmpty(); }

    static void clearUndo() { history.clear(); }

    static void manuallyEdited(NorrirexLol.Setting setting) {
        for (List<Change> changes : history) {
            changes.removeIf(change -> change.setting == setting);
        }
        history.removeIf(List::isEmpty);
    }

    static int undo() {
        if (!NorrirexLol.hasPro()) {
            NorrirexLol.proRequired();
            return 0;
        }
        List<Change> changes = history.pollFirst();
        if (changes == null) return 0;

        int restored = 0;
        for (Change change : changes) {
            if (change.setting.value != change.after
                || !NorrirexLol.MODULES.contains(change.module)
                || !change.module.settings.contains(change.setting)) {
                manuallyEdited(change.setting);
                continue;
            }
            change.setting.value = change.before;
            restored++;
        }
        if (restored > 0) NorrirexLol.Config.save();
        return restored;
    }

    private static List<Change> resolve(SettingsCatalog.Plan plan) {
        if (plan == null) throw new IllegalArgumentException("A settings plan is required");
        List<Change> changes = new ArrayList<>(plan.entries().size());
        Set<NorrirexLol.Setting> seen = new HashSet<>();
        for (SettingsCatalog.Entry entry : plan.entries()) {
            NorrirexLol.NorrirexModule module = null;
            for (NorrirexLol.NorrirexModule candidate : NorrirexLol.MODULES) {
                if (!candidate.name.equals(entry.module())) continue;
                if (module != null) throw invalid(plan, entry, "ambiguous module name");
                module = candidate;
            }
            if (module == null) throw invalid(plan, entry, "unknown module");

            NorrirexLol.Setting setting = null;
            for (NorrirexLol.Setting candidate : module.settings) {
                if (!candidate.name.equals(entry.setting())) continue;
                if (setting != null)
                    throw invalid(plan, entry, "ambiguous setting name");
                setting = candidate;
            }
            if (setting == null) throw invalid(plan, entry, "unknown numeric setting");
            if (!seen.add(setting)) throw invalid(plan, entry, "duplicate setting");

            double value = entry.value();
            if (!Double.isFinite(value)
                || ConfigValues.normalize(value, setting.min, setting.max, setting.step) != value) {
                throw invalid(plan, entry, "value outside the supported range or step");
            }
            changes.add(new Change(module, setting, setting.value, value));
        }
        return changes;
    }

    private static IllegalArgumentException invalid(SettingsCatalog.Plan plan,
                                                    SettingsCatalog.Entry entry,
                                                    String reason) {
        return new IllegalArgumentException(plan.id() + ": " + entry.module()
            + " / " + entry.setting() + " — " + reason);
    }
}
