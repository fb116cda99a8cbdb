// Stand-in for Brigadier's CommandSyntaxException: a parse or command error, shown with where in the input it happened.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public static CommandSyntaxException at(String message, StringReader reader) {
        return new CommandSyntaxException(message, reader.getString(), reader.getCursor());
    }

    // As Brigadier: "<message> at position 4: ...last 10 chars<--[HERE]".
    @Override
    public String getMessage() {
        // Always appends the position part, whereas Brigadier leaves it out when the input is null
        // or the cursor is negative.
        int at = Math.min(input.length(), cursor);
        return super.getMessage() + " at position " + cursor + ": "
                + (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }
}
