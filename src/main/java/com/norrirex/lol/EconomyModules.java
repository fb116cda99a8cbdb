/*
 * Builds the economy automation modules and the per-tick guard they use to send server commands
 * without repeats. register adds a counter that rises at the start of every client tick, a
 * slot-restore hook for the lava gatherer at the end of each tick and a block-use listener, then
 * hands the four modules to the caller's list. The timed modules and the auction sniper send
 * commands through sendOnce and only start when idleForCommand finds no open screen, an empty
 * cursor and neither the lava gatherer nor the sniper mid-task. The sniper is a three-stage state
 * machine: search, click the cheapest affordable listing, then recheck that listing on the
 * confirmation screen before clicking the buy slot.
 */
package com.norrirex.lol;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_746;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

final class EconomyModules {
    private EconomyModules() {}
    /**
     * Held in static fields so the static query helpers and idleForCommand can read their state
     * without a module reference.
     */
    private static final LavaGatherer LAVA = new LavaGatherer();
    private static final AHSniper AUCTION = new AHSniper();
    /**
     * Raised once per tick by the start-of-tick listener; only whether two readings are equal
     * matters, so it serves as the tick key for CommandsThisTick.
     */
    private static int commandTick;
    private static final CommandsThisTick commands = new CommandsThisTick();

    /** Remembers which commands one player already sent during the current tick. */
    static final class CommandsThisTick {
        private WeakReference<Object> sender = new WeakReference<>(null);
        private int tick;
        private final Set<String> sent = new HashSet<>();

        /**
         * Resets the remembered set whenever the player object or the tick differs, then reports
         * whether this command is new. Example: at tick 7, "sellall" twice returns true then
         * false; at tick 8 it returns true again. Players are compared by identity; once the weak
         * reference is cleared, get() returns null and differs from any live player, forcing a
         * reset.
         */
        boolean first(Object player, int age, String command) {
            if (sender.get() != player || age != tick) {
                if (sender.get() != player) sender = new WeakReference<>(player);
                tick = age;
                sent.clear();
            }
            return sent.add(command);
        }
    }

    /**
     * Returns false without sending when the same text already went out this tick, so callers can
     * treat false as "not sent".
     */
    static boolean sendOnce(class_746 p, String command) {
        if (!commands.first(p, commandTick, command)) return false;
        p.field_3944.method_45730(command);
        return true;
    }

    /**
     * True only with no screen open, the player's own inventory handler active, an empty cursor,
     * the player alive and not a spectator, and neither the lava gatherer nor the sniper busy.
     */
    private static boolean idleForCommand(class_310 mc, class_746 p) { return mc.field_1755 == null && p.field_7512 == p.field_7498 && p.field_7498.method_34255().method_7960() && mc.method_1569() && p.method_5805() && !p.method_7325() && !lavaBusy() && AUCTION.stage == AHSniper.Stage.IDLE; }
    static boolean lavaBusy() { return LAVA.isBusy(); }
    static boolean lavaControlsSlot(int s) { return LAVA.controlsSlot(s); }
    static boolean expectsLavaScreen(class_310 mc, class_746 p) { return LAVA.expectsScreen(mc, p); }
    static boolean expectsAuctionScreen(class_310 mc, class_746 p) { return AUCTION.expectsScreen(mc, p); }
    /**
     * Chooses the sniper for auction screens and the lava gatherer otherwise, then asks the main
     * class whether the activity's profile includes it.
     */
    static boolean profileOwnsScreen(AutoActivities.Activity activity, boolean auctionScreen) {
        return NorrirexLol.autoIncludes(activity, auctionScreen ? AUCTION : LAVA);
    }

    static void register(List<NorrirexLol.NorrirexModule> out) {
        ClientTickEvents.START_CLIENT_TICK.register(client -> commandTick++);
        ClientTickEvents.END_CLIENT_TICK.register(LAVA::finishSlotRestore);
        // Reacts only to the local player in the current world and returns the same fixed result
        // whatever it did.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (player instanceof class_746 local) {
                class_310 mc = class_310.method_1551();
                if (local == mc.field_1724 && world == mc.field_1687) LAVA.manualBlockUse(mc, local);
            }
            return class_1269.field_5811;
        });
        out.add(LAVA);
        out.add(AUCTION);
        out.add(new AutoSell());
        out.add(new AutoCommand());
    }

    private static final class AutoSell extends NorrirexLol.NorrirexModule {
        private int timer;
        AutoSell() { super("Auto Sell", "Run /sellall at the selected interval (ticks)", NorrirexLol.Category.DONUT); addSetting(new NorrirexLol.Setting("Interval", 100, 20, 500, 10)); }
        @Override public void onDisable() { timer = 0; }
        /**
         * The timer advances only on idle ticks and is left as is otherwise; with Interval 100,
         * sellall goes out after 100 idle ticks and the count starts over.
         */
        @Override public void onTick(class_310 mc, class_746 p) { if (!idleForCommand(mc, p) || ++timer < (int)settings.get(0).value) return; timer = 0; sendOnce(p, "sellall"); }
    }

    static final class AutoCommand extends NorrirexLol.NorrirexModule {
        private int timer;

        /**
         * Rejects null or any control character before stripping, so a trailing newline rejects
         * the whole setting. It strips, drops one leading slash and strips again: " / ah sell "
         * gives "ah sell". Empty results or results longer than 256 characters give null.
         */
        static String scheduledCommand(String setting) {
            if (setting == null || setting.chars().anyMatch(Character::isISOControl)) return null;
            String command = setting.strip();
            if (command.startsWith("/")) command = command.substring(1).strip();
            return !command.isEmpty() && command.length() <= 256 ? command : null;
        }

        AutoCommand() {
            super("Auto Command", "Run your command at the selected interval (seconds)",
                    NorrirexLol.Category.MISC);
            addSetting(new NorrirexLol.Setting("Interval", 30, 5, 300, 5));
            addStringSetting(new NorrirexLol.StringSetting("Command", "/ah sell"));
        }
        @Override public void onDisable() { timer = 0; }
        @Override public void onTick(class_310 mc, class_746 player) {
            // Interval is in seconds and is multiplied by 20 ticks, so 30 means 600 idle ticks.
            if (!idleForCommand(mc, player) || ++timer < settings.get(0).value * 20) return;
            // Reset before validating, so an invalid command waits a full interval instead of
            // being checked again on every tick.
            timer = 0;
            String command = scheduledCommand(stringSettings.getFirst().value);
            if (command != null) sendOnce(player, command);
        }
    }

    /** Searches the auction house and buys the cheapest matching listing after
     * verifying it again on the confirmation screen. */
    private static final class AHSniper extends NorrirexLol.NorrirexModule {
        private enum Stage { IDLE, SEARCH, CONFIRM }
        /**
         * Matched against the lowercased plain title; "auction house - page 2" matches, while
         * "auction house shop" does not.
         */
        private static final Pattern LIST_TITLE = Pattern.compile("(?:auction house|auctions?|ah|search results?|auction search)(?:$|\\s*[-:»(\\[].*)", Pattern.CASE_INSENSITIVE);
        private static final Pattern CONFIRM_TITLE = Pattern.compile("(?:confirm(?:ation)?(?: (?:purchase|buy|transaction))?|purchase confirmation|buy item)[ !?]*", Pattern.CASE_INSENSITIVE);
        private static final Pattern CONFIRM_BUTTON = Pattern.compile("(?:confirm(?: purchase)?|buy(?: now| item)?|purchase)[ !]*", Pattern.CASE_INSENSITIVE);
        /**
         * Both attribute patterns capture the text after the colon and must match a whole lore
         * fragment.
         */
        private static final Pattern SELLER = Pattern.compile("(?i)^(?:seller|listed by|sold by)\\s*:\\s*(.+)$");
        private static final Pattern LISTING_ID = Pattern.compile("(?i)^(?:listing id|auction id)\\s*:\\s*(.+)$");
        private Stage stage = Stage.IDLE;
        /**
         * debounce counts ticks before the next search may start, timeout counts ticks left for
         * the current stage and settle counts ticks the listing screen has been seen.
         */
        private int debounce, timeout, settle;
        private class_1707 listings;
        private Offer selected;
        private class_1792 searchItem;
        private String invalidItem;

        AHSniper() {
            super("AH Sniper", "Buy verified Elytra or Mace listings from compatible auction menus", NorrirexLol.Category.SKYBLOCK);
            addSetting(new NorrirexLol.Setting("Max Price", 50000, 1000, 10_000_000, 1000));
            addSetting(new NorrirexLol.Setting("Scan Interval", 5, 2, 30, 1));
            addSetting(new NorrirexLol.Setting("Confirm Slot", 11, 0, 53, 1));
            addStringSetting(new NorrirexLol.StringSetting("Target Item", "elytra"));
        }
        @Override public void onDisable() { clear(); debounce = 0; }
        /**
         * Applies the scan-interval wait after every stop or failure; a setting of 5 gives 100
         * ticks. onDisable zeroes it afterwards, so turning the module back on searches right
         * away.
         */
        private void clear() { stage = Stage.IDLE; listings = null; selected = null; searchItem = null; timeout = settle = 0; debounce = (int)settings.get(1).value * 20; }

        private static List<String> lore(class_1799 s) {
            class_9290 c = s.method_58694(class_9334.field_49632); return c == null ? List.of() : c.comp_2400().stream().map(class_2561::getString).toList();
        }
        /**
         * Splits each plain lore line on "|" or "•" and matches each stripped piece. It returns
         * null when nothing matches, and "" when a match is blank or two matches disagree:
         * "Seller: abc | Seller: xyz" yields "".
         */
        private static String attribute(List<String> lore, Pattern pattern) {
            String found = null;
            for (String line : lore) for (String part : AuctionPrice.plain(line).split("[|•]")) { Matcher m = pattern.matcher(part.strip()); if (m.matches()) { String value = m.group(1).strip(); if (value.isEmpty() || found != null && !found.equals(value)) return ""; found = value; } }
            return found;
        }

        private record Offer(int slot, class_1799 item, BigDecimal price, String seller, String id, List<String> details) {
            static Offer from(class_1735 slot, class_1792 target) {
                // Returns null for another item type, a missing price, neither seller nor id, or
                // conflicting attribute values. The lore component is removed from clean so the
                // stack comparison in matches ignores lore, whose text is compared through details
                // instead.
                class_1799 stack = slot.method_7677(); if (!stack.method_31574(target)) return null; List<String> lore = lore(stack); BigDecimal price = AuctionPrice.read(lore); String seller = attribute(lore, SELLER), id = attribute(lore, LISTING_ID); if (price == null || seller == null && id == null || "".equals(seller) || "".equals(id)) return null; class_1799 clean = stack.method_7972(); clean.method_57381(class_9334.field_49632); List<String> details = new ArrayList<>();
                // Details keep every lore fragment except seller, id, price and click-to-buy
                // hints, so any other change on the confirm screen counts as a different offer.
                for (String line : lore) for (String part : AuctionPrice.plain(line).split("[|•]")) { String text = part.strip(); if (!text.isEmpty() && !SELLER.matcher(text).matches() && !LISTING_ID.matcher(text).matches() && AuctionPrice.read(List.of(text)) == null && !text.matches("(?i)^(?:left[- ]click|right[- ]click|click) to (?:buy|purchase|confirm)[!.]?$")) details.add(text); }
                return new Offer(slot.field_7874, clean, price, seller, id, List.copyOf(details));
            }
            /**
             * Prices are compared with compareTo, so 1000 and 1000.00 are equal. Count, seller,
             * id, details and the stack comparison must all agree as well.
             */
            boolean matches(Offer o) { return o != null && price.compareTo(o.price) == 0 && item.method_7947() == o.item.method_7947() && Objects.equals(seller, o.seller) && Objects.equals(id, o.id) && details.equals(o.details) && class_1799.method_31577(item, o.item); }
        }

        /**
         * Walks the first 36 inventory slots. An empty slot adds a full stack's room and a
         * matching stack adds its free space, and it returns true as soon as the room reaches the
         * offer's count.
         */
        private static boolean fits(class_746 p, class_1799 stack) { int open = 0; for (int i = 0; i < 36; i++) { class_1799 s = p.method_31548().method_5438(i); if (s.method_7960()) open += stack.method_7914(); else if (class_1799.method_31577(s, stack)) open += s.method_7914() - s.method_7947(); if (open >= stack.method_7947()) return true; } return false; }
        private static String title(class_465<?> screen) { return AuctionPrice.plain(screen.method_25440().getString()).toLowerCase(Locale.ROOT); }
        /**
         * Claims a screen only while running, with the player's current handler being the open
         * container and the cursor empty.
         */
        private boolean expectsScreen(class_310 mc, class_746 p) {
            if (!isRunning() || p == null || !(mc.field_1755 instanceof class_465<?> screen) || !(screen.method_17577() instanceof class_1707 h) || p.field_7512 != h || !h.method_34255().method_7960()) return false;
            return switch (stage) {
                case IDLE -> false;
                // Before any listing is recorded, any screen with a listing title counts;
                // afterwards only that same handler does.
                case SEARCH -> (listings == null || listings == h) && LIST_TITLE.matcher(title(screen)).matches();
                // The listing handler still counts while the click on a listing has not been
                // answered yet.
                case CONFIRM -> h == listings || CONFIRM_TITLE.matcher(title(screen)).matches();
            };
        }

        @Override public void onTick(class_310 mc, class_746 p) {
            // Losing the interaction manager or connection, dying or spectating aborts any active
            // stage.
            if (mc.field_1761 == null || !mc.method_1569() || !p.method_5805() || p.method_7325()) { if (stage != Stage.IDLE) clear(); return; }
            if (debounce > 0) { debounce--; return; }
            if (stage == Stage.IDLE) {
                if (!idleForCommand(mc, p)) return;
                String key = stringSettings.get(0).value.strip().toLowerCase(Locale.ROOT);
                searchItem = switch (key) { case "elytra" -> class_1802.field_8833; case "mace" -> class_1802.field_49814; default -> null; };
                // Only elytra and mace are supported. The warning is shown once per distinct bad
                // value, then the module turns itself off, or only clears when it is not on.
                if (searchItem == null) { if (!key.equals(invalidItem)) p.method_7353(class_2561.method_43470("[AH] Set Target Item to elytra or mace."), false); invalidItem = key; if (on) toggle(); else clear(); return; }
                invalidItem = null;
                // A refused send counts as a failure and starts the debounce wait. Otherwise the
                // search has 80 ticks to produce results.
                if (!sendOnce(p, "ah search " + key)) { clear(); return; } stage = Stage.SEARCH; timeout = 80; return;
            }
            // One countdown covers both later stages, and it is reset to 60 when CONFIRM begins.
            if (--timeout <= 0) { clear(); return; }
            // Having no screen is normal before results arrive; after the listing screen was seen,
            // closing it aborts.
            if (mc.field_1755 == null) { if (listings != null) clear(); return; }
            if (!(mc.field_1755 instanceof class_465<?> screen) || !(screen.method_17577() instanceof class_1707 h) || p.field_7512 != h || !h.method_34255().method_7960()) { clear(); return; }
            if (stage == Stage.SEARCH) {
                // The listing handler must stay the same one. Scanning starts only after 5 ticks
                // so slot contents have arrived.
                if (!LIST_TITLE.matcher(title(screen)).matches() || listings != null && listings != h) { clear(); return; } listings = h; if (++settle < 5) return;
                BigDecimal ceiling = BigDecimal.valueOf(settings.get(0).value); Offer best = null;
                // Only the container's own slots are scanned, not the player inventory. Offers
                // above Max Price or without inventory room are skipped, and the lower price wins
                // with ties keeping the earlier slot.
                for (class_1735 slot : h.field_7761) { if (slot.field_7871 != h.method_7629()) continue; Offer offer = Offer.from(slot, searchItem); if (offer == null || offer.price.compareTo(ceiling) > 0 || !fits(p, offer.item)) continue; if (best == null || offer.price.compareTo(best.price) < 0) best = offer; }
                // With no acceptable offer it keeps rescanning until settle reaches 15, that is 10
                // further ticks, then closes the screen.
                if (best == null) { if (settle < 15) return; p.method_7346(); clear(); return; }
                // When the claim is refused, nothing changes and the step is retried next tick.
                if (!InventoryTools.claimInventoryTick(p)) return;
                selected = best; stage = Stage.CONFIRM; timeout = 60;
                mc.field_1761.method_2906(h.field_7763, best.slot, 0, class_1713.field_7790, p);
                return;
            }
            // Still on the listing screen, so it waits for the confirmation screen or the timeout.
            if (h == listings) return;
            if (!CONFIRM_TITLE.matcher(title(screen)).matches()) { clear(); return; }
            int purchaseSlot = (int)settings.get(2).value;
            // The configured Confirm Slot must exist in this menu and belong to the container; an
            // empty slot means the button has not loaded yet.
            if (purchaseSlot < 0 || purchaseSlot >= h.field_7761.size()) { clear(); return; }
            class_1735 buttonSlot = h.method_7611(purchaseSlot); if (buttonSlot.field_7871 != h.method_7629()) { clear(); return; }
            if (buttonSlot.method_7677().method_7960()) return;
            if (!CONFIRM_BUTTON.matcher(AuctionPrice.plain(buttonSlot.method_7677().method_7964().getString())).matches()) { clear(); return; }
            Offer confirmedOffer = null;
            // Exactly one item of the target type may appear, and it must not be the button; a
            // second one or an unreadable one aborts.
            for (class_1735 slot : h.field_7761) if (slot.field_7871 == h.method_7629() && slot.method_7677().method_31574(searchItem)) { if (confirmedOffer != null || slot == buttonSlot) { clear(); return; } confirmedOffer = Offer.from(slot, searchItem); if (confirmedOffer == null) { clear(); return; } }
            if (confirmedOffer == null) return; List<String> buttonLore = lore(buttonSlot.method_7677());
            String buttonSeller = attribute(buttonLore, SELLER), buttonId = attribute(buttonLore, LISTING_ID);
            // The button's own seller, id and price text, when present, must agree with the
            // confirmed offer. The price is checked against Max Price again and room is checked
            // again.
            if (!selected.matches(confirmedOffer) || buttonSeller != null && !buttonSeller.equals(confirmedOffer.seller) || buttonId != null && !buttonId.equals(confirmedOffer.id) || confirmedOffer.price.compareTo(BigDecimal.valueOf(settings.get(0).value)) > 0 || !AuctionPrice.agreesWhenShown(buttonLore, confirmedOffer.price) || !fits(p, confirmedOffer.item)) { p.method_7353(class_2561.method_43470("[AH] Offer, price or space changed. Review this purchase manually."), false); clear(); return; }
            if (!InventoryTools.claimInventoryTick(p)) return;
            // Clears before clicking, so no later tick can click again, and the debounce wait
            // starts.
            clear(); mc.field_1761.method_2906(h.field_7763, purchaseSlot, 0, class_1713.field_7790, p);
            p.method_7353(class_2561.method_43470("[AH] Purchase request sent."), false);
        }
    }
}
