// Stand-in for the companion library's TabsScreen_k: a button per tab above the selected tab's screen.
package com.obdenix.kozhin_lib_k.gui_library_k;

import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class TabsScreen_k extends Screen {
    protected final Screen parent;
    protected ScreenData_k data;
    protected final List<Tab> tabs = new ArrayList<>();
    private int selected;

    public TabsScreen_k(Screen parent, String title) {
        super(Component.m_237113_(title));
        this.parent = parent;
    }

    protected void onBeforeScreenInit() {
    }

    protected void onTabsAdded() {
    }

    protected void m_232761_() {
        onBeforeScreenInit();
        tabs.clear();
        onTabsAdded();
        if (selected >= tabs.size()) selected = 0;
        for (int i = 0; i < tabs.size(); i++) {
            int index = i;
            widgets.add(new Button(() -> (index == selected ? "> " : "") + tabs.get(index).title().getString(), button -> {
                selected = index;
                init(f_96541_);
            }));
        }
        Screen content = tabs.get(selected).screen().apply(this);
        content.init(f_96541_);
        widgets.addAll(content.widgets);
    }

    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }

    public record Tab(Component title, Function<Screen, Screen> screen) {
    }
}
