// Stand-in for the companion library's TagSelectionScreen_k: every item tag by id.
package com.obdenix.kozhin_lib_k.gui_library_k;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.Collection;
import java.util.Set;
import java.util.function.Consumer;

public class TagSelectionScreen_k extends SelectionScreen_k<String> {
    public TagSelectionScreen_k(Screen parent, Set<String> current, Consumer<Set<String>> onSave) {
        super("Select Tags", parent, current, onSave);
    }

    protected Collection<String> choices() {
        return ForgeRegistries.ITEMS.getKeys().stream().flatMap(id -> ForgeRegistries.ITEMS.getValue(id).tags.stream())
                .map(tag -> tag.location().toString()).distinct().sorted().toList();
    }
}
