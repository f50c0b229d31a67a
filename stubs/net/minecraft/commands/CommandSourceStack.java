// Stand-in for Minecraft's CommandSourceStack: who runs a command, and where its replies go (printed).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /**
     * Prints the message and ignores broadcastToOps, while the game also relays the message to
     * operators when that flag is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println(((MutableComponent) message.get()).toChat());
    }

    public void m_81352_(Component message) {
        System.out.println("[error] " + ((MutableComponent) message).toChat());
    }

    public MinecraftServer m_81377_() {
        return server;
    }
}
