// Stand-in for Minecraft's client: the local player, the open screen, the key mappings and the integrated server.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import java.util.ArrayList;
import java.util.List;

public class Minecraft {
    private static Minecraft instance;

    public Player f_91074_;
    public Screen f_91080_;
    public MinecraftServer server;
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /**
     * Unlike Minecraft's setScreen, the old screen is not told it is being removed.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this);
    }

    /** Key mappings take the press only while no screen is open; the key event is posted either way. */
    public void pressKey(int keyCode) {
        if (f_91080_ == null) keyMappings.forEach(mapping -> mapping.click(keyCode));
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }
}
