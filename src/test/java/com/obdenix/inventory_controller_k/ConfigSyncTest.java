/*
 * Tests three things: how the config a client sends becomes that player's active death config on
 * the server; how a separate PvP config takes over for deaths caused by a player while the general
 * config enables it; and how configs saved under an older configsVersion are rewritten in full.
 * Each test clears the config and world folders first, so any files written before start are the
 * ones the game loads.
 */
package com.obdenix.inventory_controller_k;

import com.google.gson.Gson;
import com.obdenix.inventory_controller_k.client.ClientEvents;
import com.obdenix.inventory_controller_k.client.DeathEvents;
import com.obdenix.inventory_controller_k.configs.GeneralConfigs;
import com.obdenix.inventory_controller_k.configs.InventoryControllerConfig;
import com.obdenix.inventory_controller_k.network.ConfigSyncPacket;
import com.obdenix.inventory_controller_k.network.ModNetwork;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigSyncTest extends GameTestBase {
    private static final Gson GSON = new Gson();

    /**
     * Writes a general config with PvP enabled and a PvP config at ratio 0 that removes weapons;
     * it has to run before start, which reads these files.
     */
    private static void enablePvP() throws Exception {
        GeneralConfigs general = GeneralConfigs.loadConfigs();
        general.setEnablePvPConfig(true);
        general.saveConfigs();
        InventoryControllerConfig pvp = fixedConfig(0.0F);
        pvp.mainInventoryScales.shouldRemoveWeaponItems = true;
        pvp.saveConfigs("pvp_inventory_controller");
    }

    @Test
    void theClientsConfigsTravelAsBytesAndBecomeThePlayersConfigs() {
        start("--username", "Steve", "--other", "Alex");
        ServerPlayer steve = player("Steve");
        // CONFIG_DEFAULT is changed before sending, so the server copy has to carry the 0.7
        // maximum and the bread blacklist entry for the JSON comparison below to pass.
        DeathEvents.CONFIG_DEFAULT.maxXpPercentage = 0.7F;
        DeathEvents.CONFIG_DEFAULT.itemsBlacklistID.add("minecraft:bread");
        ClientEvents.ForgeEvents.sendConfigsToServer(Minecraft.m_91087_());

        // PvP is off here, so even with Alex as the attacker the player's synced config comes
        // back; it is a separate object whose JSON matches the client's field for field.
        InventoryControllerConfig active = DeathEvents.getActiveConfig(steve, new DamageSource(player("Alex")));
        assertNotSame(DeathEvents.CONFIG_DEFAULT, active);
        assertEquals(GSON.toJson(DeathEvents.CONFIG_DEFAULT), GSON.toJson(active));

        // A payload that is not valid JSON must leave the stored config alone, so the same
        // instance still comes back, here for a death with no damage source.
        ModNetwork.INSTANCE.sendToServer(new ConfigSyncPacket("{not json", "0"));
        assertSame(active, DeathEvents.getActiveConfig(steve, null));
    }

    @Test
    void aDeathCausedByAPlayerUsesThePvPConfigWhileItIsEnabled() throws Exception {
        enablePvP();
        start("--username", "Steve", "--other", "Alex");
        ServerPlayer steve = player("Steve");
        // Alex's kill selects the PvP config's 0.0 maximum, while a source with no attacker falls
        // back to the 0.3 default.
        assertEquals(0.0F, DeathEvents.getActiveConfig(steve, new DamageSource(player("Alex"))).maxXpPercentage);
        assertEquals(0.3F, DeathEvents.getActiveConfig(steve, new DamageSource(null)).maxXpPercentage);

        // With a 0 maximum the game's own XP drop runs: level 10 drops 7 × 10 = 70. The weapon
        // rule empties the sword's slot 0 and no XP is kept.
        String out = run("/xp add Steve 10 levels", "/give Steve minecraft:diamond_sword", "/damage Steve 100 by Alex");
        assertTrue(out.contains("Dropped 70 experience"), out);
        assertTrue(player("Steve").m_150109_().m_8020_(0).m_41619_());
        assertEquals(0, player("Steve").totalExperience());

        GeneralConfigs general = GeneralConfigs.loadConfigs();
        general.setEnablePvPConfig(false);
        general.saveConfigs();
        // After PvP is disabled and the game restarted, the same kill no longer uses the PvP
        // config, so neither the 70 XP drop nor the sword removal appears.
        start("--username", "Steve", "--other", "Alex");
        out = run("/xp add Steve 10 levels", "/give Steve minecraft:diamond_sword", "/damage Steve 100 by Alex");
        assertFalse(out.contains("Dropped 70 experience"), out);
        assertFalse(player("Steve").m_150109_().m_8020_(0).m_41619_());
    }

    @Test
    void anOlderConfigsVersionRewritesEveryConfigInTheCurrentFormat() throws Exception {
        enablePvP();
        // The general file at version 0 holds only two keys; start has to raise configsVersion to
        // 1, add missing keys such as SNAPSHOTS_MAX_LIST with their defaults, and keep values
        // already present such as the 0.5 maximum.
        Files.writeString(CONFIG_DIR.resolve("general_configs.json"), "{\"configsVersion\": 0, \"enablePvPConfig\": true}");
        Files.writeString(CONFIG_DIR.resolve("keep_inventory_controller.json"), "{\"maxXpPercentage\": 0.5}");
        Files.writeString(CONFIG_DIR.resolve("pvp_inventory_controller.json"), "{\"minXpPercentage\": 0.0}");
        start("--username", "Steve");

        assertEquals(1, readConfig("general_configs.json").get("configsVersion").getAsInt());
        assertEquals(5, readConfig("general_configs.json").get("SNAPSHOTS_MAX_LIST").getAsInt());
        assertEquals(0.5, readConfig("keep_inventory_controller.json").get("maxXpPercentage").getAsDouble(), 1e-6);
        assertTrue(readConfig("keep_inventory_controller.json").has("containersInventoryScales"));
        assertTrue(readConfig("pvp_inventory_controller.json").has("quickDeathTimeInTick"));
    }
}
