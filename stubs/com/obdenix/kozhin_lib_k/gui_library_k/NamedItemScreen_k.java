// Stand-in for the companion library's NamedItemScreen_k: the custom names in the player's inventory, and a box to type one.
package com.obdenix.kozhin_lib_k.gui_library_k;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Inventory;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

public class NamedItemScreen_k extends SelectionScreen_k<String> {
    public NamedItemScreen_k(Screen parent, Set<String> current, Consumer<Set<String>> onSave) {
        super("Select Item Names", parent, current, onSave);
    }

    protected Collection<String> choices() {
        Set<String> names = new TreeSet<>(selection);
        if (f_96541_.f_91074_ != null) {
            Inventory inventory = f_96541_.f_91074_.m_150109_();
            for (int i = 0; i < inventory.m_6643_(); i++)
                if (inventory.m_8020_(i).m_41788_()) names.add(inventory.m_8020_(i).m_41786_().getString());
        }
        return names;
    }

    protected void m_232761_() {
        super.m_232761_();
        widgets.add(new EditBox(() -> "Add Name", name -> {
            if (name.isBlank()) return;
            selection.add(name);
            init(f_96541_);
        }));
    }
}
