/*
 * Tests the rules the menu and screens rely on by calling them with hand-built Properties and
 * plans. It covers search folding and ranking, plan checks and previews, local presets, auto
 * profiles, favourites, friends, numeric config values, receipts, coupons and link building.
 * Favourites and friends keep static state, so their tests first write the current contents to a
 * Properties backup and load it back in a finally block. Pro is never unlocked here, so apply and
 * undo are checked only for doing nothing.
 */
package com.norrirex.lol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The rules under the menu, the selector, presets, auto profiles, favourites, friends, values, licence and links. */
class UiRulesTest {
    /**
     * Two fixed account ids, used as friend and receipt owners.
     */
    private static final UUID A = UUID.fromString("00000000-0000-0000-0000-00000000000a");
    private static final UUID B = UUID.fromString("00000000-0000-0000-0000-00000000000b");

    private static Properties props(String... pairs) {
        Properties p = new Properties();
        // Reads the arguments as key, value pairs. An odd count fails on the last key with an
        // index out of bounds.
        for (int i = 0; i < pairs.length; i += 2) p.setProperty(pairs[i], pairs[i + 1]);
        return p;
    }

    private static SettingsCatalog.Plan plan(String module, String setting, double... values) {
        // Builds a plan with id t in which every entry sets the same module and setting, one entry
        // per value, so passing two values makes a duplicate.
        return new SettingsCatalog.Plan("t", java.util.Arrays.stream(values)
                .mapToObj(v -> new SettingsCatalog.Entry(module, setting, v)).toList());
    }

    @Test
    void normalizeFoldsWidthCasePunctuationAndPersianLetters() {
        // Case, punctuation and spaces are dropped, so Auto-Eat 2 becomes autoeat2.
        assertEquals("autoeat2", ModuleDirectory.normalize("Auto-Eat 2"));
        // Full-width letters fold to plain lowercase ASCII.
        assertEquals("kill", ModuleDirectory.normalize("\uff2b\uff29\uff2c\uff2c"));
        // Arabic Kaf, Tatweel and both Arabic Yehs fold to Persian Kaf and Yeh.
        assertEquals("\u06a9\u06cc\u06cc", ModuleDirectory.normalize("\u0643\u0640\u064a\u0649"));
    }

    @Test
    void rankPutsExactNamesThenPartialNamesThenDescriptionAndCategory() {
        ModuleDirectory.Entry entry = ModuleDirectory.entry(Game.module("Kill Aura"), "Combat");
        // Rank 0 is an exact match of the normalised name, English or Persian. Rank 1 is a partial
        // name match, 2 a match on the category, and 3 no match at all.
        assertEquals(0, entry.rank("killaura"));
        assertEquals(0, entry.rank(ModuleDirectory.normalize("حمله خودکار")));
        assertEquals(1, entry.rank("aura"));
        assertEquals(2, entry.rank("combat"));
        assertEquals(3, entry.rank("zzqq"));
    }

    @Test
    void everyCatalogPlanResolvesAgainstTheRegisteredModules() {
        Game.reset();
        // Each catalog plan must preview without throwing and give at least one row. The plan id
        // serves as the failure message.
        for (SettingsCatalog.Plan plan : SettingsCatalog.plans()) assertFalse(SettingSelector.preview(plan).isEmpty(), plan.id());
    }

    @Test
    void resolveRejectsUnknownDuplicateAndOffGridEntries() {
        Game.reset();
        // Preview throws IllegalArgumentException for a null plan.
        assertThrows(IllegalArgumentException.class, () -> SettingSelector.preview(null));
        assertTrue(assertThrows(IllegalArgumentException.class, () -> SettingSelector.preview(plan("Nope", "Range", 3)))
                .getMessage().endsWith("unknown module"));
        assertTrue(assertThrows(IllegalArgumentException.class, () -> SettingSelector.preview(plan("Kill Aura", "Nope", 3)))
                .getMessage().endsWith("unknown numeric setting"));
        assertTrue(assertThrows(IllegalArgumentException.class, () -> SettingSelector.preview(plan("Kill Aura", "Range", 3, 4)))
                .getMessage().endsWith("duplicate setting"));
        // 3.15 falls off the 0.1 grid, and 7 and NaN are refused as well.
        for (double bad : new double[] {3.15, 7, Double.NaN})
            assertThrows(IllegalArgumentException.class, () -> SettingSelector.preview(plan("Kill Aura", "Range", bad)));
    }

    @Test
    void previewComparesCurrentAndRecommendedButApplyAndUndoNeedPro() {
        NorrirexLol.Setting range = Game.module("Kill Aura").settings.get(0);
        double before = range.value;
        // A row holds the module, the setting, the current and recommended values as text, and
        // whether the value would change. Whole numbers show without a trailing .0.
        range.value = 3.5;
        assertEquals(List.of(new SettingSelector.Row("Kill Aura", "Range", "3.5", "4", true)),
                SettingSelector.preview(plan("Kill Aura", "Range", 4)));
        assertFalse(SettingSelector.preview(plan("Kill Aura", "Range", 3.5)).get(0).changed());
        // Without Pro, apply changes nothing and reports 0, and there is nothing to undo.
        assertEquals(0, SettingSelector.apply(plan("Kill Aura", "Range", 4)));
        assertEquals(3.5, range.value);
        assertFalse(SettingSelector.canUndo());
        assertEquals(0, SettingSelector.undo());
        // Restores the range.
        range.value = before;
    }

    @Test
    void presetsRoundTripAndReplaceTheirOldKeys() {
        Properties config = props("other", "x");
        // Storing under the same name again replaces every key of the earlier preset, so the old
        // value key is gone, while unrelated keys survive.
        LocalPresets.store(config, "pvp-1", props("module.A.on", "true", "module.A.value.R", "3"));
        LocalPresets.store(config, "pvp-1", props("module.A.on", "false"));
        assertEquals(props("module.A.on", "false"), LocalPresets.read(config, "pvp-1"));
        assertEquals("x", config.getProperty("other"));
        assertNull(LocalPresets.read(config, "missing"));
        // A name containing a dot is refused.
        assertThrows(IllegalArgumentException.class, () -> LocalPresets.store(config, "a.b", new Properties()));
    }

    @Test
    void presetNamesComeFromVersionOneMarkersSorted() {
        // Only version 1 markers count. The nested name, the empty name and the version 2 preset
        // are skipped, and the remaining names come back sorted.
        Properties config = props("preset.b.version", "1", "preset.A_1.version", "1", "preset.old.version", "2",
                "preset.x.value.y.version", "1", "preset..version", "1");
        assertEquals(List.of("A_1", "b"), LocalPresets.names(config));
        // A preset marked with another version reads as null.
        assertNull(LocalPresets.read(config, "old"));
    }

    @Test
    void autoProfilesKeepDefaultsUntilSetAndRoundTripThroughProperties() {
        AutoProfiles profiles = new AutoProfiles();
        // With nothing saved, MINING keeps its default set, which includes names outside the given
        // set.
        profiles.load(new Properties(), Set.of("Auto Miner", "Xray"));
        assertEquals(Set.of("Auto Totem", "Auto Armor", "Auto Miner"), profiles.modules(AutoActivities.Activity.MINING));
        // A null activity throws rather than returning an empty set.
        assertThrows(NullPointerException.class, () -> profiles.modules(null));
        // After set, write marks the profile as custom. Gone does not survive the round trip,
        // while Xray, one of the given names, does.
        profiles.set(AutoActivities.Activity.MINING, Set.of("Xray", "Gone"));
        Properties saved = new Properties();
        profiles.write(saved);
        assertEquals("true", saved.getProperty("auto.profile.mining.custom"));
        AutoProfiles loaded = new AutoProfiles();
        loaded.load(saved, Set.of("Auto Miner", "Xray"));
        assertEquals(Set.of("Xray"), loaded.modules(AutoActivities.Activity.MINING));
        // After clear, write removes every key it wrote before, leaving the Properties empty.
        loaded.clear(AutoActivities.Activity.MINING);
        loaded.write(saved);
        assertEquals(Set.of(), saved.stringPropertyNames());
        // Module entries without a marker keep their choices; a marker other than true keeps the defaults.
        loaded.load(props("auto.profile.mining.module.Xray", "true", "auto.profile.idle.custom", "false",
                "auto.profile.idle.module.Xray", "true"), Set.of("Auto Miner", "Xray"));
        assertEquals(Set.of("Xray"), loaded.modules(AutoActivities.Activity.MINING));
        assertFalse(loaded.custom(AutoActivities.Activity.IDLE));
    }

    @Test
    void favoritesLoadOnlyTrueNamedEntriesAndWriteDropsRemovedOnes() {
        Properties backup = new Properties();
        NorrirexFavorites.write(backup);
        try {
            // Only entries whose value is true and whose name is non-empty are loaded.
            NorrirexFavorites.load(props("favorite.module.Xray", "true", "favorite.module.Step", "false", "favorite.module.", "true"));
            assertTrue(NorrirexFavorites.contains("Xray"));
            assertFalse(NorrirexFavorites.contains("Step") || NorrirexFavorites.contains(""));
            // Toggling an existing favourite removes it. Write then deletes its key and leaves
            // unrelated keys alone.
            NorrirexFavorites.toggle("Xray");
            Properties out = props("favorite.module.Xray", "true", "keep", "1");
            NorrirexFavorites.write(out);
            assertEquals(props("keep", "1"), out);
        } finally {
            NorrirexFavorites.load(backup);
        }
    }

    @Test
    void friendsMergeNamesIntoAccountsAndRefuseAmbiguousRemoval() {
        Properties backup = new Properties();
        Friends.write(backup);
        try {
            Friends.load(new Properties());
            // Names match regardless of case, so sam and SAM are duplicates of Sam, and bad-name
            // is not a valid name.
            assertTrue(Friends.add(null, "Sam"));
            assertFalse(Friends.add(null, "sam") || Friends.add(null, "bad-name"));
            // Adding an account under a known name attaches the account to that name.
            assertTrue(Friends.add(A, "Sam"));
            assertFalse(Friends.add(null, "SAM"));
            assertTrue(Friends.add(B, "sam") && Friends.contains(B, null));
            // With Sam on both A and B, removing by name alone is ambiguous and refused.
            assertFalse(Friends.remove(null, "Sam"));
            // Removing by account A works with an empty name. After that, Sam points only at B, so
            // the later removal by name succeeds.
            assertTrue(Friends.remove(A, ""));
            assertTrue(Friends.remove(null, "Sam"));
            assertFalse(Friends.contains(B, "Sam"));
            // A string that does not parse as a UUID gives null.
            assertNull(Friends.uuid("not-a-uuid"));
        } finally {
            Friends.load(backup);
        }
    }

    @Test
    void friendsLoadDropsMismatchedNameKeysAndBlanksBadAccountNames() {
        Properties backup = new Properties();
        Friends.write(backup);
        try {
            // The bob key holds Rob, so that entry is dropped. The entry for A keeps its account,
            // but its invalid name is written as empty.
            Friends.load(props("friends.name.alex", "Alex", "friends.name.bob", "Rob", "friends.account." + A, "bad name!"));
            Properties out = new Properties();
            Friends.write(out);
            assertEquals(props("friends.name.alex", "Alex", "friends.account." + A, ""), out);
        } finally {
            Friends.load(backup);
        }
    }

    @Test
    void configValuesParseClampAndSnapToTheStepGrid() {
        // load falls back to the default for null, unparsable and NaN text, and clamps 99 to the
        // maximum of 10.
        assertEquals(5, ConfigValues.load(null, 5, 0, 10, 1));
        assertEquals(5, ConfigValues.load("abc", 5, 0, 10, 1));
        assertEquals(5, ConfigValues.load("NaN", 5, 0, 10, 1));
        assertEquals(10, ConfigValues.load("99", 5, 0, 10, 1));
        // On the grid from 3.0 in steps of 0.1, 3.15 snaps up to 3.2.
        assertEquals(3.2, ConfigValues.load("3.15", 3.1, 3.0, 6.0, 0.1));
        // A zero step, or a minimum above the maximum, throws.
        assertThrows(IllegalArgumentException.class, () -> ConfigValues.normalize(1, 0, 10, 0));
        assertThrows(IllegalArgumentException.class, () -> ConfigValues.normalize(1, 10, 0, 1));
        // display trims trailing zeros and prints 1e7 in full digits rather than exponent form.
        assertEquals("2.95", ConfigValues.display(2.950));
        assertEquals("7", ConfigValues.display(7.0));
        assertEquals("10000000", ConfigValues.display(1e7));
    }

    @Test
    void receiptsAreValidFromIssueMinusSkewUntilJustBeforeExpiry() {
        ProLicense.Receipt timed = new ProLicense.Receipt("pro_7d", A, 1000, 2000);
        // Validity starts 300 before issue (1000 - 300 = 700) and ends one before expiry, so 699
        // and 2000 both fail.
        assertTrue(timed.validAt(700) && timed.validAt(1999));
        assertFalse(timed.validAt(699) || timed.validAt(2000));
        // An expiry of 0 is treated as no expiry, so the receipt is still valid at Long.MAX_VALUE
        // / 2.
        assertTrue(new ProLicense.Receipt("lol_pro", A, 1000, 0).validAt(Long.MAX_VALUE / 2));
    }

    @Test
    void malformedOrUnverifiableReceiptsNeverActivate() {
        // A token with the expected prefix and three parts that still does not verify.
        String wellFormed = "KLP1.eyJ2IjoxfQ." + "A".repeat(86);
        // A null first argument to verify gives null.
        assertNull(ProLicense.verify(null, A, wellFormed));
        // Null, empty, short parts, another prefix, the unverifiable token and a 4097-character
        // string are all refused.
        for (String token : new String[] {null, "", "KLP1.a.b", "KLP2.eyJ2IjoxfQ." + "A".repeat(86), wellFormed, "K".repeat(4097)})
            assertFalse(ProLicense.activate(A, token));
        // A null account is refused too. Nothing unlocks, so the plan name stays empty.
        assertFalse(ProLicense.activate(null, wellFormed));
        assertFalse(ProLicense.unlocked(A) || ProLicense.unlocked(null));
        assertEquals("", ProLicense.plan(A));
    }

    @Test
    void storeIgnoresUnverifiedFilesAndRemoveDeletesThem() throws Exception {
        Path dir = Files.createTempDirectory("receipts");
        Path file = Files.writeString(dir.resolve(A + ".receipt"), "KLP1.eyJ2IjoxfQ." + "A".repeat(86));
        // The store ignores a receipt file that does not verify, refuses to activate such a token
        // and writes no file for it. remove deletes the account's file regardless.
        ProLicense.Store store = new ProLicense.Store(dir, null);
        assertNull(store.current(A, 1000));
        assertFalse(store.activate(B, "KLP1.eyJ2IjoxfQ." + "A".repeat(86), 1000));
        assertFalse(Files.exists(dir.resolve(B + ".receipt")));
        store.remove(A);
        assertFalse(Files.exists(file));
    }

    @Test
    void couponsNormaliseToFourGroupsOrNothing() {
        // The prefix and hex digits are uppercased, spaces or dashes between groups are accepted,
        // and the result is four dash-joined groups of eight.
        assertEquals("KLP-0123ABCD-4567EF01-89ABCDEF-00112233", ProLinks.normalizeCoupon("klp 0123abcd-4567EF01 89abcdef-00112233"));
        // Thirty-one hex digits is one too few, and G in the next line is not a hex digit.
        assertEquals("", ProLinks.normalizeCoupon("KLP0123ABCD4567EF0189ABCDEF0011223"));
        assertEquals("", ProLinks.normalizeCoupon("KLP0123ABCD4567EF0189ABCDEF0011223G"));
        // A valid code followed by a hundred spaces is still refused.
        assertEquals("", ProLinks.normalizeCoupon("KLP0123ABCD4567EF0189ABCDEF00112233" + " ".repeat(100)));
    }

    @Test
    void originMustBeABareHttpsSiteAndLinksCarryOnlyKnownPlans() {
        // The origin gains a trailing slash. Anything beyond an https scheme and a host is
        // refused, even the default port 443.
        URI origin = ProLinks.origin("https://example.com");
        assertEquals("https://example.com/", origin.toString());
        for (String bad : new String[] {"http://example.com", "https://example.com:443", "https://example.com/x",
                "https://example.com/?q", "https://example.com/#f", "https://u@example.com"})
            assertThrows(IllegalArgumentException.class, () -> ProLinks.origin(bad), bad);
        // The UUID and plan go in the query, and the normalised coupon goes in the fragment.
        assertEquals("https://example.com/?uuid=" + A + "&plan=pro_7d#redeem=KLP-0123ABCD-4567EF01-89ABCDEF-00112233",
                ProLinks.redeem(origin, A, "pro_7d", "KLP0123ABCD4567EF0189ABCDEF00112233").toString());
        // An empty coupon leaves out the fragment.
        assertEquals("https://example.com/?uuid=" + A + "&plan=lol_pro", ProLinks.redeem(origin, A, "lol_pro", "").toString());
        // An unknown plan, an invalid coupon or a null account gives null instead of a link.
        assertNull(ProLinks.redeem(origin, A, "free", ""));
        assertNull(ProLinks.redeem(origin, A, "pro_7d", "nope"));
        assertNull(ProLinks.redeem(origin, null, "pro_7d", ""));
    }
}
