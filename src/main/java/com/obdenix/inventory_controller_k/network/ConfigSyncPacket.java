/*
 * Carries two JSON config strings from a client to the server, where they are parsed with Gson and
 * stored for the sending player through DeathEvents.updatePlayerConfig. encode and decode must
 * write and read the strings in the same order with the same size limit.
 */
package com.obdenix.inventory_controller_k.network;

import com.google.gson.Gson;
import com.obdenix.inventory_controller_k.InventoryController_k;
import com.obdenix.inventory_controller_k.client.DeathEvents;
import com.obdenix.inventory_controller_k.configs.InventoryControllerConfig;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ConfigSyncPacket
{
    private final String jsonConfig;
    private final String jsonPvPConfig;

    public ConfigSyncPacket(String jsonConfig, String jsonPvPConfig)
    {
        this.jsonConfig = jsonConfig;
        this.jsonPvPConfig = jsonPvPConfig;
    }

    public void encode(FriendlyByteBuf buffer)
    {
        // Each string is capped at 262144 characters, matching the cap in decode; the main config
        // always goes first, then the PvP one.
        buffer.m_130072_(this.jsonConfig, 262144);
        buffer.m_130072_(this.jsonPvPConfig, 262144);
    }

    public static ConfigSyncPacket decode(FriendlyByteBuf buffer)
    {
        return new ConfigSyncPacket(buffer.m_130136_(262144), buffer.m_130136_(262144));
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();

        // Parsing runs on the main thread via enqueueWork; a null sender means no player is
        // attached, and the packet is then ignored.
        context.enqueueWork(() -> {
           ServerPlayer player = context.getSender();

           if(player != null) {
               try {
                   InventoryControllerConfig config = new Gson().fromJson(jsonConfig, InventoryControllerConfig.class);

                   // "0" means no PvP config was sent
                   InventoryControllerConfig pvpConfig = null;
                   if(!jsonPvPConfig.equals("0")) {
                     pvpConfig = new Gson().fromJson(jsonPvPConfig, InventoryControllerConfig.class);
                   }

                   DeathEvents.updatePlayerConfig(player.m_20148_(), config, pvpConfig);

               } catch (Exception e) {
                   // Malformed JSON or any other exception is logged, and the player's stored
                   // config is left as it was.
                   InventoryController_k.LOGGER.SendToLoggerInfo("Failed to read config for UUID:" + player.m_20148_() + "\nException: " + e, ChatFormatting.RED);
               }
           }
        });

        // Marked handled at once; the queued work runs later.
        context.setPacketHandled(true);
    }
}
