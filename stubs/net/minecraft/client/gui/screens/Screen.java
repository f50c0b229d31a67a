// Stand-in for Minecraft's Screen: a title and widgets; printing it stands in for drawing it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import java.util.ArrayList;
import java.util.List;

public class Screen {
    protected final Component title;
    public Minecraft f_96541_;
    public final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public void init(Minecraft minecraft) {
        f_96541_ = minecraft;
        widgets.clear();
        m_232761_();
        // Forge also posts ScreenEvent.Init.Pre before building the widgets, but this stub posts
        // only Post.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void m_232761_() {
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }
}
