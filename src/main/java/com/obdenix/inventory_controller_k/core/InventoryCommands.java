/*
 * Builds the /invsnapshot command tree and turns each command into calls on InventoryManager,
 * which does the actual storing, looking up, restoring and clearing of snapshots. Death,
 * swap-history and manual snapshots all share the same list, restore and clear handlers, and an
 * Enums.SnapshotType value passed down from the tree picks the kind and the wording of every chat
 * message. The list handler prints one clickable line per snapshot, and clicking the date fills in
 * the matching restore command with the snapshot's exact millisecond timestamp. The restore
 * commands also autocomplete that timestamp from the same lookup, so both list and restore depend
 * on InventoryManager returning the same snapshots for a player. Each handler returns a count or a
 * 1/0 flag that the dispatcher treats as the command result.
 */
package com.obdenix.inventory_controller_k.core;

import com.obdenix.inventory_controller_k.client.gui.Enums;
import com.obdenix.inventory_controller_k.configs.data_holders.InventorySnapshot;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;

/**
 * Handles the registration and logic for all mod-related commands (/invsnapshot).
 */
public class InventoryCommands {
    /**
     * Registers all of the mod's commands with the game.
     * @param dispatcher The command dispatcher.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate, called with level 2, sits on the root literal, so every
        // subcommand below inherits it. List and clear take a GameProfileArgument, so they work
        // from a profile's UUID and name, while save and restore take an EntityArgument and need a
        // ServerPlayer. Where a profile argument resolves to several profiles, iterator().next()
        // means only the first one is acted on. The death commands hang directly off the root,
        // while swap history and manual saves are nested under their own literals, and the restore
        // command strings built in listSnapshots mirror these paths.
        dispatcher.register(
                Commands.m_82127_("invsnapshot")
                        .requires(source -> source.m_6761_(2))

                        // --- Death Snapshot Sub-command ---
                        // Provides functionality to list and restore death snapshots.
                        .then(Commands.m_82127_("list")
                                .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                                        .executes(context -> listSnapshots(
                                                context.getSource(),
                                                GameProfileArgument.m_94590_(context, "player").iterator().next(),
                                                Enums.SnapshotType.DEATH
                                        ))
                                )
                        )
                        .then(Commands.m_82127_("restore")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("timestamp", LongArgumentType.longArg())
                                                .suggests((context, builder) -> suggestTimestamps(context.getSource(), context, builder, Enums.SnapshotType.DEATH))
                                                .executes(context -> restoreSnapshot(
                                                        context.getSource(),
                                                        EntityArgument.m_91474_(context, "player"),
                                                        LongArgumentType.getLong(context, "timestamp"),
                                                        Enums.SnapshotType.DEATH
                                                ))
                                        )
                                )
                        )

                        // --- History Snapshot Sub-command ---
                        // Provides functionality to list and restore snapshots from the swap feature.
                        .then(Commands.m_82127_("history")
                                .then(Commands.m_82127_("list")
                                        .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                                                .executes(context -> listSnapshots(
                                                        context.getSource(),
                                                        GameProfileArgument.m_94590_(context, "player").iterator().next(),
                                                        Enums.SnapshotType.HISTORY
                                                ))
                                        )
                                )
                                .then(Commands.m_82127_("restore")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .then(Commands.m_82129_("timestamp", LongArgumentType.longArg())
                                                        .suggests((context, builder) -> suggestTimestamps(context.getSource(), context, builder, Enums.SnapshotType.HISTORY))
                                                        .executes(context -> restoreSnapshot(
                                                                context.getSource(),
                                                                EntityArgument.m_91474_(context, "player"),
                                                                LongArgumentType.getLong(context, "timestamp"),
                                                                Enums.SnapshotType.HISTORY
                                                        ))
                                                )
                                        )
                                )
                        )

                        // --- Manual Save Sub-command ---
                        // Provides functionality to create a manual snapshot and list/restore them.
                        .then(Commands.m_82127_("manual_save")
                                .then(Commands.m_82127_("list_saves")
                                        .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                                                .executes(context -> listSnapshots(
                                                        context.getSource(),
                                                        GameProfileArgument.m_94590_(context, "player").iterator().next(),
                                                        Enums.SnapshotType.MANUAL
                                                ))
                                        )
                                )
                                .then(Commands.m_82127_("save")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(context -> saveManual(
                                                        context.getSource(),
                                                        EntityArgument.m_91474_(context, "player")
                                                ))
                                        )
                                )
                                .then(Commands.m_82127_("restore")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .then(Commands.m_82129_("timestamp", LongArgumentType.longArg())
                                                        .suggests((context, builder) -> suggestTimestamps(context.getSource(), context, builder, Enums.SnapshotType.MANUAL))
                                                        .executes(context -> restoreSnapshot(
                                                                context.getSource(),
                                                                EntityArgument.m_91474_(context, "player"),
                                                                LongArgumentType.getLong(context, "timestamp"),
                                                                Enums.SnapshotType.MANUAL
                                                        ))
                                                )
                                        )
                                )
                        )

                        // --- Clear Sub-command ---
                        // This allows deleting ALL snapshots of a single type for a player.
                        .then(Commands.m_82127_("clear")
                                .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                                        .then(Commands.m_82127_("death")
                                                .executes(context -> clear(
                                                        context.getSource(),
                                                        GameProfileArgument.m_94590_(context, "player").iterator().next(),
                                                        Enums.SnapshotType.DEATH
                                                ))
                                        )
                                        .then(Commands.m_82127_("history")
                                                .executes(context -> clear(
                                                        context.getSource(),
                                                        GameProfileArgument.m_94590_(context, "player").iterator().next(),
                                                        Enums.SnapshotType.HISTORY
                                                ))
                                        )
                                        .then(Commands.m_82127_("manual")
                                                .executes(context -> clear(
                                                        context.getSource(),
                                                        GameProfileArgument.m_94590_(context, "player").iterator().next(),
                                                        Enums.SnapshotType.MANUAL
                                                ))
                                        )
                                )
                        )
        );
    }

    /**
     * Executes the logic for the snapshot list command.
     * @param source The source of the command (e.g., the admin).
     * @param profile The GameProfile of the target player.
     * @return The number of snapshots found, returned to the command dispatcher.
     */
    private static int listSnapshots(CommandSourceStack source, GameProfile profile, Enums.SnapshotType snapshotType) {
        // Looks up only snapshots of the requested type, keyed by the profile's UUID, not by its
        // name.
        List<InventorySnapshot> snapshots = InventoryManager.getInventorySnapshotsForPlayer(source.m_81377_(), profile.getId(), snapshotType);
        // Returning 0 here tells the dispatcher that nothing was listed, and the wording follows
        // the same three-way type choice as the header below.
        if (snapshots.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_( ( snapshotType == Enums.SnapshotType.HISTORY
                                    ? "No swap snapshot history found for " : snapshotType == Enums.SnapshotType.DEATH
                                    ? "No death snapshots found for " : "No manual save found for ")
                                    + profile.getName()),
                    false);
            return 0;
        }

        source.m_288197_(() -> Component.m_237113_("--- " + (snapshotType == Enums.SnapshotType.HISTORY
                        ? "Swap History Snapshots for " : snapshotType == Enums.SnapshotType.DEATH
                        ? "Death Snapshots for " : "Manual Snapshots for ") + profile.getName() + " ---"),
                false);
        // The list is reversed in place so that its last element gets index 0, which the loop
        // labels Latest. The labels are right only when the lookup returns snapshots oldest first.
        Collections.reverse(snapshots);

        for (int i = 0; i < snapshots.size(); i++) {
            InventorySnapshot snapshot = snapshots.get(i);
            // Worked example for DEATH: i = 0 gives "Latest", i = 1 gives "1 death ago" and i = 2
            // gives "2 deaths ago", because the plural s is added only when i > 1. HISTORY gives
            // "2 swaps ago" the same way.
            String relativeName = i == 0 ? "Latest" : i + (snapshotType == Enums.SnapshotType.HISTORY
                    ? " swap" : snapshotType == Enums.SnapshotType.DEATH
                    ? " death" : " manual") + (i > 1 ? "s" : "") + " ago";

            // SimpleDateFormat built with only a pattern formats in the JVM's default time zone,
            // so the same timestamp may show a different clock time on another server. A new
            // formatter is made for each entry rather than shared.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(snapshot.timestamp()));
            // Every snapshot type reads its position from the deathLocation field, so manual and
            // history entries show whatever position was stored with them. %.0f rounds each
            // coordinate to a whole number, for example 12.6 prints as 13 and -4.4 as -4.
            String location = String.format(" at %.0f, %.0f, %.0f", snapshot.deathLocation().m_7096_(), snapshot.deathLocation().m_7098_(), snapshot.deathLocation().m_7094_());
            // The suggested command carries the stored player name and the raw millisecond
            // timestamp. Because restore resolves the player through EntityArgument, the
            // suggestion only succeeds once that player is online under the same name.
            String commandToSuggest = String.format(snapshotType == Enums.SnapshotType.HISTORY
                    ? "/invsnapshot history restore %s %d" : snapshotType == Enums.SnapshotType.DEATH
                    ? "/invsnapshot restore %s %d" : "/invsnapshot manual_save restore %s %d",
                    snapshot.playerName(), snapshot.timestamp());

            // Clicking the date suggests the matching restore command
            Component message = Component.m_237113_("  (" + relativeName + ") ").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_(date).m_130948_(Style.f_131099_
                            .m_131140_(ChatFormatting.YELLOW)
                            .m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, commandToSuggest))
                            .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("Click to restore this snapshot")))
                    ))
                    .m_7220_(Component.m_237113_(location).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY)));

            // Each iteration builds its own effectively final message, so the supplier lambda
            // sends that entry's line and not a later one.
            source.m_288197_(() -> message, false);
        }
        // The count returned to the dispatcher is the number of lines listed, not counting the
        // header.
        return snapshots.size();
    }

    /**
     * Executes the logic for the snapshot restore command. Delegates the core restoration logic to the InventoryManager.
     * @param source The source of the command.
     * @param player The target player.
     * @param targetTimestamp The specific timestamp ID to restore from.
     * @return 1 on success, 0 on failure.
     */
    private static int restoreSnapshot(CommandSourceStack source, ServerPlayer player, long targetTimestamp, Enums.SnapshotType snapshotType) {
        // The timestamp must exactly match a stored snapshot of this type, so a value off by even
        // one millisecond fails. All matching and the change to the player's inventory happen in
        // InventoryManager.
        if (InventoryManager.restoreSnapshotByTimestamp(player, targetTimestamp, snapshotType)) {
            source.m_288197_(() -> Component.m_237113_("Successfully restored snapshot from " +
                            new Date(targetTimestamp) + " to " + player.m_7755_().getString()),
                    true);
            return 1;
        } else {
            // Any false result from restoreSnapshotByTimestamp ends up with this not-found
            // message, whatever the reason inside InventoryManager.
            source.m_81352_(Component.m_237113_("Could not find a " + ( snapshotType == Enums.SnapshotType.HISTORY
                            ? "swap" : snapshotType == Enums.SnapshotType.DEATH
                            ? "death" : "manual") +  " snapshot with that exact timestamp ID."));
            return 0;
        }
    }

    /**
     * A helper method that provides a dropdown list of available timestamp IDs for the 'restore' command's autocomplete feature.
     * @return A future containing the list of possible suggestions.
     */
    private static CompletableFuture<Suggestions> suggestTimestamps(CommandSourceStack source, CommandContext<CommandSourceStack> context, SuggestionsBuilder builder, Enums.SnapshotType snapshotType) {
        // Suggestions are requested while the command is still being typed, so the player argument
        // may not resolve yet and reading it can throw. The catch turns any such failure into an
        // empty suggestion list instead of an error.
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            // Uses the online player's UUID, so the suggestions come from the same per-UUID lookup
            // that listSnapshots uses for the matching type.
            List<InventorySnapshot> snapshots = InventoryManager.getInventorySnapshotsForPlayer(source.m_81377_(), player.m_20148_(), snapshotType);

            // Each timestamp is offered as a plain decimal string in the order the lookup returns
            // them, which is the form LongArgumentType parses back when the command runs.
            return SharedSuggestionProvider.m_82981_(
                    snapshots.stream().map(s -> String.valueOf(s.timestamp())),
                    builder
            );
        } catch (Exception e) {
            return Suggestions.empty();
        }
    }

    /**
     * Executes the logic to save the current inventory of the player as a manual save.
     * @param source The source of the command.
     * @param player The target player.
     * @return 1 on success, 0 on failure.
     */
    private static int saveManual(CommandSourceStack source, ServerPlayer player) {
        // Only MANUAL snapshots are created from a command. The 1 or 0 returned below follows the
        // boolean result of createSnapshot.
        if (InventoryManager.createSnapshot(player, Enums.SnapshotType.MANUAL)) {
            source.m_288197_(() -> Component.m_237113_("Saved current inventory for " +
                            player.m_7755_().getString()),
                    true);
            return 1;
        } else {
            // Gives no reason for the failure, because the boolean from createSnapshot carries
            // none.
            source.m_81352_(Component.m_237113_("Failed to save manual snapshot."));
            return 0;
        }
    }

    /**
     * Executes the logic for the snapshot clear command.
     * @param source The source of the command (e.g., the admin).
     * @param profile The GameProfile of the target player.
     * @param type The SnapshotType (DEATH, HISTORY or MANUAL) to clear.
     * @return 1 if snapshots were cleared, 0 otherwise.
     */
    private static int clear(CommandSourceStack source, GameProfile profile, Enums.SnapshotType type) {
        // Clears every snapshot of one type for the profile's UUID in one call. The other types
        // are left untouched.
        if (InventoryManager.clearSnapshots(source.m_81377_(), profile.getId(), type)) {
            // The type name is lower-cased for the message, so HISTORY prints as "history" even
            // though the list output calls these swap snapshots.
            source.m_288197_(() -> Component.m_237113_("Cleared all " + type.name().toLowerCase() + " snapshots for " + profile.getName()), true);
            return 1;
        } else {
            // A false result is reported as there being nothing to clear, and 0 is returned so the
            // dispatcher sees the command as not having done anything.
            source.m_81352_(Component.m_237113_("No " + type.name().toLowerCase() + " snapshots found to clear for " + profile.getName()));
            return 0;
        }
    }
}
