// Stand-in for Brigadier's Suggestion: text that replaces the input from start to its end.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String getText) {
    public String apply(String input) {
        // Drops all input after start, whereas Brigadier's suggestion keeps the text past its
        // range's end.
        return input.substring(0, start) + getText;
    }
}
