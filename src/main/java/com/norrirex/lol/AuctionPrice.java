/*
 * Extracts a single price from text lines, such as an auction listing, and rejects anything that
 * could be mistaken for one. Each line has its formatting codes removed and is split at '|' or
 * '•', and each segment is checked on its own. A segment naming an extra charge, a price-like
 * segment with no recognised label, a malformed or non-positive amount, or two segments that
 * disagree all make the whole quote invalid. read returns the price, or null when it is invalid or
 * absent. agreesWhenShown accepts a listing that shows no price at all, but otherwise requires the
 * shown price to equal the expected one.
 */
package com.norrirex.lol;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Extracts one auction price without allowing an additional charge to be treated as the payment. */
final class AuctionPrice {
    private static final Pattern FORMAT = Pattern.compile("(?i)§[0-9a-fk-orx]");
    /**
     * Labels must end at a word boundary and may be followed by ':' or '='; everything they match
     * is cut off before the amount is parsed.
     */
    private static final Pattern PREFIX = Pattern.compile("(?i)^(?:(?:total |listing |purchase |buy )?price|(?:total |purchase )?cost|total|you pay|buy for|buy now for|buy it now(?: for)?|bin)\\b\\s*[:=]?\\s*");
    /**
     * The whole remaining segment must be the amount. Group 1 holds the number, either plain
     * digits or comma groups of three, with an optional fraction; group 2 holds an optional k, m
     * or b multiplier.
     */
    private static final Pattern AMOUNT = Pattern.compile("(?i)^\\$?\\s*((?:[0-9]{1,3}(?:,[0-9]{3})+|[0-9]+)(?:\\.[0-9]+)?)\\s*([kmb]?)\\s*(?:coins?)?$");
    private static final Pattern UNKNOWN_QUOTE = Pattern.compile("(?i)\\$|\\d\\s*[kmb]?\\s*coins?\\b|\\b(?:price|cost|total)\\s*[:=]");
    /**
     * Anchored to the start of the segment, so "Buyer's fee: 5" or "each 20" invalidates the
     * quote, while "you pay 5" does not match here and is read through PREFIX instead.
     */
    private static final Pattern ADDITIONAL_CHARGE = Pattern.compile("(?i)^(?:(?:buyer(?:'s)?|transaction|service|sales|additional|auction|listing)\\s+)?(?:fees?|tax(?:es)?|surcharges?|commission|deposit|subtotal|unit price|price per|per item|each|pay|amount due|charged?)\\b|^(?:per (?:unit|piece)|unit cost)\\b");
    /**
     * declared=false with a null value means no price was shown; INVALID is declared=true with a
     * null value, which read reports as null and agreesWhenShown always rejects.
     */
    private record Quote(boolean declared, BigDecimal value) {}
    private static final Quote INVALID = new Quote(true, null);

    private AuctionPrice() {}

    static String plain(String text) {
        return FORMAT.matcher(text).replaceAll("").replace('\u00a0', ' ').strip();
    }

    static BigDecimal read(List<String> lines) {
        return parse(lines).value;
    }

    static boolean agreesWhenShown(List<String> lines, BigDecimal expected) {
        Quote quote = parse(lines);
        return !quote.declared || (quote.value != null && expected.compareTo(quote.value) == 0);
    }

    private static Quote parse(List<String> lines) {
        BigDecimal result = null;
        for (String line : lines) {
            for (String part : plain(line).split("[|•]")) {
                String value = part.strip();
                // Checked before the label, so a charge line can never be parsed as the payment.
                if (ADDITIONAL_CHARGE.matcher(value).find()) return INVALID;
                Matcher prefix = PREFIX.matcher(value);
                if (prefix.find()) value = value.substring(prefix.end());
                else if (!value.startsWith("$")) {
                    // Unlabelled segments are skipped unless they still look like a quote, such as
                    // "5k coins" or "cost=", which would be ambiguous.
                    if (UNKNOWN_QUOTE.matcher(value).find()) return INVALID;
                    continue;
                }
                Matcher amount = AMOUNT.matcher(value);
                // The 24-character cap on the number text, commas and point included, bounds the
                // size of the BigDecimal built from it.
                if (!amount.matches() || amount.group(1).length() > 24) return INVALID;
                int power = switch (amount.group(2).toLowerCase(Locale.ROOT)) {
                    case "k" -> 3;
                    case "m" -> 6;
                    case "b" -> 9;
                    default -> 0;
                };
                // Commas are dropped and the suffix shifts the decimal point: for "Price: 1.5k
                // coins", group 1 is "1.5" and the power is 3, giving 1500.
                var price = new BigDecimal(amount.group(1).replace(",", "")).movePointRight(power);
                // Repeats are allowed only when they are numerically equal under compareTo, so
                // "1.5k" and "1,500" agree, while "1500" followed by "1600" is invalid.
                if (price.signum() <= 0 || result != null && result.compareTo(price) != 0) return INVALID;
                result = price;
            }
        }
        return new Quote(result != null, result);
    }
}
