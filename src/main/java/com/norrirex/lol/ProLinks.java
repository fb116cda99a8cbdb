/*
 * Builds site and admin URIs from a bundled HTTPS origin, and normalizes coupon text into a fixed
 * grouped form. The origin is read once when the class loads. If the origin is missing or invalid,
 * admin and the three-argument redeem return null.
 */
package com.norrirex.lol;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * Builds links on the HTTPS site origin bundled with the mod.
 */
final class ProLinks {
    private ProLinks() {}
    private static final URI ORIGIN = loadOrigin();

    private static URI loadOrigin() {
        try (InputStream stream = ProLinks.class.getResourceAsStream("/assets/kingerlol/pro-site.txt")) {
            if (stream == null) return null;
            return origin(new String(stream.readNBytes(4096), StandardCharsets.UTF_8).strip());
        } catch (IOException | IllegalArgumentException invalidBuiltInEndpoint) {
            return null;
        }
    }

    static URI origin(String value) {
        URI uri = URI.create(value);
        // Accepts only a bare https host on the default port, with no credentials, no path beyond
        // a slash, and no query or fragment.
        if (!"https".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null || uri.getUserInfo() != null
                || uri.getPort() != -1 || !(uri.getRawPath().isEmpty() || uri.getRawPath().equals("/"))
                || uri.getRawQuery() != null || uri.getRawFragment() != null) {
            throw new IllegalArgumentException("Expected an HTTPS site origin");
        }
        // Resolving "/" gives a bare host and a host with a trailing slash the same origin.
        return uri.resolve("/");
    }

    static URI admin(boolean issue, String plan) {
        if (ORIGIN == null) return null;
        // The plan is ignored when issue is false.
        if (!issue) return ORIGIN.resolve("/admin?task=codes");
        return validPlan(plan) ? ORIGIN.resolve("/admin?task=issue&plan=" + plan) : null;
    }

    private static boolean validPlan(String value) {
        return "pro_7d".equals(value) || "pro_30d".equals(value) || "lol_pro".equals(value);
    }

    static URI redeem(UUID account, String plan, String cdk) {
        return ORIGIN == null ? null : redeem(ORIGIN, account, plan, cdk);
    }

    static URI redeem(URI origin, UUID account, String plan, String cdk) {
        if (account == null || !validPlan(plan)) return null;
        String fragment = "";
        // cdk must not be null. An empty value omits the fragment, while nonempty text that fails
        // normalization yields no link.
        if (!cdk.isEmpty()) {
            String normalized = normalizeCoupon(cdk);
            if (normalized.isEmpty()) return null;
            // The coupon goes in the fragment, which browsers do not send to the server in the
            // request.
            fragment = "#redeem=" + normalized;
        }
        return origin.resolve("/?uuid=" + account + "&plan=" + plan + fragment);
    }

    /** Returns the canonical coupon form, or an empty string for invalid text. */
    static String normalizeCoupon(String value) {
        if (value.length() > 128) return "";
        // Whitespace and hyphens are dropped and letters uppercased, so lowercase, spaced and
        // grouped inputs normalize alike.
        String body = value.replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);
        if (!body.matches("KLP[0-9A-F]{32}")) return "";
        // Example: KLP followed by 32 hex digits is split after the prefix into four groups of
        // eight, giving KLP-XXXXXXXX-XXXXXXXX-XXXXXXXX-XXXXXXXX.
        return "KLP-"
                + body.substring(3, 11) + "-"
                + body.substring(11, 19) + "-"
                + body.substring(19, 27) + "-"
                + body.substring(27, 35);
    }
}
