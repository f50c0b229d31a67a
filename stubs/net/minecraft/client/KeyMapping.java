// Stand-in for Minecraft's KeyMapping: a key and the presses not yet consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final int keyCode;
    private int clickCount;

    /**
     * Name, type and category are dropped here, but Minecraft's KeyMapping keeps them for the
     * controls screen.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public void click(int pressed) {
        if (pressed == keyCode) clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
