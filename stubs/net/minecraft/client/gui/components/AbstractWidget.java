// Stand-in for Minecraft's AbstractWidget: a thing on a screen, shown by its text; a plain one is a label.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

public class AbstractWidget {
    private final Supplier<String> message;

    public AbstractWidget(Supplier<String> message) {
        this.message = message;
    }

    public String getMessage() {
        return message.get();
    }

    public void onClick() {
    }

    public void type(String text) {
    }
}
