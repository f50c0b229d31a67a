// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec from its named fields and constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function8<A, B, C, D, E, F, G, H, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h);
    }

    /**
     * Only groups of two, three and eight fields exist here; DataFixerUpper has overloads up to
     * sixteen.
     */
    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(List.of(a, b));
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(List.of(a, b, c));
        }

        public <A, B, C, D, E, F, G, H> P8<O, A, B, C, D, E, F, G, H> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h) {
            return new P8<>(List.of(a, b, c, d, e, f, g, h));
        }
    }

    @SuppressWarnings("unchecked")
    public record P2<O, A, B>(List<RecordCodecBuilder<O, ?>> fields) {
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            return codec(fields, v -> constructor.apply((A) v[0], (B) v[1]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P3<O, A, B, C>(List<RecordCodecBuilder<O, ?>> fields) {
        public Codec<O> apply(Instance<O> instance, Function3<A, B, C, O> constructor) {
            return codec(fields, v -> constructor.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P8<O, A, B, C, D, E, F, G, H>(List<RecordCodecBuilder<O, ?>> fields) {
        public Codec<O> apply(Instance<O> instance, Function8<A, B, C, D, E, F, G, H, O> constructor) {
            return codec(fields, v -> constructor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7]));
        }
    }

    private <T> DataResult<T> encodeField(DynamicOps<T> ops, O input) {
        return field.codec.encodeStart(ops, getter.apply(input));
    }

    private <T> DataResult<F> decodeField(DynamicOps<T> ops, T input) {
        return ops.get(input, field.name).flatMap(value -> field.codec.parse(ops, value));
    }

    private static <O> Codec<O> codec(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O input) {
                Map<String, T> map = new LinkedHashMap<>();
                for (RecordCodecBuilder<O, ?> f : fields) {
                    DataResult<T> encoded = f.encodeField(ops, input);
                    if (encoded.result().isEmpty()) return DataResult.error(f.field.name + ": " + encoded.error().get().message());
                    map.put(f.field.name, encoded.result().get());
                }
                return DataResult.success(ops.createMap(map));
            }

            // Decoding stops at the first field that fails and returns only its message;
            // DataFixerUpper's record codec goes on and joins the messages of every failing field.
            public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> decoded = fields.get(i).decodeField(ops, input);
                    if (decoded.result().isEmpty()) return DataResult.error(decoded.error().get().message());
                    values[i] = decoded.result().get();
                }
                return DataResult.success(constructor.apply(values));
            }
        };
    }
}
