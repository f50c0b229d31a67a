/*
 * Sets up one Forge SimpleChannel named "main" under the mod id; once register has run, the
 * channel carries ConfigSyncPacket as message id 0.
 */
package com.obdenix.inventory_controller_k.network;

import com.obdenix.inventory_controller_k.InventoryController_k;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel; its only message is the client's config sync.
 */
public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Client and server accept each other only when both report exactly the string "1", so any
     * change to PROTOCOL_VERSION makes builds with different values refuse to connect.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(InventoryController_k.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Message id 0 must match on both sides, because the channel identifies each packet by
        // this number.
        INSTANCE.registerMessage(0, ConfigSyncPacket.class, ConfigSyncPacket::encode, ConfigSyncPacket::decode, ConfigSyncPacket::handle);
    }
}
