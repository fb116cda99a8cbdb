package com.norrirex.lol;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class ConfigValues {
    private ConfigValues() {}

    static double load(String raw, double fallback, double min, double max, double step) {
        if (raw == null) return fallback;
        try {
            double value = Double.parseDouble(raw);
            return Double.isFinite(value) ? normalize(value, min, max, step) : fallback;
        } catch (NumberFormatException ex) { return fallback; }
    }

    static double normalize(double value, double min, double max, double step) {
        if (!Double.isFinite(value) || !Double.isFinite(min) || !Double.isFinite(max)
                || step <= 0 || !Double.isFinite(step) || min > max) {
            throw new IllegalArgumentException("Invalid numeric setting range");
        }
        if (value <= min) return min;
        if (value >= max) return max;
        BigDecimal base = BigDecimal.valueOf(min);
        BigDecimal stride = BigDecimal.valueOf(step);
        BigDecimal index = BigDecimal.valueOf(value).subtract(base)
                .divide(stride, 0, RoundingMode.HALF_UP);
        return Math.min(max, base.add(index.multiply(stride)).doubleValue());
    }

    static String display(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
