/*
 * Client-side event handlers for the mod. On the mod bus it registers a key mapping. On the Forge
 * bus it sends the death-handling configs to the server as JSON when the player logs in, and adds
 * a settings button to the title and pause screens. It also opens the settings screen when the key
 * is pressed with no screen open. sendConfigsToServer is public so the settings screen can push
 * edited configs when it closes.
 */
package com.obdenix.inventory_controller_k.client;

import com.google.gson.Gson;
import com.obdenix.inventory_controller_k.InventoryController_k;
import com.obdenix.inventory_controller_k.client.gui.SettingsTabsScreen;
import com.obdenix.inventory_controller_k.network.ConfigSyncPacket;
import com.obdenix.inventory_controller_k.network.ModNetwork;
import com.obdenix.kozhin_lib_k.functions_k.ScreenUtils_k;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = InventoryController_k.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {

    public static final KeyMapping OPEN_INVENTORY_CONTROLLER_KEY = new KeyMapping(
            "key.inventory_controller.open_gui",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_I,
            "key.category.inventory_controller"
    );

    @SubscribeEvent
    public static void registerKeybindings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_INVENTORY_CONTROLLER_KEY);
    }

    @Mod.EventBusSubscriber(modid = InventoryController_k.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ForgeEvents {

        @SubscribeEvent
        public static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
            // Pushes the client's configs to the server as soon as the login event fires.
            sendConfigsToServer(Minecraft.m_91087_());
        }

        public static void sendConfigsToServer(Minecraft mc) {
            // Nothing is sent without a client instance and a non-null f_91074_.
            if (mc == null || mc.f_91074_ == null) return;

            String json = new Gson().toJson(DeathEvents.CONFIG_DEFAULT);
            // The string "0" is what the packet carries for PvP when that config is absent or
            // disabled in the general config.
            String jsonPvP = "0";

            if(DeathEvents.PVP_CONFIG_DEFAULT != null && InventoryController_k.CONFIG.isEnablePvPConfig())
            {
                jsonPvP = new Gson().toJson(DeathEvents.PVP_CONFIG_DEFAULT);
            }

            ModNetwork.INSTANCE.sendToServer(new ConfigSyncPacket(json, jsonPvP));
        }

        @SubscribeEvent
        public static void onScreenInit(ScreenEvent.Init.Post event) {
            // The button opens the settings with the current screen as parent, so closing returns
            // there. The disable flags and Y offsets in CONFIG control the title and pause screen
            // buttons separately.
            ScreenUtils_k.addTitleScreenButton(event, InventoryController_k.MOD_ID, b -> {
                if(Minecraft.m_91087_().f_91080_ != null)
                    Minecraft.m_91087_().m_91152_(new SettingsTabsScreen(Minecraft.m_91087_().f_91080_));
            }, InventoryController_k.CONFIG.isDisableTitleScreenButton(), InventoryController_k.CONFIG.getTitleButtonYAddition(),
                    InventoryController_k.CONFIG.isDisablePauseScreenButton(), InventoryController_k.CONFIG.getPauseButtonYAddition(),  4.0F);
        }

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            // Opens only when no screen is showing, so pressing the key inside another screen does
            // nothing; the parent is null here.
            if (Minecraft.m_91087_().f_91080_ == null && ClientEvents.OPEN_INVENTORY_CONTROLLER_KEY.m_90859_()) {
                Minecraft.m_91087_().m_91152_(new SettingsTabsScreen(null));
            }
        }
    }
}
