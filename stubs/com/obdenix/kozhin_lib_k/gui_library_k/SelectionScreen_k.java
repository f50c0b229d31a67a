// Stand-in for the companion library's selection screens: toggles over a list of choices; Save hands the set on, Esc drops the edits.
package com.obdenix.kozhin_lib_k.gui_library_k;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public abstract class SelectionScreen_k<T> extends Screen {
    protected final Screen parent;
    protected final Set<T> selection;
    private final Consumer<Set<T>> onSave;

    protected SelectionScreen_k(String title, Screen parent, Set<T> current, Consumer<Set<T>> onSave) {
        super(Component.m_237113_(title));
        this.parent = parent;
        this.selection = new HashSet<>(current);
        this.onSave = onSave;
    }

    protected abstract Collection<T> choices();

    protected void m_232761_() {
        widgets.add(new Button(() -> "Save", button -> {
            onSave.accept(selection);
            f_96541_.m_91152_(parent);
        }));
        for (T choice : choices()) {
            widgets.add(new Button(() -> (selection.contains(choice) ? "[x] " : "[ ] ") + choice, button -> {
                if (!selection.remove(choice)) selection.add(choice);
            }));
        }
    }

    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }
}
