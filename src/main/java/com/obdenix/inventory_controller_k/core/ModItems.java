/*
 * Declares the mod's deferred item register and its one stored-death-XP item, built by
 * StoredXpItem's constructor, so that Forge adds it during registration.
 */
package com.obdenix.inventory_controller_k.core;

import com.obdenix.inventory_controller_k.InventoryController_k;
import com.obdenix.inventory_controller_k.client.StoredXpItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
        public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, InventoryController_k.MOD_ID);
        public static final RegistryObject<Item> STORED_DEATH_XP =
                ITEMS.register("stored_death_xp",
                        StoredXpItem::new);

        /**
         * Must be called with the mod event bus during setup, or the deferred entries are never
         * registered.
         */
        public static void register(IEventBus bus) {
            ITEMS.register(bus);
        }
    }
