// Stand-in for Minecraft's AbstractSliderButton: a value from 0 to 1 handed on when it moves.
package net.minecraft.client.gui.components;

import java.util.function.DoubleConsumer;
import java.util.function.Supplier;

public class AbstractSliderButton extends AbstractWidget {
    private final DoubleConsumer applyValue;

    public AbstractSliderButton(Supplier<String> message, DoubleConsumer applyValue) {
        super(message);
        this.applyValue = applyValue;
    }

    public void type(String text) {
        try {
            applyValue.accept(Math.max(0.0, Math.min(1.0, Double.parseDouble(text))));
        } catch (NumberFormatException ignored) {
        }
    }
}
