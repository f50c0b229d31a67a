// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.Map;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    public Tag createNumeric(Number value) {
        if (value instanceof Integer number) return new IntTag(number);
        if (value instanceof Long number) return new LongTag(number);
        // Bytes, shorts and floats also land here as doubles; the game keeps their own tag types.
        return new DoubleTag(value.doubleValue());
    }

    public Tag createString(String value) {
        return new StringTag(value);
    }

    public Tag createList(List<Tag> values) {
        return new ListTag(values);
    }

    public Tag createMap(Map<String, Tag> fields) {
        CompoundTag tag = new CompoundTag();
        fields.forEach(tag::m_128365_);
        return tag;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        if (input instanceof IntTag tag) return DataResult.success(tag.value());
        if (input instanceof LongTag tag) return DataResult.success(tag.value());
        if (input instanceof DoubleTag tag) return DataResult.success(tag.value());
        return DataResult.error("Not a number: " + input);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag tag ? DataResult.success(tag.value()) : DataResult.error("Not a string: " + input);
    }

    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag tag ? DataResult.success(tag) : DataResult.error("Not a list: " + input);
    }

    public DataResult<Tag> get(Tag input, String key) {
        return input instanceof CompoundTag tag && tag.m_128441_(key) ? DataResult.success(tag.get(key)) : DataResult.error("No key " + key + " in " + input);
    }
}
