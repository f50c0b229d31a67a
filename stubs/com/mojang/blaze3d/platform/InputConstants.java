// Stand-in for Mojang's InputConstants: the kinds of input a key mapping binds.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /**
     * Only KEYSYM here; Mojang's Type also has SCANCODE and MOUSE.
     */
    public enum Type {
        KEYSYM
    }
}
