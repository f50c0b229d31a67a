// Stand-in for the companion library's SlotSelectionScreen_k: the player's inventory slots 0 to 40.
package com.obdenix.kozhin_lib_k.gui_library_k;

import net.minecraft.client.gui.screens.Screen;

import java.util.Collection;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.IntStream;

public class SlotSelectionScreen_k extends SelectionScreen_k<Integer> {
    public SlotSelectionScreen_k(Screen parent, Set<Integer> current, Consumer<Set<Integer>> onSave) {
        super("Select Slots", parent, current, onSave);
    }

    protected Collection<Integer> choices() {
        return IntStream.rangeClosed(0, 40).boxed().toList();
    }
}
