/*
 * Tests the death penalty two ways: end to end through typed commands, and one stack at a time
 * through DeathEvents.processItemStack. It covers durability and count cuts, rarity protection,
 * blacklists and whitelists, the XP split, quick and instant death multipliers, and where the
 * death chest goes. fixedConfig pins every ratio so the expected numbers are exact. Twenty levels
 * hold 550 XP, which is the base for most XP figures below.
 */
package com.obdenix.inventory_controller_k;

import com.obdenix.inventory_controller_k.client.DeathEvents;
import com.obdenix.inventory_controller_k.client.gui.Enums;
import com.obdenix.inventory_controller_k.configs.InventoryControllerConfig;
import com.obdenix.inventory_controller_k.configs.data_holders.ScalesConfig;
import com.obdenix.inventory_controller_k.core.ModItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DeathPenaltyTest extends GameTestBase {
    @Test
    void deathKeepsTheShareLeftByThePenaltiesAndRespawnGivesItBack() throws Exception {
        // At ratio 0.25, 550 × 0.25 = 137.5 is cut to 137 XP lost into a stored XP item in the
        // chest, and the player keeps 413.
        fixedConfig(0.25F).saveConfigs("keep_inventory_controller");
        start("--username", "Steve");
        String out = run("/xp add Steve 20 levels", "/give Steve minecraft:diamond_sword", "/give Steve minecraft:cobblestone 64",
                "/give Steve minecraft:bread 40", "/give Steve minecraft:enchanted_golden_apple", "/give Steve minecraft:iron_pickaxe 1 Lucky",
                "/kill Steve");

        // The chest is placed where Steve died, and its position is announced in chat.
        assertTrue(out.contains("[chat] Items saved at: 0, 64, 0"), out);
        ServerPlayer steve = player("Steve");
        List<ItemStack> dropped = chest(new BlockPos(0, 64, 0));
        // The first chest stack is the XP item; both its name and its "Amount" tag carry the 137
        // lost.
        assertEquals("Dropped XP (137)", dropped.get(0).m_41786_().getString());
        assertEquals(137, dropped.get(0).m_41783_().m_128451_("Amount"));
        // Chest stacks 1 and 2 are the dropped parts, 16 of 64 cobblestone and 16 of 40 bread; the
        // kept stacks below hold the other 48 and 24.
        assertEquals(List.of("16 minecraft:cobblestone", "16 minecraft:bread"), dropped.subList(1, 3).stream().map(ItemStack::toString).toList());
        // The sword's 1561 durability × 0.25 gives 390 damage, and the pickaxe's 250 gives 62. The
        // pickaxe keeps its "Lucky" name and the single golden apple stays.
        assertEquals(390, steve.m_150109_().m_8020_(0).m_41773_());
        assertEquals(48, steve.m_150109_().m_8020_(1).m_41613_());
        assertEquals(24, steve.m_150109_().m_8020_(2).m_41613_());
        assertEquals(1, steve.m_150109_().m_8020_(3).m_41613_());
        assertEquals("Lucky", steve.m_150109_().m_8020_(4).m_41786_().getString());
        assertEquals(62, steve.m_150109_().m_8020_(4).m_41773_());
        assertEquals(550 - 137, steve.totalExperience());
        // After respawn, no InventoryController_RetainedXP entry may remain in the player's
        // persisted data.
        assertFalse(steve.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128441_("InventoryController_RetainedXP"));
    }

    @Test
    void storedXpItemGivesItsAmountAndIsUsedUpOutsideCreative() {
        start("--username", "Steve");
        ServerPlayer steve = player("Steve");
        // Slot 0 holds an XP item tagged with Amount 30; slot 1 holds one with no Amount tag at
        // all.
        ItemStack full = new ItemStack(ModItems.STORED_DEATH_XP.get());
        full.m_41784_().m_128405_("Amount", 30);
        steve.m_150109_().m_6836_(0, full);
        steve.m_150109_().m_6836_(1, new ItemStack(ModItems.STORED_DEATH_XP.get()));

        assertTrue(run("tooltip 0").contains("Contains: 30 XP"));
        run("use 0");
        assertEquals(30, steve.totalExperience());
        assertTrue(steve.m_150109_().m_8020_(0).m_41619_());

        // With Steve's f_35937_ ability flag set, the tagless item shows "Empty", using it adds no
        // XP, and it stays at count 1.
        steve.m_150110_().f_35937_ = true;
        assertTrue(run("tooltip 1").contains("Empty"));
        run("use 1");
        assertEquals(30, steve.totalExperience());
        assertEquals(1, steve.m_150109_().m_8020_(1).m_41613_());
    }

    /**
     * Runs one stack as if it were in slot 0 of the player "Rules", so kept always gets key 0 and
     * each call replaces the previous entry. The tests below read three kinds of return value: the
     * dropped part, an empty stack when everything is kept, or null when the stack is removed
     * outright.
     */
    private ItemStack judge(ItemStack stack, Map<Integer, ItemStack> kept, ScalesConfig scales, InventoryControllerConfig config,
                            boolean blacklistFlag, boolean slotBlacklisted) {
        ServerPlayer rules = player("Rules");
        return DeathEvents.processItemStack(stack, 0, kept, rules.m_217043_(), rules.m_20148_(), rules, scales, blacklistFlag, config, slotBlacklisted);
    }

    /**
     * The plain main-inventory case, with neither the blacklist flag nor the slot blacklist set.
     */
    private ItemStack judge(ItemStack stack, Map<Integer, ItemStack> kept, InventoryControllerConfig config) {
        return judge(stack, kept, config.mainInventoryScales, config, false, false);
    }

    /**
     * Damage is set only when positive, so undamaged stacks carry no damage value.
     */
    private static ItemStack stack(Item item, int count, int damage) {
        ItemStack stack = new ItemStack(item, count);
        if (damage > 0) stack.m_41721_(damage);
        return stack;
    }

    @Test
    void eachStackIsDamagedCutKeptOrDropped() throws Exception {
        start("--username", "Rules");
        InventoryControllerConfig config = fixedConfig(0.5F);
        Map<Integer, ItemStack> kept = new HashMap<>();

        // At 0.5 a new diamond sword is kept whole with 780 damage (1561 × 0.5 = 780.5, cut to
        // 780), and nothing drops.
        assertTrue(judge(stack(Items.DIAMOND_SWORD, 1, 0), kept, config).m_41619_());
        assertEquals(780, kept.get(0).m_41773_());
        // A sword already at 1000 damage ends at 1556, just under its 1561 maximum.
        judge(stack(Items.DIAMOND_SWORD, 1, 1000), kept, config);
        assertEquals(1556, kept.get(0).m_41773_());
        // The 64 cobblestone split into 32 dropped and 32 kept, the 4 ender pearls keep 1 and drop
        // 3, and the totem is kept whole.
        assertEquals("32 minecraft:cobblestone", judge(stack(Items.COBBLESTONE, 64, 0), kept, config).toString());
        assertEquals(32, kept.get(0).m_41613_());
        assertEquals("3 minecraft:ender_pearl", judge(stack(Items.ENDER_PEARL, 4, 0), kept, config).toString());
        assertEquals(1, kept.get(0).m_41613_());
        assertTrue(judge(stack(Items.TOTEM_OF_UNDYING, 1, 0), kept, config).m_41619_());

        kept.clear();
        // With these removal flags set, the worn sword, the pearls, the totem and even the empty
        // stack all give null, and nothing is kept.
        config.mainInventoryScales.shouldRemoveItemsAtZeroDurability = true;
        config.mainInventoryScales.shouldRemoveItemsAtZeroStack = true;
        config.mainInventoryScales.shouldRemoveNoneStackableItems = true;
        assertNull(judge(stack(Items.DIAMOND_SWORD, 1, 1000), kept, config));
        assertNull(judge(stack(Items.ENDER_PEARL, 4, 0), kept, config));
        assertNull(judge(stack(Items.TOTEM_OF_UNDYING, 1, 0), kept, config));
        assertNull(judge(ItemStack.f_41583_, kept, config));
        assertTrue(kept.isEmpty());
    }

    @Test
    void rarityProtectionKeepsRareItemsWithOrWithoutThePenalty() throws Exception {
        start("--username", "Rules");
        InventoryControllerConfig config = fixedConfig(0.5F);
        config.mainInventoryScales.shouldRemoveItemsAtZeroStack = true;
        Map<Integer, ItemStack> kept = new HashMap<>();

        // 5 enchanted golden apples are protected by rarity but still take the penalty, so 1 is
        // kept and 4 drop.
        assertEquals("4 minecraft:enchanted_golden_apple", judge(stack(Items.ENCHANTED_GOLDEN_APPLE, 5, 0), kept, config).toString());
        assertEquals(1, kept.get(0).m_41613_());

        // Turning off the penalty for protected items keeps all 5.
        config.mainInventoryScales.shouldProtectionLevelForKeepingUsePenalty = false;
        assertTrue(judge(stack(Items.ENCHANTED_GOLDEN_APPLE, 5, 0), kept, config).m_41619_());
        assertEquals(5, kept.get(0).m_41613_());

        // Lowering the threshold to UNCOMMON lets the totem be kept whole, and with rarity
        // protection switched off the apples give null.
        config.mainInventoryScales.protectionLevelForKeeping = Enums.RarityCustom.UNCOMMON;
        assertTrue(judge(stack(Items.TOTEM_OF_UNDYING, 1, 0), kept, config).m_41619_());
        config.mainInventoryScales.shouldUseProtectionLevelForKeeping = false;
        assertNull(judge(stack(Items.ENCHANTED_GOLDEN_APPLE, 5, 0), kept, config));
    }

    @Test
    void blacklistKeepsAndWhitelistDropsById_Tag_NameAndSlot() throws Exception {
        start("--username", "Rules");
        InventoryControllerConfig config = fixedConfig(0.5F);
        config.mainInventoryScales.shouldRemoveNoneStackableItems = true;
        config.itemsBlacklistID.add("minecraft:cobblestone");
        config.itemsBlacklistName.add("Keep Me");
        config.itemsWhitelistTag.add("minecraft:swords");
        config.itemsWhitelistName.add("Lose Me");
        config.itemsWhitelistID.add("minecraft:bread");
        Map<Integer, ItemStack> kept = new HashMap<>();

        // The ID blacklist keeps all 64 cobblestone; passing the blacklist flag as true puts the
        // same stack under the 0.5 penalty, leaving 32 dropped.
        assertTrue(judge(stack(Items.COBBLESTONE, 64, 0), kept, config).m_41619_());
        assertEquals(64, kept.get(0).m_41613_());
        assertEquals("32 minecraft:cobblestone", judge(stack(Items.COBBLESTONE, 64, 0), kept, config.mainInventoryScales, config, true, false).toString());
        // Either a blacklisted custom name or the slot blacklist flag keeps a totem whole.
        ItemStack named = stack(Items.TOTEM_OF_UNDYING, 1, 0);
        named.m_41714_(Component.m_237113_("Keep Me"));
        assertTrue(judge(named, kept, config).m_41619_());
        assertTrue(judge(stack(Items.TOTEM_OF_UNDYING, 1, 0), kept, config.mainInventoryScales, config, false, true).m_41619_());

        // Items whitelisted by tag (swords) or by ID (bread) give null, so none of them is kept.
        assertNull(judge(stack(Items.DIAMOND_SWORD, 1, 0), kept, config));
        assertNull(judge(stack(Items.BREAD, 10, 0), kept, config));
        // Cobblestone is taken off the ID blacklist first, so only the "Lose Me" name decides, and
        // the stack gives null.
        ItemStack lost = stack(Items.COBBLESTONE, 3, 0);
        lost.m_41714_(Component.m_237113_("Lose Me"));
        config.itemsBlacklistID.clear();
        assertNull(judge(lost, kept, config));
    }

    @Test
    void xpIsSplitOrLeftToTheGameWhenTheMaximumIsZero() throws Exception {
        fixedConfig(0.5F).saveConfigs("keep_inventory_controller");
        start("--username", "Steve");
        // At 0.5, 275 of the 550 XP is kept and 275 goes into the chest's XP item, and the game's
        // own drop message must not appear.
        String out = run("/xp add Steve 20 levels", "/kill Steve");
        assertFalse(out.contains("Dropped 100 experience"), out);
        assertEquals(275, player("Steve").totalExperience());
        assertEquals(275, chest(new BlockPos(0, 64, 0)).get(0).m_41783_().m_128451_("Amount"));

        // With the maximum at 0 the XP is left to the game: level 20 drops the capped 100, and the
        // player keeps none.
        fixedConfig(0.0F).saveConfigs("keep_inventory_controller");
        start("--username", "Steve");
        out = run("/xp add Steve 20 levels", "/kill Steve");
        assertTrue(out.contains("Dropped 100 experience"), out);
        assertEquals(0, player("Steve").totalExperience());
    }

    @Test
    void quickAndInstantDeathsMultiplyThePenalty() throws Exception {
        InventoryControllerConfig config = fixedConfig(0.5F);
        // Each multiplier scales the 0.5 ratio. Quick gives 0.5 × 0.5 = 0.25: 137 XP lost, sword
        // 390, pickaxe 62. Instant gives 0.5 × 0.2 = 0.1: 55 XP lost, sword 156, pickaxe 25.
        config.quickDeathMultiplier = 0.5F;
        config.instantDeathMultiplier = 0.2F;
        config.saveConfigs("keep_inventory_controller");
        start("--username", "Quick", "--other", "Instant");
        for (String name : List.of("Quick", "Instant")) {
            run("/xp add " + name + " 20 levels", "/give " + name + " minecraft:diamond_sword", "/give " + name + " minecraft:iron_pickaxe");
        }
        // Quick takes a 3-damage hit and dies 20 ticks later, while Instant dies from a single
        // 100-damage hit.
        run("/damage Quick 3", "wait 20", "/damage Quick 100", "/damage Instant 100");

        assertEquals(550 - 137, player("Quick").totalExperience());
        assertEquals(550 - 55, player("Instant").totalExperience());
        assertEquals(List.of(390, 62, 156, 25), List.of(player("Quick").m_150109_().m_8020_(0).m_41773_(),
                player("Quick").m_150109_().m_8020_(1).m_41773_(), player("Instant").m_150109_().m_8020_(0).m_41773_(),
                player("Instant").m_150109_().m_8020_(1).m_41773_()));
    }

    @Test
    void theDeathChestStandsOnObsidianOverAirAndItemsDropAtTheFeetWithNoSafeSpot() throws Exception {
        start("--username", "Steve");
        ServerPlayer steve = player("Steve");
        // Over open air at 10, 100, 10, block f_50087_ is placed at the feet and f_50080_ fills
        // the three floor positions checked one block lower.
        steve.position = new Vec3(10, 100, 10);
        run("/give Steve minecraft:cobblestone 64", "/kill Steve");
        assertSame(Blocks.f_50087_, steve.m_9236_().m_8055_(new BlockPos(10, 100, 10)).getBlock());
        for (BlockPos floor : List.of(new BlockPos(9, 99, 9), new BlockPos(10, 99, 10), new BlockPos(11, 99, 11)))
            assertSame(Blocks.f_50080_, steve.m_9236_().m_8055_(floor).getBlock());

        ServerPlayer next = player("Steve");
        // At height 319 with bedrock placed at the feet, no spot is found: chat says so and the
        // cobblestone goes to the world's drops.
        next.position = new Vec3(0, 319, 0);
        next.m_9236_().m_46597_(new BlockPos(0, 319, 0), Blocks.BEDROCK.m_49966_());
        String out = run("/give Steve minecraft:cobblestone 64", "/kill Steve");
        assertTrue(out.contains("[chat] Could not find safe spot for chest! Items dropped."), out);
        assertTrue(next.m_9236_().drops.stream().anyMatch(stack -> stack.m_41720_() == Items.COBBLESTONE));
    }
}
