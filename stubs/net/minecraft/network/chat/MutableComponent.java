// Stand-in for Minecraft's MutableComponent: text with a style and appended parts.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.m_131140_(format);
        return this;
    }

    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    /** Stand-in for drawing it in chat: the text, with the command that a click suggests in brackets. */
    public String toChat() {
        StringBuilder out = new StringBuilder(text);
        if (style.click() != null) out.append(" [click: ").append(style.click().getValue()).append(']');
        siblings.forEach(sibling -> out.append(((MutableComponent) sibling).toChat()));
        return out.toString();
    }
}
