// Stand-in for Minecraft's TitleScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        // Builds no buttons of its own, unlike the game's title screen.
        super(Component.m_237113_("Title Screen"));
    }
}
