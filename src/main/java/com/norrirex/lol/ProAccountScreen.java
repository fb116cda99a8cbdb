package com.norrirex.lol;

import java.net.URI;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_11908;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_7919;

/** Account screen for viewing the Pro plan, redeeming codes and opening the admin pages. */
public final class ProAccountScreen extends class_437 {
    enum Tab { PLAN, REDEEM, ADMIN }
    private static final List<String> PLANS = List.of("pro_7d", "pro_30d", "lol_pro");
    private static final int PANEL = 0xFF191C22;
    private static final int HEADER = 0xFF22262D;
    private static final int EDGE = 0xFF434B56;
    private static final int INK = 0xFFF3F1E9;
    private static final int MUTED = 0xFFB6BDC8;
    private static final int GOLD = 0xFFF3C16F;
    private static final int OK = 0xFF9AE2B6;
    private static final int ERROR = 0xFFFFA596;

    private final class_437 parent;
    private final Map<String, class_4185> actions = new LinkedHashMap<>();
    private Tab tab;
    private String choice = "lol_pro";
    private class_342 entry;
    private class_2561 feedback;
    private boolean error;
    private boolean removeArmed;
    private boolean rtl;
    private int left;
    private int right;
    private int top;
    private int bottom;
    private int inner;
    private int body;

    private ProAccountScreen(class_437 parent, Tab tab) {
        super(tr("title"));
        this.parent = parent;
        this.tab = tab;
    }

    static void open(class_310 mc, class_437 parent, boolean admin) {
        if (mc == null) return;
        // Refreshes access before the screen is built, so the plan status shown is current.
        NorrirexLol.refreshAccess(mc);
        mc.method_1507(new ProAccountScreen(parent, admin ? Tab.ADMIN : Tab.PLAN));
    }

    private static class_2561 tr(String key, Object... args) {
        return class_2561.method_43469("kingerlol.pro." + key, args);
    }

    /**
     * Null when there is no client or session. Actions that need an identity are then disabled or
     * report no_identity.
     */
    private UUID uuid() {
        return this.field_22787 != null && this.field_22787.method_1548() != null
                ? this.field_22787.method_1548().method_44717() : null;
    }

    /**
     * The panel is at most 470x226 and keeps 3 px on each side of small windows. inner drops the 8
     * px padding on both sides. body starts below the header and tab row.
     */
    protected void method_25426() {
        int w = Math.min(470, this.field_22789 - 6);
        int h = Math.min(226, this.field_22790 - 6);
        this.left = (this.field_22789 - w) / 2;
        this.right = this.left + w;
        this.top = (this.field_22790 - h) / 2;
        this.bottom = this.top + h;
        this.inner = w - 16;
        this.body = this.top + 55;
        this.rtl = class_2477.method_10517().method_29428();
        populate();
    }

    /**
     * Mirrors offsets in right-to-left languages. With left=0, right=470, offset 0 and w=100, LTR
     * gives 8 and RTL gives 470-8-0-100=362.
     */
    private int x(int offset, int w) {
        return rtl ? right - 8 - offset - w : left + 8 + offset;
    }

    /**
     * Widgets are stored by id so that later code can focus, enable or underline them. Reusing an
     * id replaces the earlier widget.
     */
    private class_4185 button(String id, int offset, int y, int w, class_2561 label, Runnable action) {
        class_4185 widget = class_4185.method_46430(label, it -> action.run())
                .method_46434(x(offset, w), y, w, 18).method_46431();
        actions.put(id, widget);
        return method_37063(widget);
    }

    /**
     * Rebuilds every widget. The text field is kept in a field, so typed text survives, and it
     * regains focus if it had it.
     */
    private void populate() {
        boolean wasEditing = entry != null && method_25399() == entry;
        method_25395(null);
        method_37067();
        actions.clear();
        button("back", inner - 43, top + 5, 43, tr("back"), this::method_25419);
        // Three buttons with two 3 px gaps. With inner=454, w=149, and 3*149+6 fits in 454.
        int w = (inner - 6) / 3;
        Tab[] tabs = Tab.values();
        for (int i = 0; i < tabs.length; i++) {
            Tab selected = tabs[i];
            String key = selected.name().toLowerCase(Locale.ROOT);
            button(key, i * (w + 3), top + 29, w, tr("tab." + key), () -> {
                // Clicking the current tab does nothing. Switching tabs clears feedback and
                // disarms removal.
                if (selected == tab) return;
                tab = selected; feedback = null; removeArmed = false; populate();
                // populate replaced the buttons, so focus is set on the new button found by its
                // id.
                method_25395(actions.get(key));
            });
        }
        if (tab == Tab.PLAN) {
            int half = (inner - 4) / 2;
            button("copy_uuid", 0, body + 52, half, tr("copy_uuid"), this::copyUuid).field_22763 = uuid() != null;
            button("use", half + 4, body + 52, half, tr("tab.redeem"), () -> { tab = Tab.REDEEM; feedback = null; removeArmed = false; populate(); method_25395(entry); });
            if (uuid() != null && ProLicense.unlocked(uuid())) {
                button("remove", 0, body + 76, inner, tr(removeArmed ? "confirm_remove" : "remove"), this::remove)
                        .method_47400(class_7919.method_47407(tr("remove_help")));
            }
        } else if (tab == Tab.REDEEM) {
            planChoices(body);
            button("site", 0, body + 23, inner, tr("site_redeem"), () -> openSite(ProLinks.redeem(uuid(), choice, ""))).field_22763 = uuid() != null;
            if (entry == null) {
                entry = new class_342(this.field_22793, 0, 0, inner, 18, tr("input"));
                // Matches the 4096-character limit in paste().
                entry.method_1880(4096);
                entry.method_47404(tr("input"));
                // Created once. The listener looks up "activate" on each change because every
                // populate replaces that button, and it may not exist yet.
                entry.method_1863(s -> { class_4185 submit = actions.get("activate"); if (submit != null) submit.field_22763 = uuid() != null && !s.isBlank(); feedback = null; });
            }
            // Repositioned on each populate because the size and text direction may have changed.
            entry.method_55444(inner, 18, x(0, inner), body + 47);
            method_37063(entry);
            int half = (inner - 4) / 2;
            button("clipboard", 0, body + 70, half, tr("paste"), this::paste).field_22763 = uuid() != null;
            button("activate", half + 4, body + 70, half, tr("continue"), this::accept).field_22763 = uuid() != null && !entry.method_1882().isBlank();
            if (wasEditing) method_25395(entry);
        } else {
            planChoices(body + 40);
            int half = (inner - 4) / 2;
            button("admin_issue", 0, body + 65, half, tr("admin_issue"), () -> openSite(ProLinks.admin(true, choice)));
            button("admin_site", half + 4, body + 65, half, tr("admin_codes"), () -> openSite(ProLinks.admin(false, choice)));
        }
    }

    private void planChoices(int y) {
        int part = (inner - 6) / 3;
        for (int i = 0; i < PLANS.size(); i++) {
            String plan = PLANS.get(i);
            button(plan, i * (part + 3), y, part, tr(plan), () -> { choice = plan; feedback = null; populate(); method_25395(actions.get(plan)); })
                    .method_47400(class_7919.method_47407(tr("choose_plan", tr(plan))));
        }
    }

    private void notice(String key, boolean failed) {
        feedback = tr(key); error = failed;
    }

    private void copyUuid() {
        UUID id = uuid();
        if (id == null) { notice("no_identity", true); return; }
        this.field_22787.field_1774.method_1455(id.toString());
        notice("uuid_copied", false);
    }

    private void paste() {
        String clipboard = this.field_22787.field_1774.method_1460();
        if (clipboard == null || clipboard.isBlank() || clipboard.length() > 4096) {
            notice("invalid", true);
            return;
        }
        entry.method_1852(clipboard.strip());
        method_25395(entry);
    }

    private void accept() {
        UUID id = uuid();
        if (id == null) { notice("no_identity", true); return; }
        String text = entry.method_1882().strip();
        // Text starting with "KLP1." is activated locally. Otherwise a non-empty normalized coupon
        // opens the redeem site with it, and anything else is reported invalid.
        if (text.startsWith("KLP1.")) {
            if (!ProLicense.activate(id, text)) { notice("receipt_failed", true); return; }
            NorrirexLol.refreshAccess(this.field_22787);
            entry.method_1852("");
            tab = Tab.PLAN;
            notice("activated", false);
            populate();
        } else if (!ProLinks.normalizeCoupon(text).isEmpty()) {
            openSite(ProLinks.redeem(id, choice, text));
        } else {
            notice("invalid", true);
        }
    }

    private void openSite(URI uri) {
        if (uri == null) { notice("site_missing", true); return; }
        class_407.method_61034(this, uri, false);
    }

    private void remove() {
        UUID id = uuid();
        if (id == null) { notice("no_identity", true); return; }
        // Removal takes two clicks. The first only arms it and relabels the button; the second
        // deletes.
        if (!removeArmed) {
            removeArmed = true; notice("remove_help", false); populate(); method_25395(actions.get("remove")); return;
        }
        // If storage fails, the license state and the armed flag stay as they were.
        try { ProLicense.remove(id); }
        catch (IllegalStateException ex) { notice("storage_failed", true); return; }
        NorrirexLol.refreshAccess(this.field_22787);
        removeArmed = false; notice("removed", false); populate();
    }

    /**
     * Left empty because method_25394 fills the whole screen itself.
     */
    @Override public void method_25420(class_332 ctx, int mx, int my, float delta) {}
    @Override public boolean method_25421() { return false; }

    @Override public boolean method_25404(class_11908 input) {
        // Either of these key codes in the focused field submits, but only when "activate" is
        // enabled. The key is consumed either way.
        if (tab == Tab.REDEEM && method_25399() == entry && (input.comp_4795() == 257 || input.comp_4795() == 335)) {
            if (actions.get("activate").field_22763) accept();
            return true;
        }
        return super.method_25404(input);
    }

    /**
     * Wraps to span and draws at most maxLines, 10 px apart. In RTL each line is right-aligned
     * within span.
     */
    private void lines(class_332 ctx, class_2561 message, int offset, int y, int span, int maxLines, int color) {
        List<class_5481> lines = this.field_22793.method_1728(message, span);
        for (int i = 0; i < Math.min(maxLines, lines.size()); i++) {
            class_5481 line = lines.get(i);
            ctx.method_51430(this.field_22793, line, x(offset, span) + (rtl ? span - this.field_22793.method_30880(line) : 0), y + i * 10, color, false);
        }
    }

    /**
     * Draws a 2 px bar just under the button with this id, if it exists.
     */
    private void mark(class_332 ctx, String id, int color) {
        class_4185 w = actions.get(id);
        if (w != null) ctx.method_25294(w.method_46426(), w.method_46427() + w.method_25364(), w.method_55442(), w.method_55443() + 2, color);
    }

    private class_2561 status() {
        UUID id = uuid();
        if (id == null) return tr("no_identity");
        String plan = ProLicense.plan(id);
        if ("lol_pro".equals(plan)) return tr("lifetime");
        if ("pro_7d".equals(plan) || "pro_30d".equals(plan)) {
            // Clamped at 0, and days round up. 1 s shows 1 day; 90000 s gives (90000+86399)/86400
            // = 2.
            long seconds = Math.max(0, ProLicense.expiresAt(id) - Instant.now().getEpochSecond());
            if (seconds > 0) return tr("remaining", tr(plan), (seconds + 86_399) / 86_400);
        }
        // Unknown plans and expired timed plans both show as free.
        return tr("free");
    }

    @Override public void method_25394(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x9C090B0F);
        ctx.method_25294(left, top, right, bottom, EDGE);
        ctx.method_25294(left + 1, top + 1, right - 1, bottom - 1, PANEL);
        ctx.method_25294(left + 1, top + 1, right - 1, top + 25, HEADER);
        lines(ctx, tr("title"), 0, top + 10, inner - 48, 1, GOLD);
        // The panel is drawn before the widgets and the tab marks after, so both stay visible.
        super.method_25394(ctx, mx, my, delta);
        mark(ctx, tab.name().toLowerCase(Locale.ROOT), GOLD);
        if (tab == Tab.PLAN) {
            lines(ctx, status(), 0, body + 1, inner, 2, INK);
            UUID id = uuid();
            if (id != null) {
                lines(ctx, tr("uuid"), 0, body + 24, inner, 1, MUTED);
                lines(ctx, class_2561.method_43470(id.toString()), 0, body + 36, inner, 1, INK);
            }
        } else if (tab == Tab.REDEEM) {
            mark(ctx, choice, GOLD);
        } else {
            lines(ctx, tr("admin_title"), 0, body + 2, inner, 1, INK);
            lines(ctx, tr("admin_help"), 0, body + 15, inner, 2, MUTED);
            mark(ctx, choice, GOLD);
        }
        // Feedback replaces the redeem help text and is colored by the error flag.
        class_2561 footer = feedback != null ? feedback : tab == Tab.REDEEM ? tr("redeem_help") : null;
        if (footer != null) lines(ctx, footer, 0, bottom - 23, inner, 2, feedback != null ? (error ? ERROR : OK) : MUTED);
    }

    @Override public class_2561 method_25435() {
        class_2561 summary = tab == Tab.PLAN ? status() : tr(tab == Tab.REDEEM ? "redeem_help" : "admin_help");
        class_5250 result = tr("title").method_27661().method_27693(". ").method_10852(summary);
        if (feedback != null) result.method_27693(". ").method_10852(feedback);
        return result;
    }

    /**
     * Returns to the parent screen instead of closing to the game.
     */
    @Override public void method_25419() {
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }
}
