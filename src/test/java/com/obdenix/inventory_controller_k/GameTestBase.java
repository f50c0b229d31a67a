/*
 * Holds the running game in game, which start replaces, so run, player, chest and timestamps act
 * on whatever the last start created, and start must come before them. The helpers read state back
 * for assertions: players by name, chest contents, Steve's snapshots and saved config JSON.
 * fixedConfig builds configs whose expected results can be computed in advance.
 */
package com.obdenix.inventory_controller_k;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.obdenix.inventory_controller_k.client.DeathEvents;
import com.obdenix.inventory_controller_k.client.gui.Enums;
import com.obdenix.inventory_controller_k.configs.InventoryControllerConfig;
import com.obdenix.inventory_controller_k.configs.data_holders.ScalesConfig;
import com.obdenix.inventory_controller_k.core.InventoryManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.BeforeEach;

/**
 * Runs each test in a clean game directory (the working directory, under target/), starts the
 * stand-in game and plays typed lines, returning what they print.
 */
public abstract class GameTestBase {
    /**
     * A relative path, so configs are written under the working directory that cleanGameDirectory
     * empties.
     */
    protected static final Path CONFIG_DIR = Path.of("config", "Keep Inventory Controller");

    protected Main game;

    /**
     * Deletes in reverse sorted order so each file goes before its directory, because a directory
     * must be empty before Files.delete can remove it; folders that do not exist are skipped.
     */
    @BeforeEach
    void cleanGameDirectory() throws IOException {
        for (String dir : new String[]{"config", "world"}) {
            if (!Files.exists(Path.of(dir))) continue;
            try (Stream<Path> files = Files.walk(Path.of(dir))) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
            }
        }
    }

    /** Each start stands for a new game process, where the mod's PvP default begins unset. */
    protected String start(String... args) {
        // Clearing PVP_CONFIG_DEFAULT stops a PvP config loaded by an earlier start from carrying
        // over into this one.
        DeathEvents.PVP_CONFIG_DEFAULT = null;
        return printed(() -> game = new Main(args));
    }

    /**
     * Lines run in order on the current game; calling this before any start fails because game is
     * still null.
     */
    protected String run(String... lines) {
        return printed(() -> {
            for (String line : lines) game.line(line);
        });
    }

    protected ServerPlayer player(String name) {
        return game.server.getPlayerByName(name);
    }

    /** Steve's snapshots of that type, oldest first. */
    protected List<Long> timestamps(Enums.SnapshotType type) {
        return InventoryManager.getInventorySnapshotsForPlayer(game.server, player("Steve").m_20148_(), type).stream().map(snapshot -> snapshot.timestamp()).toList();
    }

    /** The stacks in the chest at pos. */
    protected List<ItemStack> chest(BlockPos pos) {
        // Empty slots are filtered out, so index 0 is the first filled slot; a position holding no
        // chest makes the cast fail.
        return ((ChestBlockEntity) game.server.level.m_7702_(pos)).slots.stream().filter(stack -> !stack.m_41619_()).toList();
    }

    /** Every penalty range at ratio to ratio, so no draw is random, and no death multiplier. */
    protected static InventoryControllerConfig fixedConfig(float ratio) throws IllegalAccessException {
        InventoryControllerConfig config = new InventoryControllerConfig();
        // Only float fields of ScalesConfig are set, on both the main and container scales, while
        // other field types keep their defaults; with min equal to max, every drawn ratio is
        // exactly ratio.
        for (Field field : ScalesConfig.class.getFields()) {
            if (field.getType() != float.class) continue;
            field.setFloat(config.mainInventoryScales, ratio);
            field.setFloat(config.containersInventoryScales, ratio);
        }
        config.minXpPercentage = config.maxXpPercentage = ratio;
        config.instantDeathMultiplier = config.quickDeathMultiplier = 1.0F;
        return config;
    }

    protected static JsonObject readConfig(String name) throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG_DIR.resolve(name))).getAsJsonObject();
    }

    protected interface Action {
        void run() throws Exception;
    }

    /**
     * System.out is swapped for a buffer during the action and restored in finally, even when the
     * action fails; any Exception is rethrown as an AssertionError, so callers need no throws
     * clause.
     */
    protected static String printed(Action action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
