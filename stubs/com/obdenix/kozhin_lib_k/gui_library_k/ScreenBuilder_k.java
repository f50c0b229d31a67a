// Stand-in for the companion library's ScreenBuilder_k: a settings screen of rows, each bound to a getter and a setter.
package com.obdenix.kozhin_lib_k.gui_library_k;

import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** The info text of a row is its tooltip, which a printed screen doesn't show. */
public class ScreenBuilder_k extends Screen {
    private static final int ROW_HEIGHT = 25;

    protected final Screen parent;
    protected ScreenData_k data;
    protected int scroll_index = 0;
    protected int yPos;
    protected int contentHeight;

    public ScreenBuilder_k(Component title, Screen parent, ScreenData_k data) {
        super(title);
        this.parent = parent;
        this.data = data;
    }

    protected void resetUI() {
        widgets.clear();
        yPos = 5 - (int) data.scroll_data[scroll_index];
        contentHeight = 0;
    }

    private void addRow(AbstractWidget widget) {
        widgets.add(widget);
        yPos += ROW_HEIGHT;
    }

    protected void addTitleMessage(String text) {
        addRow(new AbstractWidget(() -> "== " + text + " =="));
    }

    protected void addTitleInfoMessage(Component text) {
        addRow(new AbstractWidget(text::getString));
    }

    protected void addSpace() {
        yPos += ROW_HEIGHT / 2;
    }

    protected void buildBooleanRow(String label, Supplier<Boolean> getter, Consumer<Boolean> setter, Component info) {
        addRow(new Button(() -> label + ": " + (getter.get() ? "ON" : "OFF"), button -> setter.accept(!getter.get())));
    }

    /** Text that is not a whole number leaves the value as it was. */
    protected void buildIntRow(String label, Supplier<Integer> getter, Consumer<Integer> setter, Component info) {
        addRow(new EditBox(() -> label + ": " + getter.get(), text -> {
            try {
                setter.accept(Integer.parseInt(text.trim()));
            } catch (NumberFormatException ignored) {
            }
        }));
    }

    protected void buildFloatSliderRow(String label, Supplier<Float> getter, Consumer<Float> setter, Component info) {
        addRow(new AbstractSliderButton(() -> label + ": " + String.format("%.2f", getter.get()), value -> setter.accept((float) value)));
    }

    protected void buildButton(String label, String buttonText, Button.OnPress onPress, Component info) {
        addRow(new Button(() -> label + ": [" + buttonText + "]", onPress));
    }

    protected <T> void buildCycleButtonRow(String label, Supplier<T> getter, Consumer<T> setter, Function<T, T> next,
                                           Function<T, String> display, Component info) {
        addRow(new Button(() -> label + ": " + display.apply(getter.get()), button -> setter.accept(next.apply(getter.get()))));
    }

    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }
}
