// Stand-in for brigadier's CommandDispatcher: parses a command word by word through the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = null;
        int cursor = 0;
        for (String word : input.split(" ")) {
            node = next(node == null ? roots : node.getArguments(), word, context, input, cursor);
            cursor += word.length() + 1;
        }
        if (node == null || node.getCommand() == null) throw error("Unknown or incomplete command", input, input.length());
        return node.getCommand().run(context);
    }

    @SuppressWarnings("unchecked")
    public Suggestions getCompletionSuggestions(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        String[] words = input.split(" ", -1);
        List<ArgumentBuilder<S, ?>> children = roots;
        int cursor = 0;
        try {
            for (int i = 0; i < words.length - 1; i++) {
                children = next(children, words[i], context, input, cursor).getArguments();
                cursor += words[i].length() + 1;
            }
        } catch (CommandSyntaxException e) {
            return new Suggestions(List.of());
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(words[words.length - 1]);
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(source)) continue;
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().startsWith(builder.getRemaining())) {
                builder.suggest(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                // Only what the provider adds to the shared builder counts, as its returned
                // suggestions are dropped; brigadier merges those.
                try {
                    ((RequiredArgumentBuilder<S, ?>) argument).getSuggestionsProvider().getSuggestions(context, builder).join();
                } catch (CommandSyntaxException ignored) {
                }
            }
        }
        return builder.build();
    }

    private ArgumentBuilder<S, ?> next(List<ArgumentBuilder<S, ?>> children, String word, CommandContext<S> context, String input, int cursor) throws CommandSyntaxException {
        CommandSyntaxException failure = null;
        // Children are tried in registration order and the first that parses wins; brigadier
        // prefers a literal child equal to the word over argument children.
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(context.getSource())) continue;
            try {
                Object value = child.parse(word);
                if (value == null) continue;
                if (child instanceof RequiredArgumentBuilder<?, ?> argument) context.putArgument(argument.getName(), value);
                return child;
            } catch (CommandSyntaxException e) {
                failure = e;
            }
        }
        throw error(failure != null ? failure.getMessage() : "Unknown or incomplete command", input, cursor + word.length());
    }

    private static CommandSyntaxException error(String message, String input, int cursor) {
        // The whole typed prefix is shown here; brigadier shows at most its last ten characters
        // after "...".
        return new CommandSyntaxException(message + " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]");
    }
}
