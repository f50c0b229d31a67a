// Stand-in for Minecraft's Button.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    /**
     * The label is recomputed on each read, while Minecraft's Button keeps a fixed message.
     */
    public Button(Supplier<String> message, OnPress onPress) {
        super(message);
        this.onPress = onPress;
    }

    public void onClick() {
        onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(Button button);
    }
}
