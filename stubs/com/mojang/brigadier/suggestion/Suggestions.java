// Stand-in for brigadier's Suggestions: the completions offered for a word.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Holds plain strings, where brigadier's Suggestions holds Suggestion objects with a text range.
 */
public record Suggestions(List<String> getList) {
    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }
}
