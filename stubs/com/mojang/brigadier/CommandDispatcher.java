// Stand-in for Brigadier's CommandDispatcher: registers command trees, parses lines, runs commands and completes them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        // Returns the node stored in the tree, which after a merge is the earlier node for that
        // literal, whereas Brigadier returns the freshly built node.
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        String input = parse.input();
        if (parse.cursor() < input.length()) {
            // Rethrows the first child failure whenever one was kept, whereas Brigadier rethrows
            // only when exactly one exception was recorded and otherwise reports an unknown
            // command or argument.
            if (parse.error() != null) throw parse.error();
            int at = parse.cursor() + 2 <= input.length() && !parse.nodes().isEmpty() ? parse.cursor() + 1 : parse.cursor();
            String message = parse.nodes().isEmpty() ? "Unknown or incomplete command" : "Incorrect argument for command";
            throw new CommandSyntaxException(message, input, at);
        }
        Command<S> command = parse.nodes().isEmpty() ? null : parse.nodes().getLast().getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
        // Runs the last node's command once; Brigadier also follows redirects and forks and
        // reports to a result consumer here.
        return command.run(new CommandContext<>(parse.source(), input, parse.arguments(), command));
    }

    public ParseResults<S> parse(String command, S source) {
        ParseResults<S> best = parseNodes(root, new StringReader(command), new LinkedHashMap<>(), source);
        return best != null ? best : new ParseResults<>(source, command, List.of(), List.of(), Map.of(), null);
    }

    // Tries each fitting child of node at the reader's cursor and keeps the one that read furthest; null if none fit.
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, Map<String, Object> args, S source) {
        ParseResults<S> best = null;
        CommandSyntaxException firstError = null;
        for (CommandNode<S> child : relevant(node, original)) {
            StringReader reader = new StringReader(original);
            Map<String, Object> childArgs = new LinkedHashMap<>(args);
            try {
                child.parse(reader, childArgs);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw CommandSyntaxException.at("Expected whitespace to end one argument, but found trailing data", reader);
                }
            } catch (CommandSyntaxException e) {
                if (firstError == null) firstError = e;
                continue;
            }
            List<CommandNode<S>> nodes = new ArrayList<>(List.of(child));
            List<Integer> ends = new ArrayList<>(List.of(reader.getCursor()));
            ParseResults<S> deeper = null;
            if (reader.canRead(2)) {
                reader.skip();
                deeper = parseNodes(child, reader, childArgs, source);
                if (deeper != null) {
                    nodes.addAll(deeper.nodes());
                    ends.addAll(deeper.ends());
                    childArgs.putAll(deeper.arguments());
                }
            }
            var result = new ParseResults<>(source, original.getString(), nodes, ends, childArgs, deeper == null ? null : deeper.error());
            // Keeps the furthest-reaching result, the first one on a tie, whereas Brigadier ranks
            // first the candidates that read the whole input, then those without exceptions.
            if (best == null || result.cursor() > best.cursor()) best = result;
        }
        return best != null || firstError == null ? best
                : new ParseResults<>(source, original.getString(), List.of(), List.of(), args, firstError);
    }

    // As in Brigadier: a literal child matching the next word is the only candidate; otherwise the argument children.
    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        CommandNode<S> literal = node.getChild(space < 0 ? rest : rest.substring(0, space));
        if (literal instanceof LiteralCommandNode<S>) return List.of(literal);
        List<CommandNode<S>> out = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode<S>)) out.add(child);
        }
        return out;
    }

    // Completions for the word being typed at the end of the line.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.input();
        CommandNode<S> parent = root;
        int start = 0;
        for (int i = 0; i < parse.nodes().size(); i++) {
            if (parse.ends().get(i) >= input.length()) break;
            parent = parse.nodes().get(i);
            start = parse.ends().get(i) + 1;
        }
        CommandContext<S> context = new CommandContext<>(parse.source(), input, parse.arguments(), null);
        List<Suggestions> all = new ArrayList<>();
        try {
            for (CommandNode<S> child : parent.getChildren()) {
                all.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join());
            }
        } catch (CommandSyntaxException e) {
            return Suggestions.empty();
        }
        return CompletableFuture.completedFuture(Suggestions.merge(all));
    }
}
