// Stand-in for Minecraft's ClickEvent: what clicking chat text does.
package net.minecraft.network.chat;

public class ClickEvent {
    private final String value;

    /**
     * The action is dropped here; the game keeps it with the value.
     */
    public ClickEvent(Action action, String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public enum Action {
        SUGGEST_COMMAND
    }
}
