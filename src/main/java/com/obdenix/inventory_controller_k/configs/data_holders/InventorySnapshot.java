package com.obdenix.inventory_controller_k.configs.data_holders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The main data holder representing a complete snapshot of a player's inventory.
 *
 * @param playerUUID The unique identifier of the player.
 * @param playerName The name of the player.
 * @param timestamp The system time (in milliseconds) when the snapshot was created.
 * @param inventoryContents A list of all regular inventory slot items (main inventory).
 * @param curiosContents A list of all Curios data.
 * @param inventoryHolders A list of all items inside holder accessories (e.g., backpacks).
 * @param deathLocation The coordinates stored with the snapshot.
 * @param dimension The dimension stored with the snapshot.
 */
public record InventorySnapshot(
        UUID playerUUID,
        String playerName,
        long timestamp,
        List<SlotEntry> inventoryContents,
        List<CuriosEntry> curiosContents,
        List<InventoryHolder> inventoryHolders,
        Vec3 deathLocation,
        ResourceKey<Level> dimension
) {
    /**
     * Every field is required, so a snapshot missing any key, including location or dimension,
     * fails to decode as a whole. Keys match the component names and are part of the stored
     * format; renaming a component without keeping its key breaks previously saved snapshots. The
     * timestamp doubles as the identifier that restore commands match against.
     */
    public static final Codec<InventorySnapshot> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    UUIDUtil.f_235867_.fieldOf("playerUUID").forGetter(InventorySnapshot::playerUUID),
                    Codec.STRING.fieldOf("playerName").forGetter(InventorySnapshot::playerName),
                    Codec.LONG.fieldOf("timestamp").forGetter(InventorySnapshot::timestamp),
                    SlotEntry.CODEC.listOf().fieldOf("inventoryContents").forGetter(InventorySnapshot::inventoryContents),
                    CuriosEntry.CODEC.listOf().fieldOf("curiosContents").forGetter(InventorySnapshot::curiosContents),
                    InventoryHolder.CODEC.listOf().fieldOf("inventoryHolders").forGetter(InventorySnapshot::inventoryHolders),
                    Vec3.f_231074_.fieldOf("deathLocation").forGetter(InventorySnapshot::deathLocation),
                    Level.f_46427_.fieldOf("dimension").forGetter(InventorySnapshot::dimension)
            ).apply(instance, InventorySnapshot::new)
    );
}
