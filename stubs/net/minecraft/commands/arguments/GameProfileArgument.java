// Stand-in for Minecraft's GameProfileArgument, for one player known to the server, online or not.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;

import java.util.Collection;
import java.util.List;

public class GameProfileArgument implements ArgumentType<String> {
    public static GameProfileArgument m_94584_() {
        return new GameProfileArgument();
    }

    public static Collection<GameProfile> m_94590_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // Only one plain name is looked up here, where the game also takes selectors.
        GameProfile profile = context.getSource().m_81377_().getProfile(context.getArgument(name, String.class));
        if (profile == null) throw new CommandSyntaxException("Unknown player");
        return List.of(profile);
    }

    public String parse(String word) {
        return word;
    }
}
