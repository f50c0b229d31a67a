// Stand-in for DataFixerUpper's Codec: turns a value into a format's data through DynamicOps and back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = numeric(Number::intValue);

    Codec<Long> LONG = numeric(Number::longValue);

    Codec<Double> DOUBLE = numeric(Number::doubleValue);

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> encoded = element.encodeStart(ops, a);
                    if (encoded.result().isEmpty()) return DataResult.error(encoded.error().get().message());
                    out.add(encoded.result().get());
                }
                return DataResult.success(ops.createList(out));
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(values -> {
                    List<A> out = new ArrayList<>();
                    for (T value : values) {
                        DataResult<A> decoded = element.parse(ops, value);
                        // Decoding stops at the first bad element and keeps none of the others,
                        // where DataFixerUpper goes on and offers the decoded elements as a
                        // partial result.
                        if (decoded.result().isEmpty()) return DataResult.error(decoded.error().get().message());
                        out.add(decoded.result().get());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, B input) {
                return base.encodeStart(ops, from.apply(input));
            }

            public <T> DataResult<B> parse(DynamicOps<T> ops, T input) {
                return base.parse(ops, input).map(to);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }

    private static <A extends Number> Codec<A> numeric(Function<Number, A> convert) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return DataResult.success(ops.createNumeric(input));
            }

            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }
        };
    }
}
