// Stand-in for Minecraft's HoverEvent: what hovering over chat text shows; chat here is printed, so it shows nothing.
package net.minecraft.network.chat;

public class HoverEvent {
    public <T> HoverEvent(Action<T> action, T value) {
    }

    public static class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>();
    }
}
