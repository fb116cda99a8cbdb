package com.norrirex.lol;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11908;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_7919;
import org.lwjgl.glfw.GLFW;

public final class SettingsSelectorScreen extends class_437 {
    private static final int PANEL = -15263458;
    private static final int HEADER = -14671062;
    private static final int TILE = -14210253;
    private static final int EDGE = -12433324;
    private static final int INK = -790039;
    private static final int MUTED = -4801080;
    private static final int GOLD = -802449;
    private static final int GREEN = -6626634;

    private final NorrirexMenu parent;
    private final Map<String, class_4185> actions = new LinkedHashMap<>();
    private String moduleFilter;
    private SettingsCatalog.Plan selected;
    private List<SettingsCatalog.Plan> plans = List.of();
    private List<SettingSelector.Row> rows = List.of();
    private List<class_5481> hints = List.of();
    private class_2561 notice;
    private int listPage;
    private int previewPage;
    private int capacity;
    private int columns;
    private int rowHeight;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int inner;
    private int listTop;
    private int rowBottom;
    private int hintCount;
    private int changed;
    private boolean rtl;

    public SettingsSelectorScreen(NorrirexMenu parent, String moduleFilter) {
        super(tr("title"));
        this.parent = parent;
        this.moduleFilter = moduleFilter;
    }

    static boolean includesModule(String module) {
        return SettingsCatalog.plans().stream().anyMatch(plan -> includes(plan, module));
    }

    private static boolean includes(SettingsCatalog.Plan plan, String module) {
        return module == null || plan.entries().stream()
            .anyMatch(entry -> entry.module().equals(module));
    }

    private static class_2561 tr(String key, Object... args) {
        return class_2561.method_43469("kingerlol.selector." + key, args);
    }

    private static class_2561 name(SettingsCatalog.Plan plan) {
        return tr("plan." + plan.id());
    }

    private static class_2561 hint(SettingsCatalog.Plan plan) {
        return tr("hint." + plan.id());
    }

    @Override
    protected void method_25426() {
        int w = Math.min(600, field_22789 - (field_22789 < 360 ? 6 : 20));
        int h = Math.min(396, field_22790 - (field_22790 < 260 ? 6 : 18));
        left = (field_22789 - w) / 2;
        right = left + w;
        top = (field_22790 - h) / 2;
        bottom = top + h;
        inner = Math.max(1, w - 18);
        rtl = class_2477.method_10517().method_29428();
        rebuild(null);
    }

    private int x(int offset, int span) {
        return rtl ? right - 9 - offset - span : left + 9 + offset;
    }

    private void rebuild(String focus) {
        method_25395(null);
        method_37067();
        actions.clear();
        int backWidth = Math.clamp(field_22793.method_27525(tr("back")) + 14, 45, 76);
        button("back", inner - backWidth, top + 7, backWidth, tr("back"), this::method_25419);
        rowBottom = bottom - 46;

        if (selected == null) {
            plans = SettingsCatalog.plans().stream()
                .filter(plan -> includes(plan, moduleFilter))
                .toList();
            columns = inner >= 426 ? 2 : 1;
            rowHeight = bottom - top < 225 ? 23 : 27;
            listTop = top + 59;
            capacity = columns * Math.max(1, (rowBottom - listTop) / rowHeight);
            listPage = Math.clamp(listPage, 0, lastPage());
            if (moduleFilter != null) {
                int allWidth = Math.clamp(field_22793.method_27525(tr("all")) + 14, 64, 98);
                button("all", inner - allWidth, top + 33, allWidth, tr("all"), () -> {
                    moduleFilter = null;
                    listPage = 0;
                    notice = null;
                    rebuild("back");
                });
            }
            int columnWidth = (inner - 5 * (columns - 1)) / columns;
            for (int slot = 0; slot < capacity && first() + slot < plans.size(); slot++) {
                SettingsCatalog.Plan plan = plans.get(first() + slot);
                class_4185 widget = button("plan/" + plan.id(), slot % columns * (columnWidth + 5),
                    listTop + slot / columns * rowHeight, columnWidth, name(plan), () -> {
                        selected = plan;
                        previewPage = 0;
                        notice = null;
                        rebuild("back");
                    });
                widget.method_47400(class_7919.method_47407(hint(plan)));
            }
        } else {
            rows = SettingSelector.preview(selected);
            changed = (int) rows.stream().filter(SettingSelector.Row::changed).count();
            hints = field_22793.method_1728(hint(selected), inner - 2);
            hintCount = Math.min(hints.size(), Math.clamp((rowBottom - (top + 77)) / 10, 1, 4));
            listTop = top + 52 + hintCount * 10;
            rowHeight = bottom - top < 225 ? 22 : 26;
            columns = 1;
            capacity = Math.max(1, (rowBottom - listTop) / rowHeight);
            previewPage = Math.clamp(previewPage, 0, lastPage());
        }

        int pos = 0;
        if (selected != null) {
            int applyWidth = Math.clamp(field_22793.method_27525(tr("apply")) + 16, 52, 90);
            class_4185 apply = button("apply", 0, bottom - 26, applyWidth, tr("apply"), () -> {
                if (!NorrirexLol.hasPro()) {
                    ProAccountScreen.open(field_22787, this, false);
                    return;
                }
                int count = SettingSelector.apply(selected);
                notice = tr("applied", count);
                rebuild("undo");
            });
            apply.field_22763 = changed > 0;
            apply.method_47400(class_7919.method_47407(NorrirexLol.hasPro()
                ? tr("apply_help")
                : class_2561.method_43471("kingerlol.pro.required")));
            pos += applyWidth + 4;
        }
        int undoWidth = Math.clamp(field_22793.method_27525(tr("undo")) + 14, 46, 100);
        class_4185 undo = button("undo", pos, bottom - 26, undoWidth, tr("undo"), () -> {
            if (!NorrirexLol.hasPro()) {
                ProAccountScreen.open(field_22787, this, false);
                return;
            }
            int restored = SettingSelector.undo();
            notice = tr("undone", restored);
            rebuild(selected == null ? "back" : "apply");
        });
        undo.field_22763 = SettingSelector.canUndo();
        undo.method_47400(class_7919.method_47407(tr("undo_help")));

        if (lastPage() > 0) {
            class_4185 prev = button("prev", inner - 44, bottom - 26, 20,
                class_2561.method_43470(rtl ? "›" : "‹"), () -> page(-1));
            class_4185 next = button("next", inner - 20, bottom - 26, 20,
                class_2561.method_43470(rtl ? "‹" : "›"), () -> page(1));
            prev.field_22763 = pageNumber() > 0;
            next.field_22763 = pageNumber() < lastPage();
            prev.method_47400(class_7919.method_47407(class_2561.method_43471("kingerlol.ui.previous")));
            next.method_47400(class_7919.method_47407(class_2561.method_43471("kingerlol.ui.next")));
        }
        class_4185 nextFocus = actions.get(focus);
        if (focus != null) {
            method_25395(nextFocus != null && nextFocus.field_22763 ? nextFocus : actions.get("back"));
        }
    }

    private class_4185 button(String id, int offset, int y, int w, class_2561 label, Runnable press) {
        class_4185 result = class_4185.method_46430(label, widget -> press.run())
            .method_46434(x(offset, w), y, w, 20)
            .method_46431();
        actions.put(id, result);
        return method_37063(result);
    }

    private int total() { return selected == null ? plans.size() : rows.size(); }

    private int pageNumber() { return selected == null ? listPage : previewPage; }

    private int first() { return pageNumber() * capacity; }

    private int lastPage() {
        return (Math.max(1, total()) - 1) / capacity;
    }

    private boolean page(int direction) {
        int next = Math.clamp(pageNumber() + direction, 0, lastPage());
        if (next == pageNumber()) return false;
        if (selected == null) listPage = next;
        else previewPage = next;
        rebuild(direction < 0 && next > 0 || next == lastPage() ? "prev" : "next");
        return true;
    }

    @Override
    public void method_25419() {
        if (selected != null) {
            String id = "plan/" + selected.id();
            selected = null;
            notice = null;
            rebuild(id);
        } else {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (input.method_74231()) {
            method_25419();
            return true;
        }
        if (input.comp_4795() == GLFW.GLFW_KEY_PAGE_UP) {
            return page(-1) || super.method_25404(input);
        }
        if (input.comp_4795() == GLFW.GLFW_KEY_PAGE_DOWN) {
            return page(1) || super.method_25404(input);
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        if (mx >= left && mx < right && my >= listTop && my < rowBottom && vertical != 0) {
            return page(vertical > 0 ? -1 : 1) || super.method_25401(mx, my, horizontal, vertical);
        }
        return super.method_25401(mx, my, horizontal, vertical);
    }

    private void cell(class_332 ctx, class_2561 value, int offset, int span, int y, int color) {
        if (span <= 0) return;
        String label = value.getString();
        if (field_22793.method_1727(label) > span) {
            int dots = field_22793.method_1727("…");
            label = field_22793.method_27523(label, Math.max(0, span - dots)) + "…";
        }
        int drawX = x(offset, span) + (rtl ? span - field_22793.method_1727(label) : 0);
        ctx.method_51439(field_22793, class_2561.method_43470(label), drawX, y, color, false);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, -2012673265);
        ctx.method_25294(left, top, right, bottom, EDGE);
        ctx.method_25294(left + 1, top + 1, right - 1, bottom - 1, PANEL);
        ctx.method_25294(left + 1, top + 1, right - 1, top + 31, HEADER);

        int backW = actions.get("back").method_25368();
        cell(ctx, selected == null ? tr("title") : name(selected), 1,
            inner - backW - 8, top + 13, GOLD);

        class_2561 hover = null;
        if (selected == null) {
            boolean filtered = moduleFilter != null;
            int span = inner - (filtered ? actions.get("all").method_25368() + 5 : 0);
            cell(ctx, filtered
                ? tr("related", ModuleDirectory.name(moduleFilter))
                : tr("pick"), 1, span - 1, top + 40, INK);
            if (plans.isEmpty()) {
                cell(ctx, tr("empty"), 1, inner - 2, listTop + 5, MUTED);
            }
        } else {
            for (int i = 0; i < hintCount; i++) {
                class_5481 line = hints.get(i);
                int drawX = x(1, inner - 2) + (rtl ? inner - 2 - field_22793.method_30880(line) : 0);
                ctx.method_51430(field_22793, line, drawX, top + 35 + i * 10, MUTED, false);
            }
            if (hints.size() > hintCount && mouseY >= top + 31 && mouseY < listTop - 14) {
                hover = hint(selected);
            }

            int valueWidth = Math.min(90, Math.max(55, inner / 4));
            int nameWidth = inner - valueWidth * 2;
            cell(ctx, tr("setting"), 3, nameWidth - 6, listTop - 12, MUTED);
            cell(ctx, tr("current"), nameWidth, valueWidth - 2, listTop - 12, MUTED);
            cell(ctx, tr("recommended"), nameWidth + valueWidth, valueWidth - 2,
                listTop - 12, GOLD);
            if (rows.isEmpty()) {
                cell(ctx, tr("empty_rows"), 3, inner - 6, listTop + 4, MUTED);
            }
            for (int i = first(); i < Math.min(total(), first() + capacity); i++) {
                int y = listTop + (i - first()) * rowHeight;
                SettingSelector.Row row = rows.get(i);
                ctx.method_25294(left + 9, y, right - 9, y + rowHeight - 2, TILE);
                class_2561 setting = class_2561.method_43470(
                    NorrirexMenu.settingName(row.setting()));
                cell(ctx, class_2561.method_43470(ModuleDirectory.name(row.module())),
                    4, nameWidth - 8, y + 1, MUTED);
                cell(ctx, setting, 4, nameWidth - 8, y + 11, INK);
                int baseline = y + (rowHeight - 9) / 2;
                cell(ctx, class_2561.method_43470(row.current()), nameWidth, valueWidth - 2,
                    baseline, MUTED);
                cell(ctx, class_2561.method_43470(row.recommended()), nameWidth + valueWidth,
                    valueWidth - 2, baseline, row.changed() ? GREEN : INK);
                if (mouseX >= left + 9 && mouseX < right - 9
                    && mouseY >= y && mouseY < y + rowHeight - 2) {
                    hover = tr("row", ModuleDirectory.name(row.module()), setting,
                        row.current(), row.recommended());
                }
            }
        }

        ctx.method_25294(left + 9, rowBottom, right - 9, rowBottom + 1, EDGE);
        class_2561 status = notice;
        if (status == null && selected != null) {
            status = changed == 0 && !rows.isEmpty() ? tr("up_to_date")
                : tr("changes", changed, rows.size());
        }
        int pageSpace = lastPage() > 0 ? 54 : 0;
        if (status != null) {
            cell(ctx, status, 1, inner - pageSpace - 4, bottom - 40,
                notice == null ? MUTED : GREEN);
        }
        if (lastPage() > 0) {
            cell(ctx, class_2561.method_43470(pageNumber() + 1 + " / " + (lastPage() + 1)),
                inner - pageSpace, pageSpace, bottom - 40, MUTED);
        }

        super.method_25394(ctx, mouseX, mouseY, delta);
        if (hover != null) {
            ctx.method_71274(field_22793.method_1728(hover, Math.min(260, inner)),
                mouseX, mouseY);
        }
    }

    @Override
    public class_2561 method_25435() {
        if (selected == null) {
            return moduleFilter == null ? tr("title")
                : tr("title").method_27661().method_27693(". ")
                    .method_10852(tr("related", ModuleDirectory.name(moduleFilter)));
        }
        class_5250 summary = name(selected).method_27661().method_27693(". ").method_10852(hint(selected));
        if (notice != null) summary.method_27693(". ").method_10852(notice);
        for (int i = first(); i < Math.min(rows.size(), first() + capacity); i++) {
            SettingSelector.Row row = rows.get(i);
            summary.method_27693(". ").method_10852(tr("row", ModuleDirectory.name(row.module()),
                NorrirexMenu.settingName(row.setting()), row.current(), row.recommended()));
        }
        return summary;
    }

    @Override public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}

    @Override public boolean method_25421() { return false; }
}
