// Stand-in for Minecraft's EditBox: typed text handed to its responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class EditBox extends AbstractWidget {
    private final Consumer<String> responder;

    public EditBox(Supplier<String> message, Consumer<String> responder) {
        super(message);
        this.responder = responder;
    }

    public void type(String text) {
        responder.accept(text);
    }
}
