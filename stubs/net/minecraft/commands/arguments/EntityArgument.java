// Stand-in for Minecraft's EntityArgument, for one online player given by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return find(context.getSource().m_81377_(), context.getArgument(name, String.class));
    }

    public static ServerPlayer find(MinecraftServer server, String name) throws CommandSyntaxException {
        ServerPlayer player = server.getPlayerByName(name);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }

    public String parse(String word) {
        return word;
    }
}
