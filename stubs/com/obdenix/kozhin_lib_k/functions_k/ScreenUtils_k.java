// Stand-in for the companion library's ScreenUtils_k: a mod's button on the title screen and the pause menu.
package com.obdenix.kozhin_lib_k.functions_k;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.client.event.ScreenEvent;

public class ScreenUtils_k {
    /** The offsets and scale place the button in a drawn screen; the printed one shows only its label. */
    public static void addTitleScreenButton(ScreenEvent.Init.Post event, String modId, Button.OnPress onPress,
                                            boolean disableTitleButton, int titleYAddition,
                                            boolean disablePauseButton, int pauseYAddition, float scale) {
        boolean shown = event.getScreen() instanceof TitleScreen ? !disableTitleButton
                : event.getScreen() instanceof PauseScreen && !disablePauseButton;
        if (shown) event.addListener(new Button(() -> modId, onPress));
    }
}
