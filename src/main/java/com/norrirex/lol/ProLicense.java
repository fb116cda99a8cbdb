/*
 * Checks signed subscription tokens against a bundled EC public key and keeps one verified receipt
 * per account in the config directory. The static entry points pass the current epoch second to a
 * single lazily created Store. That Store caches the receipt of the last account it loaded and
 * verifies the saved token again whenever the account changes. Activation verifies a new token,
 * refuses one that would shorten an existing receipt, writes it through a temporary file and then
 * updates the cache. Verification splits the token into three dot-separated parts, checks the
 * signature over the prefix and payload, then checks the JSON claims.
 */
package com.norrirex.lol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.util.Base64;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Verifies signed subscription receipts and keeps the latest valid one saved locally per account.
 */
final class ProLicense {
    /**
     * Upper bound on token characters. Saved files are read up to one byte past it, so an
     * oversized file is detected and ignored rather than cut short into a token.
     */
    private static final int MAX_LENGTH = 4096;
    // Receipts are saved per account, and a token only verifies for the account it was signed for.
    private static final class Local {
        /**
         * The holder class delays creating the store and loading the key until current, activate
         * or remove first runs. If the key fails to load it is null, so verify returns null for
         * every token and nothing unlocks.
         */
        static final Store STORE = new Store(FabricLoader.getInstance().getConfigDir().resolve("kingerlol/licenses"), publicKey());
    }
    /**
     * Seconds of tolerance for an issue time slightly ahead of the local clock.
     */
    private static final long CLOCK_SKEW = 300L;

    record Receipt(String plan, UUID subject, long issued, long expiry) {
        /**
         * An expiry of 0 means no end. Example: issued 1000 and expiry 2000 is valid for now from
         * 700 up to 1999, since the expiry itself is excluded.
         */
        boolean validAt(long now) { return issued <= now + CLOCK_SKEW && (expiry == 0L || now < expiry); }
    }

    /**
     * Reads the DER-encoded X.509 key from the mod resources; any failure is logged and yields
     * null instead of throwing.
     */
    private static PublicKey publicKey() {
        try (InputStream input = ProLicense.class.getResourceAsStream("/assets/kingerlol/pro-public.der")) {
            if (input == null) throw new IOException("Missing public verification key");
            return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(input.readAllBytes()));
        } catch (IOException | GeneralSecurityException e) {
            NorrirexLol.LOG.error("Cannot initialize the LOL Pro public verification key", e);
            return null;
        }
    }

    static Receipt current(UUID account) {
        return account == null ? null : Local.STORE.current(account, Instant.now().getEpochSecond());
    }
    static boolean unlocked(UUID account) { return current(account) != null; }
    /**
     * An empty plan and a zero expiry stand for no valid receipt, but lol_pro also has expiry 0,
     * so expiresAt alone cannot tell unlimited from locked.
     */
    static String plan(UUID account) { Receipt r = current(account); return r == null ? "" : r.plan(); }
    static long expiresAt(UUID account) { Receipt r = current(account); return r == null ? 0L : r.expiry(); }

    static boolean activate(UUID account, String token) {
        return account != null && Local.STORE.activate(account, token, Instant.now().getEpochSecond());
    }

    static void remove(UUID account) {
        if (account != null) Local.STORE.remove(account);
    }

    static final class Store {
        private final Path directory;
        private final PublicKey key;
        private UUID loaded;
        private Receipt receipt;

        Store(Path directory, PublicKey key) { this.directory = directory; this.key = key; }
        /**
         * The account's UUID string names the file, with a .receipt suffix.
         */
        private Path file(UUID account) { return directory.resolve(account + ".receipt"); }
        synchronized Receipt current(UUID account, long now) {
            if (account == null) return null;
            // Only a change of account triggers a disk read. Repeat calls for the same account
            // reuse the cached receipt, even a null one, until activate or remove changes it.
            if (!account.equals(loaded)) {
                loaded = account; receipt = null;
                Path file = file(account);
                if (Files.isRegularFile(file)) try (InputStream stream = Files.newInputStream(file)) {
                    byte[] bytes = stream.readNBytes(MAX_LENGTH + 1);
                    // The saved text goes through the same verify as a new token, so an edited
                    // file only unlocks if its signature and subject still match.
                    if (bytes.length <= MAX_LENGTH) receipt = verify(key, account, new String(bytes, StandardCharsets.US_ASCII));
                } catch (IOException e) { NorrirexLol.LOG.warn("Cannot read the locally saved LOL Pro receipt", e); }
            }
            // The validity window is checked on every call, so a cached receipt stops counting
            // once now reaches its expiry.
            return receipt != null && receipt.validAt(now) ? receipt : null;
        }

        synchronized boolean activate(UUID account, String candidate, long now) {
            // Length is checked before stripping, so surrounding whitespace counts toward the
            // limit.
            if (candidate == null || candidate.length() > MAX_LENGTH || account == null) return false;
            String token = candidate.strip();
            Receipt fresh = verify(key, account, token);
            if (fresh == null || !fresh.validAt(now)) return false;
            // Looking up the current receipt also moves the cache to this account.
            Receipt existing = current(account, now);
            // A timed token is refused if the saved receipt lasts longer or never ends, while an
            // unlimited token is accepted. Example: with a saved expiry of 5000, a fresh token
            // ending at 4000 is rejected and one ending at 5000 or 6000 is saved.
            if (existing != null && fresh.expiry() != 0L && (existing.expiry() == 0L || existing.expiry() > fresh.expiry())) return false;
            Path temporary = null;
            try {
                Files.createDirectories(directory);
                // The temporary file sits in the same directory, so the move stays on one
                // filesystem.
                temporary = Files.createTempFile(directory, ".receipt-", ".tmp");
                Files.writeString(temporary, token, StandardCharsets.US_ASCII);
                try { Files.move(temporary, file(account), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING); }
                catch (AtomicMoveNotSupportedException unsupported) {
                    // Some filesystems cannot replace an existing file atomically. A saved receipt is
                    // verified again whenever it is loaded.
                    Files.move(temporary, file(account), StandardCopyOption.REPLACE_EXISTING);
                }
                // The cache is updated only after the file is in place, so a failed write leaves
                // the previous receipt active.
                loaded = account; receipt = fresh;
                return true;
            } catch (IOException e) {
                NorrirexLol.LOG.warn("Cannot save the LOL Pro receipt", e);
                return false;
            } finally {
                // After a successful move the temporary path no longer exists, so this only
                // deletes something after a failed write or move.
                if (temporary != null) try { Files.deleteIfExists(temporary); } catch (IOException e) {
                    NorrirexLol.LOG.debug("Could not remove temporary receipt file", e);
                }
            }
        }

        /**
         * Unlike read and write failures, which are logged, a failed deletion is thrown as
         * unchecked. The account must not be null here.
         */
        synchronized void remove(UUID account) {
            try { Files.deleteIfExists(file(account)); } catch (IOException e) {
                throw new IllegalStateException("Cannot remove the saved LOL Pro receipt", e);
            }
            // Only the loaded account has a cached receipt to clear.
            if (account.equals(loaded)) receipt = null;
        }
    }

    static Receipt verify(PublicKey key, UUID account, String token) {
        if (key == null || account == null || token == null || token.length() > MAX_LENGTH) return null;
        // The -1 limit keeps empty trailing parts. For example, "KLP1.abc." splits into three
        // parts with an empty last part, which the length check then rejects.
        String[] parts = token.split("\\.", -1);
        // 86 characters is the unpadded base64url length of a 64-byte signature, since 64 × 4 / 3
        // rounds up to 86.
        if (parts.length != 3 || !"KLP1".equals(parts[0]) || parts[2].length() != 86) return null;
        try {
            byte[] signature = decode(parts[2]);
            byte[] payloadBytes = decode(parts[1]);
            Signature verifier = Signature.getInstance("SHA256withECDSAinP1363Format");
            verifier.initVerify(key);
            // The signature covers the ASCII prefix, a dot and the still-encoded payload, not the
            // decoded JSON.
            verifier.update(("KLP1." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            // P1363 format expects the raw fixed-length r and s values rather than DER.
            if (signature.length != 64 || !verifier.verify(signature)) return null;
            JsonObject payload = JsonParser.parseString(new String(payloadBytes, StandardCharsets.UTF_8)).getAsJsonObject();
            // Version v must be 1 and sub must equal the account's UUID string, which binds the
            // token to one account.
            if (number(payload, "v") != 1L || !account.toString().equals(string(payload, "sub"))) return null;
            String plan = string(payload, "plan");
            long issued = number(payload, "iat"), expiry = number(payload, "exp");
            // lol_pro must have expiry 0, and the timed plans need an expiry after issue. Any
            // other plan name is rejected.
            boolean planClaimsValid = switch (plan) {
                case "lol_pro" -> expiry == 0L;
                case "pro_7d", "pro_30d" -> expiry > issued;
                default -> false;
            };
            if (issued <= 0L || !planClaimsValid) return null;
            return new Receipt(plan, account, issued, expiry);
        } catch (GeneralSecurityException | RuntimeException malformed) {
            return null;
        }
    }

    private static byte[] decode(String value) {
        byte[] bytes = DECODER.decode(value);
        // Encoding again rejects padded or otherwise noncanonical input, so each byte string has
        // exactly one accepted text form.
        if (!ENCODER.encodeToString(bytes).equals(value)) throw new IllegalArgumentException("Noncanonical base64url");
        return bytes;
    }

    private static final Base64.Decoder DECODER = Base64.getUrlDecoder();
    private static final Base64.Encoder ENCODER = Base64.getUrlEncoder().withoutPadding();
    private static long number(JsonObject obj, String key) {
        JsonElement value = obj.get(key);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) throw new IllegalArgumentException("Numeric claim required");
        // longValueExact throws for fractions or values beyond a long, such as 1.5 or 1e30, so
        // those claims fail verification.
        return value.getAsBigDecimal().longValueExact();
    }
    private static String string(JsonObject obj, String key) {
        JsonElement value = obj.get(key);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) throw new IllegalArgumentException("String claim required");
        return value.getAsString();
    }
}
