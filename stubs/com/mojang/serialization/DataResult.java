// Stand-in for DataFixerUpper's DataResult: a value, or the message of what went wrong.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return message == null ? Optional.of(value) : Optional.empty();
    }

    public Optional<PartialResult<R>> error() {
        return message == null ? Optional.empty() : Optional.of(new PartialResult<>(message));
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
        return message == null ? success(function.apply(value)) : error(message);
    }

    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> function) {
        return message == null ? function.apply(value) : error(message);
    }

    /**
     * allowPartial is ignored because errors here never hold a partial value; DataFixerUpper
     * returns such a value instead of throwing when allowed.
     */
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (message == null) return value;
        onError.accept(message);
        throw new RuntimeException(message);
    }

    public record PartialResult<R>(String message) {
    }
}
