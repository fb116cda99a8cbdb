// Stand-in for Brigadier's Suggestions: a sorted list of completions without duplicates.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public record Suggestions(List<Suggestion> getList) {
    public boolean isEmpty() { return getList.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    public static Suggestions create(Collection<Suggestion> all) {
        return new Suggestions(all.stream().filter(distinctText())
                .sorted(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER)).toList());
    }

    public static Suggestions merge(Collection<Suggestions> inputs) {
        return create(inputs.stream().flatMap(s -> s.getList().stream()).toList());
    }

    /**
     * Removes duplicates by text alone, keeping the first, whereas Brigadier removes duplicates by
     * expanded range, text and tooltip.
     */
    private static java.util.function.Predicate<Suggestion> distinctText() {
        java.util.Set<String> seen = new java.util.HashSet<>();
        return s -> seen.add(s.getText());
    }
}
