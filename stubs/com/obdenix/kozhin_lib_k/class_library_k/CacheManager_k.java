// Stand-in for the companion library's CacheManager_k: config objects kept as pretty JSON under config/.
package com.obdenix.kozhin_lib_k.class_library_k;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

public class CacheManager_k {
    public static final Path CONFIG_PATH = Path.of("config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void saveSimpleConfig(Path path, Object config, Class<?> type) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(config, type));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A missing file is written with the default; a file that can't be read gives the default and stays as it is. */
    public static <T> T loadSimpleConfig(Path path, Class<T> type, Supplier<T> defaults) {
        if (!Files.exists(path)) {
            T config = defaults.get();
            saveSimpleConfig(path, config, type);
            return config;
        }
        try {
            T config = GSON.fromJson(Files.readString(path), type);
            return config != null ? config : defaults.get();
        } catch (IOException | JsonParseException e) {
            return defaults.get();
        }
    }
}
