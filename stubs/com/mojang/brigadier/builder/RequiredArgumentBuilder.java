// Stand-in for brigadier's RequiredArgumentBuilder: a node that takes a typed argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestionsProvider;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }

    public String getName() {
        return name;
    }

    /**
     * Unset means no suggestions here; brigadier falls back to the argument type's own.
     */
    public SuggestionProvider<S> getSuggestionsProvider() {
        return suggestionsProvider;
    }

    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    public Object parse(String word) throws CommandSyntaxException {
        return type.parse(word);
    }
}
