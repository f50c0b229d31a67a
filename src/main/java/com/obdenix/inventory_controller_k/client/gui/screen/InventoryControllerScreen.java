/*
 * Builds the client-only page that edits one InventoryControllerConfig, either the normal one or
 * the PvP one, depending on the flag given to the constructor. Every slider, toggle and int row
 * reads and writes fields of that single config object. The buttons open separate screens that
 * receive collections or ScalesConfig objects owned by the same config. The list editors get a
 * callback that replaces the config's collection contents in place, so later readers of the config
 * see the edited values without any extra copy step. This screen reads and writes its own slot, 1,
 * of the shared scroll data when it computes its content height.
 */
package com.obdenix.inventory_controller_k.client.gui.screen;

import com.obdenix.inventory_controller_k.configs.InventoryControllerConfig;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ItemSelectionScreen_k;
import com.obdenix.kozhin_lib_k.gui_library_k.NamedItemScreen_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;
import com.obdenix.kozhin_lib_k.gui_library_k.SlotSelectionScreen_k;
import com.obdenix.kozhin_lib_k.gui_library_k.TagSelectionScreen_k;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InventoryControllerScreen extends ScreenBuilder_k {

    /**
     * The config object being edited. Every lambda below captures it, so edits land in whichever
     * instance the caller passed in, including DeathEvents.PVP_CONFIG_DEFAULT when isPvp is true.
     */
    private final InventoryControllerConfig targetConfig;

    public InventoryControllerScreen(Screen parent, ScreenData_k screenData,
                                     InventoryControllerConfig targetConfig, boolean isPvp) {
        // isPvp only changes the title here. The settings shown are the same for both configs.
        super(Component.m_237113_(isPvp?"Dead By Player Controller":"Inventory Controller"),
                parent, screenData);
        // Slot 1 of data.scroll_data belongs to this screen. GeneralSettingsScreen leaves the
        // inherited slot, and ScalesScreen uses slot 2, so each screen keeps a separate entry in
        // the shared scroll array.
        scroll_index = 1;
        this.targetConfig = targetConfig;
    }

    @Override
    protected void m_232761_() {
        resetUI();

        // A local alias of the final field, captured by all of the lambdas below.
        InventoryControllerConfig config = targetConfig;

        addTitleInfoMessage(Component.m_237113_("no settings need restart everything " +
                "will work and saved on the run."));

        addTitleMessage("Penalty Percentage");

        addTitleInfoMessage(Component.m_237113_("If you disable the flags the items of " +
                "that category is kept if not is dropped.\nfor the slide they determine " +
                "how much amount you will loose when you die of that item type, for xp at " +
                ".1 -> .2 for tools you will loose min 10% and max 20% durability " +
                "of your pickaxe and other tools as well.\n" +
                "To disable XP lose set both min and max to 0.0 " +
                "true for the others as well"));

        addSpace();

        // Both scales buttons pass the ScalesConfig object itself rather than a copy, so the
        // ScalesScreen edits mainInventoryScales or containersInventoryScales directly inside this
        // config.
        buildButton("Main Inventory Scales", "Open Modifier",
                (b)->{
                    // The switch happens only when that client field is non-null. The new screen
                    // is handed this screen's parent and the shared data, not this screen itself.
                    if (Minecraft.m_91087_().f_91080_ != null)
                        Minecraft.m_91087_().m_91152_(new ScalesScreen(parent, data, config.mainInventoryScales));
                } , Component.m_237113_("This is the scales for main inventory" +
                        " which will include armor and off hand slots as well."));

        buildButton("Container Inventories", "Open Modifier",
                (b)->{
                    if (Minecraft.m_91087_().f_91080_ != null)
                        Minecraft.m_91087_().m_91152_(new ScalesScreen(parent, data, config.containersInventoryScales));
                } , Component.m_237113_("This is for the container which includes any item that has" +
                        " inventory like backpacks shulker boxes and others as well."));

        addSpace();

        // Min and max are separate sliders with no check between them, so the stored min can end
        // up above the stored max. Setting both to 0.0 is the documented way to turn off XP loss.
        buildFloatSliderRow("Min XP Percentage",
                ()->config.minXpPercentage,
                (val)->config.minXpPercentage = val,
                Component.m_237113_("Minimum Percentage of the xp you can loose."));
        buildFloatSliderRow("Max XP Percentage",
                ()->config.maxXpPercentage,
                (val)->config.maxXpPercentage = val,
                Component.m_237113_("Maximum Percentage of the xp you can loose."));

        addSpace();

        addTitleMessage("Main General Settings");


        // The selection screen gets the config's current ID collection as its starting content,
        // together with a callback for the chosen result.
        buildButton("Items Whitelist", "Open Modifier",
                (b)->{
                    if (Minecraft.m_91087_().f_91080_ != null)
                        Minecraft.m_91087_().m_91152_(new ItemSelectionScreen_k(parent,
                                config.itemsWhitelistID,
                                (set)-> {
                                    // Clearing and then adding everything keeps the same
                                    // collection object inside the config, so any other holder of
                                    // that reference also sees the new contents. The tag, name and
                                    // slot buttons below follow the same pattern.
                                    config.itemsWhitelistID.clear();
                                    config.itemsWhitelistID.addAll(set);
                                }));
                } , Component.m_237113_("The Whitelist will remove the items in the list" +
                        " from your inventory after death." +
                        "\nUse the screen to add items to the list," +
                        " all the available items will be listed."));

        buildButton("Items Blacklist", "Open Modifier",
                (b)->{
                    if (Minecraft.m_91087_().f_91080_ != null)
                        Minecraft.m_91087_().m_91152_(new ItemSelectionScreen_k(parent,
                                config.itemsBlacklistID,
                                (set)-> {
                                    config.itemsBlacklistID.clear();
                                    config.itemsBlacklistID.addAll(set);
                                }));
                } , Component.m_237113_("Blacklisted items will be kept no matter what, " +
                        "and they also can take penalties" +
                        " as well if you want, but they are always kept.\n" +
                        "Use the screen to add items to the list, " +
                        "all the available items will be listed."));

        addSpace();
        // Tags are chosen on a TagSelectionScreen_k. The appended aqua line warns that the tag
        // list depends on a world having been opened.
        buildButton("Tags Whitelist", "Open Modifier",
                (b)->{
                    if (Minecraft.m_91087_().f_91080_ != null)
                        Minecraft.m_91087_().m_91152_(new TagSelectionScreen_k(parent,
                                config.itemsWhitelistTag,
                                (set)-> {
                                    config.itemsWhitelistTag.clear();
                                    config.itemsWhitelistTag.addAll(set);
                                }));
                } , Component.m_237113_("The Whitelist will remove each item with tags in the list" +
                        " from your inventory after death." +
                        "\nUse the screen to add tags to the list, " +
                        "all the available tags will be listed.\n")
                        .m_7220_(Component.m_237113_("You must open a world for forge to load the tags")
                                .m_130940_(ChatFormatting.AQUA)));

        buildButton("Tags Blacklist", "Open Modifier",
                (b)->{
                    if (Minecraft.m_91087_().f_91080_ != null)
                        Minecraft.m_91087_().m_91152_(new TagSelectionScreen_k(parent,
                                config.itemsBlacklistTag,
                                (set)-> {
                                    config.itemsBlacklistTag.clear();
                                    config.itemsBlacklistTag.addAll(set);
                                }));
                } , Component.m_237113_("Blacklisted tags will be kept no matter what, " +
                        "and they also can take penalties" +
                        " as well if you want, but they are always kept.\n" +
                        "Use the screen to add tags to the list, " +
                        "all the available tags will be listed.\n")
                        .m_7220_(Component.m_237113_("You must open a world for forge to load the tags")
                                .m_130940_(ChatFormatting.AQUA)));

        addSpace();
        // Name filters use NamedItemScreen_k. According to its description, the available names
        // come from items in the player's inventory, so a world must be open to list them.
        buildButton("Name Tag Whitelist", "Open Modifier",
                (b)->{
                    if (Minecraft.m_91087_().f_91080_ != null)
                        Minecraft.m_91087_().m_91152_(new NamedItemScreen_k(parent,
                                config.itemsWhitelistName,
                                (set)-> {
                                    config.itemsWhitelistName.clear();
                                    config.itemsWhitelistName.addAll(set);
                                }));
                } , Component.m_237113_("The Whitelist will remove each item with name_tag name" +
                        " in the list from your inventory after death." +
                        "\nUse the screen to add the names, " +
                        "and all the named items from your inventory will be in the available listed.\n")
                        .m_7220_(Component.m_237113_("for your inventory content you must open a world")
                                .m_130940_(ChatFormatting.AQUA)));

        buildButton("Name Tag Blacklist", "Open Modifier",
                (b)->{
                    if (Minecraft.m_91087_().f_91080_ != null)
                        Minecraft.m_91087_().m_91152_(new NamedItemScreen_k(parent,
                                config.itemsBlacklistName,
                                (set)-> {
                                    config.itemsBlacklistName.clear();
                                    config.itemsBlacklistName.addAll(set);
                                }));
                } , Component.m_237113_("The Blacklist will keep each item with name_tag name in the list" +
                        " from your inventory after death." +
                        "\nUse the screen to add the names, " +
                        "and all the named items from your inventory will be in the available listed, " +
                        "this is useful to keep your items with name_tags.\n")
                        .m_7220_(Component.m_237113_("for your inventory content you must open a world")
                                .m_130940_(ChatFormatting.AQUA)));

        addSpace();
        // The slot blacklist edits config.blacklistedSlots with the same clear-and-add callback
        // used by the item, tag and name lists.
        buildButton("Slot Blacklist", "Open Modifier",
                (b)->{
                    if (Minecraft.m_91087_().f_91080_ != null)
                        Minecraft.m_91087_().m_91152_(new SlotSelectionScreen_k(parent,
                                config.blacklistedSlots,
                                (set)-> {
                                    config.blacklistedSlots.clear();
                                    config.blacklistedSlots.addAll(set);
                                }));
                } , Component.m_237113_("The Blacklist will keep each item present in the specified inventory slots upon death. " +
                        "Useful to easily protect your hotbar, armor, or offhand."));

        addSpace();

        // These two toggles control whether kept blacklisted items still take penalties: one for
        // the main inventory and one for items found inside containers.
        buildBooleanRow("Should Items Take Penalty For Blacklist" ,
                ()->config.shouldBlackListKeptItemsUsePenalty ,
                (val)->config.shouldBlackListKeptItemsUsePenalty = val,
                Component.m_237113_("Set it to true if you want the kept items in the blacklist to take penalties, " +
                        "it will use the same rules " +
                        "except they are always kept."));

        buildBooleanRow("Should Items Take Penalty In The Containers For Blacklist" ,
                ()->config.shouldBlackListKeptItemsUsePenaltyContainers ,
                (val)->config.shouldBlackListKeptItemsUsePenaltyContainers = val,
                Component.m_237113_("same but when the item is found inside a container not main inventory."));

        addSpace();
        addTitleMessage("Penalty Multipliers");

        // The multiplier scales every penalty. 0.0 removes the penalty entirely and 1.0 leaves it
        // unchanged. For example, a 20% loss at 0.5 becomes 10%.
        buildFloatSliderRow("Instant Death Penalty Multiplier" ,
                ()->config.instantDeathMultiplier ,
                (val)->config.instantDeathMultiplier = val,
                Component.m_237113_("This value will be multiplied to all the penalties when you die " +
                        "with one hit above the Instant Death Health Rate, " +
                        "so if you set it to 0.0 you keep all of your items same, and at 1.0 means you disabled this feature."));

        // A death counts as instant when it happens in one hit from above this health rate, so a
        // value of 1.0 means only deaths from full health qualify.
        buildFloatSliderRow("Instant Death Health Rate" ,
                ()->config.instantHealthRate ,
                (val)->config.instantHealthRate = val,
                Component.m_237113_("Health Rate in which the death will be count as instant," +
                        " set it to 1.0 so the instant death will be at from full health."));

        buildFloatSliderRow("Quick Death Penalty Multiplier" ,
                ()->config.quickDeathMultiplier ,
                (val)->config.quickDeathMultiplier = val,
                Component.m_237113_("If you die within the rage of Quick Death Time it will be count as quick death" +
                        " and the values are multiplied just like instant death."));

        // The value is in ticks at 20 per second, so 40 means a death within two seconds of
        // dropping below the quick health rate counts as quick.
        buildIntRow("Quick Death Penalty Time (tick)" ,
                ()->config.quickDeathTimeInTick ,
                (val)->config.quickDeathTimeInTick = val,
                Component.m_237113_("The time you take to die from quick health rate to zero health, " +
                        "to be considered quick death each 20 tick is 1 second," +
                        " so if you set it to 20 means if you die within 1 second the penalty is multiplied."));

        buildFloatSliderRow("Quick Death Health Rate" ,
                ()->config.quickHealthRate ,
                (val)->config.quickHealthRate = val,
                Component.m_237113_("Health Rate in which the death will be count as quick from the time taken," +
                        " set it to 1.0 so the quick death will be at from full health."));

        // The total height comes from the last yPos, corrected by slot 1 of the scroll array,
        // which is truncated to int. For example, yPos 600 with a scroll value of 0.0 adds 595.
        contentHeight+=yPos-(5- (int) data.scroll_data[scroll_index]);
    }


}
