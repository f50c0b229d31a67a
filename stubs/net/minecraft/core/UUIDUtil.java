// Stand-in for Minecraft's UUIDUtil: the UUID codec, here as the UUID's text.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.UUID;

public class UUIDUtil {
    /**
     * Stored as text here; the game's codec writes four ints.
     */
    public static final Codec<UUID> f_235867_ = Codec.STRING.xmap(UUID::fromString, UUID::toString);
}
