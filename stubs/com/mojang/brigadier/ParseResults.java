// Stand-in for Brigadier's ParseResults: how far a line parsed, along which nodes, with which arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;
import java.util.Map;

// nodes/ends: matched nodes and the input index where each ended; error: why parsing stopped early, if known.
public record ParseResults<S>(S source, String input, List<CommandNode<S>> nodes, List<Integer> ends,
        Map<String, Object> arguments, CommandSyntaxException error) {

    public int cursor() {
        return ends.isEmpty() ? 0 : ends.getLast();
    }
}
