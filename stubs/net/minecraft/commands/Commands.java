// Stand-in for Minecraft's Commands: the server's dispatcher, beside a few vanilla commands (give, damage, kill, xp).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.Arrays;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command as typed in chat; a failure is sent back to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        // Here give, damage, kill and xp are split on single spaces and run by hand. Only other
        // input goes through the dispatcher, which in the game parses every command.
        String input = command.startsWith("/") ? command.substring(1) : command;
        String[] words = input.split(" ");
        try {
            switch (words[0]) {
                case "give" -> give(source, words);
                case "damage" -> {
                    ServerPlayer target = EntityArgument.find(source.m_81377_(), words[1]);
                    float amount = Float.parseFloat(words[2]);
                    // Here "by" follows the amount directly, while the game's /damage needs a
                    // damage type before "by".
                    ServerPlayer attacker = words.length > 4 && words[3].equals("by") ? EntityArgument.find(source.m_81377_(), words[4]) : null;
                    target.hurt(new DamageSource(attacker), amount);
                    source.m_288197_(() -> Component.m_237113_("Applied " + amount + " damage to " + words[1]), true);
                }
                case "kill" -> {
                    EntityArgument.find(source.m_81377_(), words[1]).hurt(new DamageSource(null), Float.MAX_VALUE);
                    source.m_288197_(() -> Component.m_237113_("Killed " + words[1]), true);
                }
                case "xp" -> xp(source, words);
                default -> dispatcher.execute(input, source);
            }
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            source.m_81352_(Component.m_237113_("Incorrect argument for command: " + input));
        }
    }

    private static void give(CommandSourceStack source, String[] words) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.find(source.m_81377_(), words[1]);
        ResourceLocation id = ResourceLocation.m_135820_(words[2]);
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) throw new CommandSyntaxException("Unknown item '" + words[2] + "'");
        // The game's /give has no custom-name argument and refuses counts above a hundred stacks;
        // here any trailing words name the stack and the count is not capped.
        int count = words.length > 3 ? Integer.parseInt(words[3]) : 1;
        String name = words.length > 4 ? String.join(" ", Arrays.copyOfRange(words, 4, words.length)) : null;
        for (int left = count; left > 0; left -= item.maxStackSize) {
            ItemStack stack = new ItemStack(item, Math.min(left, item.maxStackSize));
            if (name != null) stack.m_41714_(Component.m_237113_(name));
            if (!target.m_150109_().add(stack))
                Containers.m_18992_(target.m_9236_(), target.m_20182_().x(), target.m_20182_().y(), target.m_20182_().z(), stack);
        }
        source.m_288197_(() -> Component.m_237113_("Gave " + count + " [" + item.getDescription() + "] to " + words[1]), true);
    }

    private static void xp(CommandSourceStack source, String[] words) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.find(source.m_81377_(), words[2]);
        boolean levels = words.length > 4 ? words[4].equals("levels") : words.length > 3 && words[3].equals("levels");
        if (words[1].equals("query")) {
            int amount = levels ? target.f_36078_ : target.totalExperience();
            source.m_288197_(() -> Component.m_237113_(words[2] + " has " + amount + " experience " + (levels ? "levels" : "points")), false);
            return;
        }
        int amount = Integer.parseInt(words[3]);
        if (levels) target.f_36078_ += amount;
        else target.m_6756_(amount);
        source.m_288197_(() -> Component.m_237113_("Gave " + amount + " experience " + (levels ? "levels" : "points") + " to " + words[2]), true);
    }
}
