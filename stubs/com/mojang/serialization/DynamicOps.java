// Stand-in for DataFixerUpper's DynamicOps: builds and reads the values of one data format.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T createNumeric(Number value);

    T createString(String value);

    T createList(List<T> values);

    /**
     * String keys here; DataFixerUpper's map keys are of the format's own type.
     */
    T createMap(Map<String, T> fields);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<T> get(T input, String key);
}
