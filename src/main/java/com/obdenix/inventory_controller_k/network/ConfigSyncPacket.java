package com.obdenix.inventory_controller_k.network;

import java.util.function.Supplier;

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

        context.enqueueWork(() -> {
           ServerPlayer player = context.getSender();

           if(player != null) {
               try {
                   com.obdenix.inventory_controller_k.configs.InventoryControllerConfig config = new com.google.gson.Gson().fromJson(jsonConfig, com.obdenix.inventory_controller_k.configs.InventoryControllerConfig.class);

                   // "0" means no PvP config was sent
                   com.obdenix.inventory_controller_k.configs.InventoryControllerConfig pvpConfig = null;
                   if(!jsonPvPConfig.equals("0")) {
                     pvpConfig = new com.google.gson.Gson().fromJson(jsonPvPConfig, com.obdenix.inventory_controller_k.configs.InventoryControllerConfig.class);
                   }

                   com.obdenix.inventory_controller_k.client.DeathEvents.updatePlayerConfig(player.m_20148_(), config, pvpConfig);

               } catch (Exception e) {
                   com.obdenix.inventory_controller_k.InventoryController_k.LOGGER.SendToLoggerInfo("Failed to read config for UUID:" + player.m_20148_() + "\nException: " + e, net.minecraft.ChatFormatting.RED);
               }
           }
        });

        context.setPacketHandled(true);
    }
}
