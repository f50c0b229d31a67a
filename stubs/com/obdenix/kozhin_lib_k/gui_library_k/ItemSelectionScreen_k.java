// Stand-in for the companion library's ItemSelectionScreen_k: every registered item by id.
package com.obdenix.kozhin_lib_k.gui_library_k;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.Collection;
import java.util.Set;
import java.util.function.Consumer;

public class ItemSelectionScreen_k extends SelectionScreen_k<String> {
    public ItemSelectionScreen_k(Screen parent, Set<String> current, Consumer<Set<String>> onSave) {
        super("Select Items", parent, current, onSave);
    }

    protected Collection<String> choices() {
        return ForgeRegistries.ITEMS.getKeys().stream().map(ResourceLocation::toString).sorted().toList();
    }
}
