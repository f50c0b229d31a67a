// Stand-in for Minecraft's integrated server: one world, its players, its tick count and its commands.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MinecraftServer {
    private final Path worldDir;
    public final Level level = new Level(false);
    private final Commands commands = new Commands();
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();
    private final Map<String, GameProfile> profiles = new HashMap<>();
    public int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.getId());
    }

    public int m_129921_() {
        return tickCount;
    }

    public Commands getCommands() {
        return commands;
    }

    /** A player joins with the offline-mode UUID of the name, as a server without sign-in gives. */
    public ServerPlayer join(String name) {
        // No login event is posted here, unlike Forge's PlayerLoggedInEvent on a real join.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        profiles.put(name.toLowerCase(), profile);
        ServerPlayer player = new ServerPlayer(this, profile);
        players.put(profile.getId(), player);
        return player;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    public ServerPlayer getPlayerByName(String name) {
        GameProfile profile = profiles.get(name.toLowerCase());
        return profile == null ? null : players.get(profile.getId());
    }

    /** A player known to the server, online or not. */
    public GameProfile getProfile(String name) {
        return profiles.get(name.toLowerCase());
    }

    /** A new player with the same profile takes the dead one's place; Forge copies its persisted data over. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = new ServerPlayer(this, dead.getGameProfile());
        CompoundTag old = dead.getPersistentData();
        if (old.m_128441_(Player.PERSISTED_NBT_TAG))
            player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, old.m_128469_(Player.PERSISTED_NBT_TAG));
        players.put(player.m_20148_(), player);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.f_91074_ == dead) client.f_91074_ = player;
        // No Clone event is posted here; Forge posts one before the respawn event.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
