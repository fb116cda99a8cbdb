/*
 * Builds a paged menu of NorrirexLol modules with several views: a module list filtered by
 * category, favorites or search text; a category picker; per-module settings pages; and AutoPilot
 * mode and per-activity profile pages. Navigation methods change a small set of view fields
 * (category, detail, editingActivity, categoriesOpen, favoritesOnly, offset) and set dirty. The
 * next render or input event then calls rebuild, which recreates the Action buttons and Label
 * entries from that state. The render method paints the panel, draws the labels, and lets the
 * superclass draw the widgets on top. Keyboard focus carries across rebuilds through string ids on
 * each Action and a one-shot focusRequest.
 */
package com.norrirex.lol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_12225;
import net.minecraft.class_124;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import org.lwjgl.glfw.GLFW;

/**
 * Holds all view state in fields. Any change goes through dirty, so widgets are rebuilt lazily and
 * never in the middle of a click handler.
 */
public final class NorrirexMenu extends class_437 {
    private static final int CANVAS = -15263458;
    private static final int HEADER = -14671062;
    private static final int TILE = -14210253;
    private static final int EDGE = -12433324;
    private static final int INK = -790039;
    private static final int MUTED = -4801080;
    private static final int GOLD = -802449;
    private static final int ACTIVE = -6626634;
    private static final int SELECTED = -12240084;
    /**
     * Height shared by every button and text field built here; also used as the square size of the
     * close and star buttons.
     */
    private static final int INPUT_HEIGHT = 20;
    /**
     * Horizontal inset of the content area when there is no category sidebar, and the right inset
     * in both layouts.
     */
    private static final int GUTTER = 9;
    /**
     * Every activity except IDLE. The mode page puts a "smart" entry (null) at index 0, so its
     * total is MODES.size() + 1 and index i > 0 maps to MODES.get(i - 1).
     */
    private static final List<AutoActivities.Activity> MODES = Arrays.stream(AutoActivities.Activity.values())
            .filter(mode -> mode != AutoActivities.Activity.IDLE)
            .toList();

    /**
     * Labels store text suppliers that are evaluated each frame, so values such as a setting's
     * display value refresh without a rebuild.
     */
    private final List<Label> labels = new ArrayList<>();
    /**
     * Every Action added during the current rebuild; searched by id when focus is restored.
     */
    private final List<Action> actions = new ArrayList<>();
    /**
     * Refilled in method_25426 with one entry per module in NorrirexLol.MODULES. The search branch
     * of rebuild looks up each module here, so the map must be filled before any query is ranked.
     */
    private final Map<NorrirexLol.NorrirexModule, ModuleDirectory.Entry> directory = new HashMap<>();
    /**
     * Result of the last list-view filter; moduleRow is fed from it by page index.
     */
    private List<NorrirexLol.NorrirexModule> matches = List.of();
    /**
     * Null means all categories.
     */
    private NorrirexLol.Category category;
    /**
     * Module whose settings or modes page is open; null in list and category views.
     */
    private NorrirexLol.NorrirexModule detail;
    /**
     * When non-null, the profile page for this activity is shown. It takes precedence over detail,
     * which stays set to the AutoPilot module underneath.
     */
    private AutoActivities.Activity editingActivity;
    private List<NorrirexLol.NorrirexModule> profileModules = List.of();
    /**
     * Offset of the modes page, saved by editProfile and restored by back. It is kept apart from
     * previousOffset so that leaving the profile and then the modes page restores both positions.
     */
    private int modesOffset;
    private boolean categoriesOpen;
    private boolean favoritesOnly;
    private boolean dirty;
    /**
     * Mirrors the search widget's text through its change callback.
     */
    private String query = "";
    /**
     * One-shot Action id to focus after the next rebuild; "search" targets the search widget
     * instead. Cleared at the end of rebuild.
     */
    private String focusRequest;
    private class_342 search;
    /**
     * One editor per string setting, kept across rebuilds so typing is not lost while a settings
     * page stays open; emptied when a settings page is opened.
     */
    private final Map<NorrirexLol.StringSetting, class_342> editors = new HashMap<>();

    private int left;
    private int top;
    private int right;
    private int bottom;
    private int contentX;
    private int contentRight;
    /**
     * Y of the first content row, 67 pixels below the panel top.
     */
    private int rowTop;
    /**
     * Index of the first entry shown, clamped to 0..lastOffset() in rebuild and move.
     */
    private int offset;
    /**
     * List or category offset saved when a settings page or the category picker opens; restored by
     * back.
     */
    private int previousOffset;
    /**
     * rows * columns entries shown at once.
     */
    private int pageSize;
    private int rowHeight;
    private int total;
    private int columns;
    private boolean wide;
    private boolean rtl;
    /**
     * Pro state seen at the last rebuild. The render method rebuilds when NorrirexLol.hasPro()
     * differs, so locked controls and captions update.
     */
    private boolean previouslyPro;

    public NorrirexMenu() {
        super(class_2561.method_43470("Norrirex"));
    }

    @Override
    protected void method_25426() {
        // The panel is screen width minus a margin (6 below 360 pixels, else 20), at least 1 and
        // at most 626. For example, width 854 gives 834, capped to 626; width 300 gives 294.
        int w = Math.min(626, Math.max(1, this.field_22789 - (this.field_22789 < 360 ? 6 : 20)));
        // Same rule vertically: margin 6 below 260, else 18, capped at 404.
        int h = Math.min(404, Math.max(1, this.field_22790 - (this.field_22790 < 260 ? 6 : 18)));
        this.left = (this.field_22789 - w) / 2;
        this.top = (this.field_22790 - h) / 2;
        this.right = this.left + w;
        this.bottom = this.top + h;
        this.rtl = class_2477.method_10517().method_29428();
        // The sidebar layout needs at least 440 by 305. A full 626 by 404 panel qualifies.
        this.wide = w >= 440 && h >= 305;
        // In the wide layout categories live in the sidebar, so an open picker page from a narrow
        // size is closed here.
        if (wide) categoriesOpen = false;
        // In the wide layout content starts right of the 124-pixel sidebar.
        this.contentX = left + (wide ? 124 : GUTTER);
        this.contentRight = right - GUTTER;
        this.rowTop = top + 67;
        // Short panels use 24-pixel rows. moduleRow and profileRow then drop their second text
        // line, because their thresholds (27 and 30) are not met.
        this.rowHeight = h < 220 ? 24 : 31;
        // Rebuilt on each layout pass so entries use category names in the current language.
        this.directory.clear();
        for (NorrirexLol.NorrirexModule module : NorrirexLol.MODULES)
            directory.put(module, ModuleDirectory.entry(module, categoryName(module.cat)));

        // The search width leaves room for the logo, the Pro button and the close button: panel
        // width minus 156, between 28 and 220.
        int searchWidth = Math.max(28, Math.min(220, w - 156));
        // The search widget is created once and reused, so typed text survives re-layout. Its
        // callback restarts paging and marks the view dirty.
        if (search == null) {
            search = new class_342(field_22793, 0, 0, searchWidth, INPUT_HEIGHT,
                    class_2561.method_43471("kingerlol.ui.search"));
            search.method_1880(96);
            search.method_1863(value -> {
                query = value;
                offset = 0;
                dirty = true;
            });
        }
        // Repositioned on every layout pass to end just left of the close button, at right - 35 -
        // searchWidth.
        search.method_55444(searchWidth, INPUT_HEIGHT, right - 35 - searchWidth, top + 8);
        search.method_47404(class_2561.method_43471("kingerlol.ui.search").method_27692(class_124.field_1080));
        rebuild();
    }

    /**
     * Reruns the full layout pass of method_25426.
     */
    @Override protected void method_48640() { method_25426(); }

    /**
     * Formats "kingerlol.ui." + key with the given arguments and returns the plain string.
     */
    private static String ui(String key, Object... values) {
        return class_2561.method_43469("kingerlol.ui." + key, values).getString();
    }

    /**
     * Null stands for the smart mode and maps to "smart"; other modes use their lowercase enum
     * name. The result feeds translation keys and Action ids such as "mode/smart".
     */
    private static String modeId(AutoActivities.Activity mode) {
        return mode == null ? "smart" : mode.name().toLowerCase(Locale.ROOT);
    }

    private static String activityName(AutoActivities.Activity mode) {
        return class_2561.method_43471("kingerlol.auto.activity." + modeId(mode)).getString();
    }

    private static String moduleName(NorrirexLol.NorrirexModule module) {
        return ModuleDirectory.name(module.name);
    }

    private static String summary(NorrirexLol.NorrirexModule module) {
        // For AutoPilot the summary is its run state. With the smart mode selected and an activity
        // running, it names both the mode and the current activity.
        if (module instanceof AutoPilot pilot) {
            if (!pilot.on) return ui("auto_start");
            String mode = activityName(pilot.selectedMode());
            return pilot.selectedMode() == null && pilot.activity() != null
                    ? ui("auto_status", mode, activityName(pilot.activity()))
                    : ui("auto_mode", mode);
        }
        return ModuleDirectory.description(module.name, module.desc);
    }

    private static String moduleTooltip(NorrirexLol.NorrirexModule module, String summary) {
        // The raw name is prefixed only when the shown name differs from it, which avoids
        // repeating the same text twice.
        return module.name.equals(moduleName(module)) ? summary : module.name + "\n" + summary;
    }

    private static String categoryName(NorrirexLol.Category value) {
        return value == null ? ui("all") : ui("category." + value.name().toLowerCase(Locale.ROOT));
    }

    /** Localized setting name; settings without a translation keep their raw name. */
    static String settingName(String rawName) {
        // The key is the lowercased raw name with spaces turned into underscores; "Max Range"
        // becomes "kingerlol.ui.setting.max_range".
        String key = "kingerlol.ui.setting."
                + rawName.toLowerCase(Locale.ROOT).replace(' ', '_');
        return class_2477.method_10517().method_4679(key, rawName);
    }

    /**
     * Runs the state change, records where focus should land, and marks the view dirty. Widgets
     * change only at the next rebuild.
     */
    private void navigate(Runnable change, String newFocus) {
        change.run();
        focusRequest = newFocus;
        dirty = true;
    }
    /**
     * Picking a category also leaves favorites, settings and profile views, closes the picker and
     * clears the search text. Focus goes to the sidebar button when wide, otherwise to the
     * categories button that reopens the picker.
     */
    private void chooseCategory(NorrirexLol.Category next) {
        navigate(() -> {
            category = next;
            favoritesOnly = false;
            detail = null;
            editingActivity = null;
            categoriesOpen = false;
            offset = 0;
            search.method_1852("");
        }, wide ? "cat/" + categoryId(next) : "categories");
    }

    /**
     * "*" is the id of the "All" entry; the ids match the "cat/" ids made by categoryButton.
     */
    private static String categoryId(NorrirexLol.Category value) {
        return value == null ? "*" : value.name();
    }

    /**
     * Saves the list offset so back returns to the same page, and drops editors left over from
     * another module.
     */
    private void showSettings(NorrirexLol.NorrirexModule module) {
        navigate(() -> {
            previousOffset = offset;
            offset = 0;
            detail = module;
            editors.clear();
            editingActivity = null;
        }, "back");
    }

    private void editProfile(AutoActivities.Activity mode) {
        navigate(() -> {
            modesOffset = offset;
            offset = 0;
            editingActivity = mode;
        }, "back");
    }

    /**
     * Unwinds one level in a fixed order: profile, then settings or modes page, then category
     * picker; with none open it calls method_25419. Each branch computes its focus id before the
     * lambda clears the field, so focus lands on the button that opened the level.
     */
    private void back() {
        if (editingActivity != null) {
            String focus = "profile/" + modeId(editingActivity);
            navigate(() -> {
                editingActivity = null;
                offset = modesOffset;
            }, focus);
        } else if (detail != null) {
            String id = "settings/" + detail.name;
            navigate(() -> {
                detail = null;
                offset = previousOffset;
            }, id);
        } else if (categoriesOpen) {
            navigate(() -> {
                categoriesOpen = false;
                offset = previousOffset;
            }, "categories");
        } else method_25419();
    }

    /**
     * Focus is set to come back to the Pro button, and dirty forces a rebuild when this menu is
     * drawn again.
     */
    private void openAccount() {
        focusRequest = "pro";
        dirty = true;
        ProAccountScreen.open(field_22787, this, false);
    }

    private void openCategories() {
        navigate(() -> {
            previousOffset = offset;
            offset = 0;
            categoriesOpen = true;
        }, "cat/" + categoryId(category));
    }

    /**
     * Recreates all Action buttons and Labels for the current view, computes header, total,
     * columns and offset, then restores focus.
     */
    private void rebuild() {
        // The focused widget and button id are captured before everything is cleared, so focus can
        // be restored at the end.
        class_342 focusedField = method_25399() instanceof class_342 field ? field : null;
        String buttonId = method_25399() instanceof Action action ? action.id : null;
        method_25395(null); method_37067(); actions.clear(); labels.clear(); dirty = false;
        previouslyPro = NorrirexLol.hasPro();
        // The search widget is only present in module list views.
        if (detail == null && !categoriesOpen) method_37063(search);
        Action account = button("pro", left + 64, top + 8, 51, INPUT_HEIGHT, "LOL Pro",
                class_2561.method_43471("kingerlol.pro.title").getString(), this::openAccount);
        account.selected = true;
        account.method_47400(class_7919.method_47407(class_2561.method_43471("kingerlol.pro.title")));
        button("close", right - 28, top + 8, INPUT_HEIGHT, INPUT_HEIGHT, "\u00d7",
                ui("close"), this::method_25419);

        if (wide) {
            int y = top + 59;
            categoryButton(null, left + 7, y, 103);
            for (NorrirexLol.Category cat : NorrirexLol.Category.values())
                categoryButton(cat, left + 7, y += INPUT_HEIGHT + 1, 103);
        }

        // Rows fit between rowTop and the footer, which sits 30 pixels above the bottom edge. A
        // 404-high panel has 337 - 30 = 307 pixels, which gives 9 rows of 31.
        int rows = Math.max(1, (bottom - 30 - rowTop) / rowHeight);
        boolean modesOpen = detail instanceof AutoPilot && editingActivity == null;
        int contentWidth = contentRight - contentX;
        // Only the mode grid (content width at least 365) and the category grid (at least 250) use
        // two columns. A 626-wide panel has 493 pixels of content, so its mode page shows two
        // columns.
        columns = modesOpen && contentWidth >= 365 || categoriesOpen && contentWidth >= 250 ? 2 : 1;
        String header;
        if (editingActivity != null) {
            header = ui("auto_profile", activityName(editingActivity));
            // A profile lists every module except AutoPilot and action-only modules.
            profileModules = NorrirexLol.MODULES.stream()
                    .filter(module -> !(module instanceof AutoPilot) && !module.isAction)
                    .toList();
            total = profileModules.size();
        } else if (detail != null) {
            header = moduleName(detail);
            // The modes page counts the smart entry plus MODES. A settings page counts numeric
            // settings followed by string settings, which is the split settingRow uses.
            total = modesOpen ? MODES.size() + 1 : detail.settings.size()
                    + detail.stringSettings.size();
        } else if (categoriesOpen) {
            header = ui("categories");
            // The extra entry is "All" at index 0.
            total = NorrirexLol.Category.values().length + 1;
        } else {
            // List view. The favorites filter applies first. Without a query the category filter
            // also applies, unless favorites are shown. With a query the category is ignored, only
            // entries ranked below 3 are kept, and lower ranks come first; the sort is stable, so
            // equal ranks keep MODULES order.
            record Match(NorrirexLol.NorrirexModule module, int rank) {}
            String needle = ModuleDirectory.normalize(query);
            Stream<NorrirexLol.NorrirexModule> candidates = NorrirexLol.MODULES.stream()
                    .filter(module -> !favoritesOnly || NorrirexFavorites.contains(module.name));
            if (needle.isEmpty()) {
                matches = candidates
                        .filter(module -> favoritesOnly || category == null || category == module.cat)
                        .toList();
            } else {
                matches = candidates
                        .map(module -> new Match(module, directory.get(module).rank(needle)))
                        .filter(match -> match.rank() < 3)
                        .sorted(Comparator.comparingInt(Match::rank))
                        .map(Match::module)
                        .toList();
            }
            header = favoritesOnly ? ui("favorites")
                    : needle.isEmpty() ? categoryName(category) : ui("results");
            total = matches.size();
        }
        pageSize = rows * columns;
        // Total or page size may have changed since the offset was set, so it is clamped back into
        // range.
        offset = Math.clamp(offset, 0, lastOffset());
        // True when the header shows either a back button or the categories button, both 66 wide
        // plus a gap.
        boolean hasNav = detail != null || categoriesOpen || !wide;
        int defaultsWidth = Math.clamp(
                field_22793.method_1727(ui("auto_defaults")) + 12, 55, 86);
        boolean moduleList = detail == null && !categoriesOpen;
        String favoriteCaption = contentWidth >= 330
                ? "\u2605 " + ui("favorites") : "\u2605";
        int favoriteWidth = moduleList
                ? Math.clamp(field_22793.method_1727(favoriteCaption) + 12, 23, 105) : 0;

        // The selector button appears in module lists and in the settings of modules the selector covers.
        boolean hasSelector = moduleList || detail != null && !modesOpen && editingActivity == null
                && SettingsSelectorScreen.includesModule(detail.name);
        String selectorCaption = moduleList ? ui("settings")
                : class_2561.method_43471("kingerlol.selector.for_module").getString();
        int selectorWidth = hasSelector
                ? Math.clamp(field_22793.method_1727(selectorCaption) + 12, 45, 101) : 0;
        // headRight is the right end of the header text area. It reserves 72 for navigation, the
        // favorites button plus 4, 52 for the AutoPilot toggle and the defaults button plus 4. Any
        // selector button sits between the text and this edge.
        int headRight = contentRight - (hasNav ? 72 : 0)
                - (moduleList ? favoriteWidth + 4 : 0)
                - (modesOpen ? 52 : 0)
                - (editingActivity != null ? defaultsWidth + 4 : 0);
        int selectorX = headRight - selectorWidth;
        label(contentX, top + 46, (hasSelector ? selectorX - 4 : headRight) - contentX,
                INK, () -> header);
        if (hasSelector) {
            // In list views the selector opens unfiltered; on a settings page it is limited to the
            // open module.
            String filter = moduleList ? null : detail.name;
            class_2561 tooltip = filter == null
                    ? class_2561.method_43471("kingerlol.selector.title")
                    : class_2561.method_43469("kingerlol.selector.related",
                            ModuleDirectory.name(filter));
            button("selector", selectorX, top + 39, selectorWidth, INPUT_HEIGHT, selectorCaption,
                    tooltip.getString(), () -> {
                        // Focus is set to return to the selector button after the opened screen
                        // closes.
                        focusRequest = "selector";
                        dirty = true;
                        field_22787.method_1507(new SettingsSelectorScreen(this, filter));
                    }).method_47400(class_7919.method_47407(tooltip));
        }
        if (moduleList) {
            String action = ui(favoritesOnly ? "favorites_exit" : "favorites_show");
            Action filter = button("favorites", headRight + 4, top + 39, favoriteWidth,
                    INPUT_HEIGHT, favoriteCaption, action, () -> navigate(() -> {
                        favoritesOnly = !favoritesOnly;
                        offset = 0;
                    }, "favorites"));
            filter.selected = favoritesOnly;
            filter.method_47400(class_7919.method_47407(class_2561.method_43470(action)));
        }
        // On the modes page AutoPilot's own on/off switch sits in the header, 118 pixels left of
        // the content edge.
        if (modesOpen) moduleToggle(detail, contentRight - 118, top + 39, 47);
        if (editingActivity != null) {
            String reset = ui("auto_reset", activityName(editingActivity));
            button("defaults", contentRight - 71 - defaultsWidth, top + 39, defaultsWidth,
                    INPUT_HEIGHT, ui("auto_defaults"), reset, () -> {
                        // Without Pro, pressing Defaults opens the account screen instead of
                        // resetting.
                        if (!NorrirexLol.hasPro()) {
                            openAccount();
                            return;
                        }
                        NorrirexLol.resetAutoProfile(editingActivity);
                        dirty = true;
                    }).method_47400(class_7919.method_47407(class_2561.method_43470(reset)));
        }
        // Nested views get Back. The narrow list view gets a button that opens the category
        // picker, because it has no sidebar.
        if (detail != null || categoriesOpen)
            button("back", contentRight - 66, top + 39, 66, INPUT_HEIGHT,
                    ui("back"), ui("back"), this::back);
        else if (!wide)
            button("categories", contentRight - 66, top + 39, 66, INPUT_HEIGHT,
                    ui("categories"), ui("choose_category"), this::openCategories);

        // Fills one page. Slot is the position within the page. In the two-column grids, slot 3
        // lands in row 1, column 1; each cell is (content width - 5) / 2 wide.
        for (int index = offset; index < Math.min(total, offset + pageSize); index++) {
            int slot = index - offset;
            int y = rowTop + (slot / columns) * rowHeight;
            if (modesOpen || categoriesOpen) {
                int width = (contentRight - contentX - (columns - 1) * 5) / columns;
                int x = contentX + (slot % columns) * (width + 5);
                if (modesOpen) modeButton(index == 0 ? null : MODES.get(index - 1), x, y, width);
                else categoryButton(index == 0 ? null : NorrirexLol.Category.values()[index - 1], x, y, width);
            } else if (editingActivity != null) profileRow(profileModules.get(index), y);
            else if (detail != null) settingRow(index, y);
            else moduleRow(matches.get(index), y);
        }
        // The favorites-specific empty text is used only in the favorites list with no query;
        // other list views and settings pages use their own text.
        if (total == 0) {
            String empty = ui(favoritesOnly && moduleList && query.isBlank() ? "favorites_empty"
                    : detail == null ? "empty_modules" : "empty_settings");
            label(contentX + 6, rowTop + 7, contentRight - contentX - 12, MUTED, () -> empty);
        }
        // Pager buttons appear only when entries overflow one page; each is disabled at its end of
        // the range.
        if (total > pageSize) {
            Action prev = button("prev", contentRight - 47, bottom - 25, 21, INPUT_HEIGHT,
                    "\u2039", ui("previous"), () -> move(-pageSize));
            Action next = button("next", contentRight - 23, bottom - 25, 21, INPUT_HEIGHT,
                    "\u203a", ui("next"), () -> move(pageSize));
            prev.field_22763 = offset > 0;
            next.field_22763 = offset < lastOffset();
        }
        // Focus order: an explicit "search" request in list views; then, with no request, the
        // previously focused text field if it is still a child; otherwise the requested id or the
        // previously focused button id.
        if ("search".equals(focusRequest) && detail == null && !categoriesOpen)
            method_25395(search);
        else if (focusRequest == null && focusedField != null && method_25396().contains(focusedField))
            method_25395(focusedField);
        else {
            String desired = focusRequest != null ? focusRequest : buttonId;
            // Focus returns only to an active button with the wanted id.
            if (desired != null) actions.stream()
                    .filter(candidate -> candidate.field_22763 && candidate.id.equals(desired))
                    .findFirst().ifPresent(this::method_25395);
        }
        // The request applies to one rebuild only.
        focusRequest = null;
    }

    /**
     * Rounds the overflow up to whole rows so the last page starts on a row boundary. With total
     * 13, pageSize 10 and 2 columns, the overflow of 3 becomes 4, and the last page shows entries
     * 4 to 12.
     */
    private int lastOffset() {
        int remaining = Math.max(0, total - pageSize);
        return (remaining + columns - 1) / columns * columns;
    }

    /**
     * Returns whether the offset changed, so key and scroll handlers can pass unused input to the
     * superclass.
     */
    private boolean move(int entries) {
        int next = Math.clamp(offset + entries, 0, lastOffset());
        if (offset == next) return false;
        offset = next;
        dirty = true;
        return true;
    }

    private void categoryButton(NorrirexLol.Category value, int x, int y, int w) {
        String name = categoryName(value);
        // A category shows as selected only when it is the active filter and neither favorites nor
        // a search overrides it.
        boolean selected = !favoritesOnly && category == value && query.isBlank();
        Action widget = button("cat/" + categoryId(value), x, y, w, INPUT_HEIGHT, name,
                selected ? ui("selected", name) : name, () -> chooseCategory(value));
        widget.selected = selected;
        widget.alignStart = true;
    }

    /**
     * Builds a mode cell: a select button plus a narrower profile button at the trailing end. The
     * smart entry (null) edits the IDLE profile and uses the "auto_idle" caption.
     */
    private void modeButton(AutoActivities.Activity mode, int x, int y, int width) {
        String name = activityName(mode);
        boolean selected = NorrirexLol.autoPilot().selectedMode() == mode;
        AutoActivities.Activity profile = mode == null ? AutoActivities.Activity.IDLE : mode;
        String editCaption = ui(mode == null ? "auto_idle" : "auto_edit");
        int editWidth = Math.max(35, field_22793.method_1727(editCaption) + 12);
        Action widget = button("mode/" + modeId(mode), x, y, width - editWidth - 3,
                INPUT_HEIGHT, name, selected ? ui("selected", name) : ui("auto_start_mode", name), () -> {
            // Selecting a mode needs Pro; otherwise the account screen opens.
            if (!NorrirexLol.hasPro()) {
                openAccount();
                return;
            }
            NorrirexLol.selectAutoMode(mode);
            dirty = true;
        });
        widget.method_47400(class_7919.method_47407(class_2561.method_43471(
                "kingerlol.auto.help." + modeId(mode))));
        widget.selected = selected;
        widget.alignStart = true;
        String editLabel = ui("auto_edit_profile", activityName(profile));
        button("profile/" + modeId(profile), x + width - editWidth, y, editWidth,
                INPUT_HEIGHT, editCaption, editLabel, () -> editProfile(profile))
                .method_47400(class_7919.method_47407(class_2561.method_43470(editLabel)));
    }

    /**
     * Builds one profile row: module name, an optional description, and a button that flips
     * whether the module is included in the activity. Changes need Pro.
     */
    private void profileRow(NorrirexLol.NorrirexModule module, int y) {
        boolean included = NorrirexLol.autoIncludes(editingActivity, module);
        String name = moduleName(module);
        String status = ui(included ? "auto_included" : "auto_excluded");
        // The width comes from the "excluded" caption alone, so the button keeps its width when
        // the status flips.
        int width = Math.clamp(field_22793.method_1727(ui("auto_excluded")) + 14, 62, 94);
        int buttonX = contentRight - width;
        // Centres the button in the row tile; rowHeight 31 gives an offset of (28 - 20) / 2 = 4.
        int buttonY = y + Math.max(0, (rowHeight - 3 - INPUT_HEIGHT) / 2);
        int textWidth = buttonX - contentX - 14;
        boolean showDescription = rowHeight >= 30;
        label(contentX + 7, showDescription ? y + 3 : buttonY + 6, textWidth, INK, () -> name);
        String description = ModuleDirectory.description(module.name, module.desc);
        if (showDescription) label(contentX + 7, y + 15, textWidth, MUTED, () -> description);
        Action include = button("include/" + module.name, buttonX, buttonY, width, INPUT_HEIGHT,
                status, ui("module_state", name, status), () -> {
                    if (!NorrirexLol.hasPro()) {
                        openAccount();
                        return;
                    }
                    NorrirexLol.setAutoIncluded(editingActivity, module,
                            !NorrirexLol.autoIncludes(editingActivity, module));
                    dirty = true;
                });
        include.selected = included;
        include.method_47400(class_7919.method_47407(
                class_2561.method_43470(moduleTooltip(module, description))));
    }

    /**
     * Checks run in order: locked without Pro, action module, auto-managed while off, off, then on
     * or paused depending on isRunning. The key drives captions, colours and tooltips.
     */
    private static String stateKey(NorrirexLol.NorrirexModule module) {
        if (!NorrirexLol.canUse(module)) return "pro_locked";
        if (module.isAction) return "run";
        if (!module.on && module.isAutoManaged()) return module.isRunning() ? "auto" : "auto_paused";
        if (!module.on) return "off";
        return module.isRunning() ? "on" : "paused";
    }

    private static String stateCaption(String key) {
        if ("pro_locked".equals(key)) return "Pro";
        // "paused" reads the "enabled_waiting" text; the shorter "paused" text is used only as a
        // fallback in Action's text drawing.
        return ui("paused".equals(key) ? "enabled_waiting" : key);
    }

    /**
     * Lays out a module row from both ends: star at the left, name from contentX + 28, then a
     * state switch and, when there is something to configure, a 59-wide settings button at the
     * right.
     */
    private void moduleRow(NorrirexLol.NorrirexModule module, int y) {
        int h = rowHeight - 3;
        boolean hasSettings = module instanceof AutoPilot || !module.settings.isEmpty()
                || !module.stringSettings.isEmpty();
        int settingsX = contentRight - 59;
        // The text gets only the width left of the controls so they never overlap it.
        int switchWidth = Math.max(42, Math.min(76, field_22793.method_1727(ui("auto_paused")) + 10));
        int switchX = (hasSettings ? settingsX - 4 : contentRight) - switchWidth;
        int nameX = contentX + 28;
        int textWidth = switchX - nameX - 4;
        // Rows with a tile height of at least 27 show name and summary on two lines; otherwise the
        // name is centred, so a tile height of 21 puts it at y + 6.
        int nameY = h >= 27 ? y + 3 : y + (h - 8) / 2;
        label(nameX, nameY, textWidth, INK, () -> moduleName(module));
        if (h >= 27) label(nameX, nameY + 12, textWidth, MUTED, () -> summary(module));
        int buttonY = y + Math.max(0, (h - INPUT_HEIGHT) / 2);
        boolean saved = NorrirexFavorites.contains(module.name);
        String favoriteAction = ui(saved ? "favorite_remove" : "favorite_add", moduleName(module));
        // The star toggles the favorite and saves config at once. In the favorites-only view the
        // row may disappear, so focus moves to the favorites filter button.
        Action star = button("favorite/" + module.name, contentX + 3, buttonY,
                INPUT_HEIGHT, INPUT_HEIGHT, saved ? "\u2605" : "\u2606", favoriteAction, () -> {
                    NorrirexFavorites.toggle(module.name);
                    NorrirexLol.Config.save();
                    focusRequest = favoritesOnly ? "favorites" : "favorite/" + module.name;
                    dirty = true;
                });
        star.selected = saved;
        star.method_47400(class_7919.method_47407(class_2561.method_43470(favoriteAction)));
        moduleToggle(module, switchX, buttonY, switchWidth);
        // AutoPilot always gets the button, which leads to its modes page; other modules get it
        // only when they have settings.
        if (hasSettings)
            button("settings/" + module.name, settingsX, buttonY, 59, INPUT_HEIGHT,
                    ui(module instanceof AutoPilot ? "auto_modes" : "settings"),
                    ui("module_settings", moduleName(module)), () -> showSettings(module));
    }

    /**
     * The toggle keeps the module and its state key so Action can refresh its caption and tooltip
     * each frame without a rebuild.
     */
    private void moduleToggle(NorrirexLol.NorrirexModule module, int x, int y, int width) {
        String key = stateKey(module);
        String state = stateCaption(key);
        Action toggle = button("toggle/" + module.name, x, y, width, INPUT_HEIGHT, state,
                ui("module_state", moduleName(module), state), () -> {
                    if (!NorrirexLol.canUse(module)) {
                        openAccount();
                        return;
                    }
                    module.toggle();
                    dirty = true;
                });
        toggle.module = module;
        toggle.status = key;
        toggle.updateModuleTooltip();
    }

    /**
     * Indices below settings.size() are numeric settings; the rest index stringSettings after
     * subtracting that size.
     */
    private void settingRow(int index, int y) {
        int buttonY = y + Math.max(0, (rowHeight - 3 - INPUT_HEIGHT) / 2);
        if (index < detail.settings.size()) {
            NorrirexLol.Setting s = detail.settings.get(index);
            String name = settingName(s.name);
            // The plus button is 24 from the right edge, minus 78 further left, and the gold value
            // label fills the gap between them.
            int plusX = contentRight - 24;
            int minusX = plusX - 78;
            label(contentX + 7, buttonY + 6, minusX - contentX - 12, INK, () -> name);
            label(minusX + 25, buttonY + 6, plusX - minusX - 26, GOLD, s::getDisplayValue);
            Action minus = button("minus/" + s.name, minusX, buttonY, 21, INPUT_HEIGHT,
                    "\u2212", ui("decrease", name, s.getDisplayValue()), () -> {
                        // Both steppers need the module to be usable, and each change is saved to
                        // config at once.
                        if (!NorrirexLol.canUse(detail)) {
                            openAccount();
                            return;
                        }
                        s.sub();
                        NorrirexLol.Config.save();
                        dirty = true;
                    });
            Action plus = button("plus/" + s.name, plusX, buttonY, 21, INPUT_HEIGHT,
                    "+", ui("increase", name, s.getDisplayValue()), () -> {
                        if (!NorrirexLol.canUse(detail)) {
                            openAccount();
                            return;
                        }
                        s.add();
                        NorrirexLol.Config.save();
                        dirty = true;
                    });
            // Each stepper is disabled once the value reaches its bound.
            minus.field_22763 = s.value > s.min;
            plus.field_22763 = s.value < s.max;
        } else {
            NorrirexLol.StringSetting s = detail.stringSettings.get(index - detail.settings.size());
            String name = settingName(s.name);
            // Editors start a third of the content width in, but at most 110 pixels, leaving that
            // space for the name.
            int fieldX = contentX + Math.min(110, (contentRight - contentX) / 3);
            label(contentX + 7, buttonY + 6, fieldX - contentX - 12, INK, () -> name);
            int fieldWidth = Math.max(1, contentRight - fieldX - 3);
            // The editor is built once per setting while this page is open. Its callback writes to
            // the setting and saves only while the module is usable.
            class_342 field = editors.computeIfAbsent(s, setting -> {
                class_342 widget = new class_342(field_22793, fieldX, buttonY, fieldWidth,
                        INPUT_HEIGHT, class_2561.method_43470(name));
                widget.method_1880(Math.max(512, setting.value.length()));
                widget.method_1852(setting.value);
                widget.method_1863(value -> {
                    if (!NorrirexLol.canUse(detail)) return;
                    setting.value = value;
                    NorrirexLol.Config.save();
                });
                return widget;
            });
            // The flag and tooltip follow NorrirexLol.canUse(detail) on every rebuild, because the
            // reused editor outlives Pro changes.
            field.method_1888(NorrirexLol.canUse(detail));
            if (!NorrirexLol.canUse(detail)) field.method_47400(class_7919.method_47407(
                    class_2561.method_43471("kingerlol.pro.required")));
            else field.method_47400(null);
            // Repositioned and re-added on every rebuild, since the row position depends on the
            // current offset.
            field.method_55444(fieldWidth, INPUT_HEIGHT, fieldX, buttonY);
            method_37063(field);
        }
    }

    private record Label(int x, int y, int width, int color, Supplier<String> text) {}
    /**
     * Negative widths become 0, which fit turns into an empty string.
     */
    private void label(int x, int y, int w, int color, Supplier<String> text) {
        labels.add(new Label(x, y, Math.max(0, w), color, text));
    }

    /**
     * Registers the Action for id-based focus lookup and returns it so callers can set flags and
     * tooltips.
     */
    private Action button(String id, int x, int y, int w, int h, String caption, String accessibleName, Runnable press) {
        Action result = new Action(id, x, y, w, h, caption, accessibleName, press); actions.add(result);
        return method_37063(result);
    }

    /**
     * Custom-drawn button. id is used for focus restore, caption is the drawn text, and the name
     * passed to the superclass is the accessible message.
     */
    private final class Action extends class_4185 {
        final String id; String caption; boolean selected; boolean alignStart; String status; NorrirexLol.NorrirexModule module;
        Action(String id, int x, int y, int w, int h, String caption, String name, Runnable press) {
            super(x, y, w, h, class_2561.method_43470(name), widget -> press.run(), field_40754);
            this.id = id; this.caption = caption;
        }
        private void updateModuleTooltip() {
            // The tooltip starts from the module summary and adds help lines for locked, waiting,
            // and excluded auto-managed states.
            String message = summary(module);
            if ("pro_locked".equals(status))
                message += "\n" + class_2561.method_43471("kingerlol.pro.required").getString();
            if ("paused".equals(status)) message += "\n" + ui("manual_wait_help");
            if ("auto_paused".equals(status)) message += "\n" + ui("auto_wait_help");
            if (module.isAutoManaged() && !module.on) message += "\n" + ui("auto_exclude");
            method_47400(class_7919.method_47407(class_2561.method_43470(moduleTooltip(module, message))));
        }
        @Override protected void method_75752(class_332 context, int mouseX, int mouseY, float delta) {
            int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
            // State toggles compare the module's current key with the one they were built with,
            // and update caption, message and tooltip when it changed.
            if (module != null) {
                String current = stateKey(module);
                if (!current.equals(status)) {
                    status = current;
                    caption = stateCaption(current);
                    method_25355(class_2561.method_43470(ui("module_state",
                            moduleName(module), caption)));
                    updateModuleTooltip();
                }
            }
            boolean hovered = field_22763 && method_49606();
            // Border priority: focus, then hover on an active button, then selected, then the
            // plain edge.
            int border = method_25370() ? GOLD : hovered ? MUTED : selected ? GOLD : EDGE;
            boolean autoActive = "auto".equals(status), paused = "paused".equals(status)
                    || "auto_paused".equals(status);
            // Fill priority: auto-running, on, selected or paused, hovered, then the header
            // colour.
            int fill = autoActive ? -14665401 : "on".equals(status) ? -14271180
                    : selected || paused ? SELECTED : hovered ? -13157306 : HEADER;
            context.method_25294(x, y, x + w, y + h, border);
            context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, fill);
            // Selected buttons get an accent stripe on their leading edge.
            if (selected) {
                // The accent stripe sits on the right edge for right-to-left languages.
                int stripeX = rtl ? x + w - 3 : x + 1;
                context.method_25294(stripeX, y + 1, stripeX + 2, y + h - 1, GOLD);
            }
            this.method_75793(context.method_75787(this, class_332.class_12228.field_63850));
        }
        @Override protected void method_75793(class_12225 drawer) {
            int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
            // Start-aligned captions keep 6 pixels of padding on each side; centred ones keep 3.
            int available = w - (alignStart ? 12 : 6);
            String display = caption;
            // Paused captions that do not fit fall back to the shorter "paused" text before being
            // clipped with an ellipsis.
            if (field_22793.method_1727(display) > available && ("paused".equals(status)
                    || "auto_paused".equals(status))) display = ui("paused");
            String clipped = fit(display, available);
            int textWidth = field_22793.method_1727(clipped);
            int tx = x + (w - textWidth) / 2;
            if (alignStart) tx = rtl ? x + w - textWidth - 6 : x + 6;
            // Disabled buttons take the muted text colour before any state colour.
            int color = !field_22763 ? -6709334 : "auto".equals(status) ? -5776655
                    : "on".equals(status) ? ACTIVE : selected || "paused".equals(status)
                    || "auto_paused".equals(status) ? GOLD : INK;
            drawer.method_75763(tx, y + (h - 8) / 2,
                    class_2561.method_43470(clipped).method_27694(s -> s.method_36139(color & 0xFFFFFF)));
        }
    }

    private void drawLabel(class_332 context, String value, int x, int y, int width, int color) {
        String clipped = fit(value, width);
        // In right-to-left mode the clipped text is aligned to the right end of its width.
        int textX = rtl ? x + width - field_22793.method_1727(clipped) : x;
        context.method_51439(field_22793, class_2561.method_43470(clipped), textX, y, color, false);
    }

    /**
     * Returns the text unchanged if it fits. Otherwise it trims to the width minus an ellipsis and
     * appends one; if the width is no wider than the ellipsis, it trims without one.
     */
    private String fit(String value, int w) {
        if (w <= 0) return "";
        if (field_22793.method_1727(value) <= w) return value;
        int dots = field_22793.method_1727("\u2026");
        return w <= dots ? field_22793.method_27523(value, w)
                : field_22793.method_27523(value, w - dots) + "\u2026";
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Pending changes or a Pro change rebuild the widgets before anything is drawn.
        if (dirty || previouslyPro != NorrirexLol.hasPro()) rebuild();
        context.method_25294(0, 0, field_22789, field_22790, -2012673265);
        context.method_25294(left + 3, top + 3, right + 3, bottom + 3, 0x70000000);
        context.method_25294(left, top, right, bottom, EDGE);
        context.method_25294(left + 1, top + 1, right - 1, bottom - 1, CANVAS);
        context.method_25294(left + 1, top + 1, right - 1, top + 35, HEADER);
        context.method_25294(left + 1, top + 34, right - 1, top + 35, EDGE);
        context.method_25294(left + 10, top + 11, left + 13, top + 25, GOLD);
        context.method_51439(this.field_22793, class_2561.method_43470("NORRIREX").method_27692(class_124.field_1067), left + 19, top + 14, INK, false);
        if (wide) {
            context.method_25294(contentX - 9, top + 35, contentX - 8, bottom - 1, EDGE);
            drawLabel(context, ui("categories"), left + 12, top + 46, 92, MUTED);
        }
        // One tile per row of the list, settings and profile views; the mode and category grids
        // rely on their button fills instead.
        for (int index = offset; index < Math.min(total, offset + pageSize); index += columns) {
            int y = rowTop + ((index - offset) / columns) * rowHeight;
            if (!categoriesOpen && (!(detail instanceof AutoPilot) || editingActivity != null))
                context.method_25294(contentX, y, contentRight, y + rowHeight - 3, TILE);
        }
        context.method_25294(contentX, bottom - 29, contentRight, bottom - 28, EDGE);
        // Offset 9, pageSize 9 and total 25 give "10–18 / 25".
        String range = total == 0 ? "0" : offset + 1 + "\u2013"
                + Math.min(total, offset + pageSize) + " / " + total;
        String footer = ui(editingActivity != null ? "modules" : detail instanceof AutoPilot ? "auto_modes"
                : detail != null ? "settings" : categoriesOpen ? "categories" : "modules");
        // The footer text narrows by 55 when the pager buttons occupy the right end.
        int footerWidth = contentRight - contentX - (total > pageSize ? 55 : 2);
        drawLabel(context, ui("page_range", footer, range), contentX + 1, bottom - 19, footerWidth, MUTED);
        for (Label line : labels)
            drawLabel(context, line.text().get(), line.x(), line.y(), line.width(), line.color());
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        // Input handlers rebuild first so that events reach current widgets, not stale ones.
        if (dirty) rebuild(); return super.method_25402(click, doubled);
    }
    @Override public boolean method_25400(class_11905 input) {
        if (dirty) rebuild(); return super.method_25400(input);
    }

    @Override public boolean method_25404(class_11908 input) {
        if (dirty) rebuild();
        // Ctrl+F
        if (input.method_74240() && input.comp_4795() == GLFW.GLFW_KEY_F) {
            // From a nested view, the shortcut first returns to the module list and rebuilds at
            // once, so the search widget is a child before it is focused.
            if (detail != null || categoriesOpen) {
                navigate(() -> {
                    detail = null; editingActivity = null; categoriesOpen = false; offset = 0;
                }, "search");
                rebuild();
            }
            method_25395(search);
            return true;
        }
        // When input.method_74231() holds in a nested view, the key acts like Back instead of
        // reaching the superclass.
        if (input.method_74231() && (detail != null || categoriesOpen)) {
            back();
            return true;
        }
        // Page Down
        if (input.comp_4795() == GLFW.GLFW_KEY_PAGE_DOWN)
            return move(pageSize) || super.method_25404(input);
        // Page Up
        if (input.comp_4795() == GLFW.GLFW_KEY_PAGE_UP)
            return move(-pageSize) || super.method_25404(input);
        return super.method_25404(input);
    }

    /**
     * Scrolling applies only inside the row area above the footer. Each notch rounds up to whole
     * rows, and positive vertical values move up: 1.0 with 2 columns moves the offset by -2.
     */
    @Override public boolean method_25401(double x, double y, double horizontal, double vertical) {
        if (dirty) rebuild();
        if (x >= contentX && x < contentRight && y >= rowTop && y < bottom - 29 && vertical != 0.0) {
            int rows = Math.max(1, (int) Math.ceil(Math.abs(vertical)));
            if (move(vertical > 0.0 ? -rows * columns : rows * columns)) return true;
        }
        return super.method_25401(x, y, horizontal, vertical);
    }

    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}
    @Override public boolean method_25421() { return false; }
    /**
     * The title follows the current view; a search shows "Norrirex · " plus the results label and
     * the query.
     */
    @Override public class_2561 method_25435() {
        if (editingActivity != null)
            return class_2561.method_43470(ui("auto_profile", activityName(editingActivity)));
        if (detail != null) return class_2561.method_43470(ui("module_settings", moduleName(detail)));
        return class_2561.method_43470("Norrirex \u00b7 " + (categoriesOpen ? ui("categories")
                : favoritesOnly ? ui("favorites")
                : query.isBlank() ? categoryName(category) : ui("results") + " \u00b7 " + query));
    }
}
