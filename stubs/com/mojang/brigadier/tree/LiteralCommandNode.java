// Stand-in for Brigadier's LiteralCommandNode: matches one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command) {
        super(command);
        this.literal = literal;
    }

    public String getLiteral() { return literal; }
    @Override public String getName() { return literal; }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int end = reader.getCursor() + literal.length();
        if (reader.getString().startsWith(literal, reader.getCursor())
                && (end == reader.getString().length() || reader.getString().charAt(end) == ' ')) {
            reader.setCursor(end);
            return;
        }
        throw CommandSyntaxException.at("Expected literal " + literal, reader);
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) return builder.suggest(literal).buildFuture();
        return Suggestions.empty();
    }
}
