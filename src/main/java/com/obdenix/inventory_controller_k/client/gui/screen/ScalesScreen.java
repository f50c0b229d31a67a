/*
 * Builds the client-only page that edits one ScalesConfig, the set of per-category penalty rules
 * handed in by InventoryControllerScreen for either the main inventory or containers. Each of the
 * five categories (tools, weapons, armor, food, others) gets a remove toggle and a min/max slider
 * pair, and all five toggles share one description component. General toggles control what happens
 * at zero durability or zero stack and for unstackable items. Two rarity thresholds, one for
 * keeping and one for penalties, are cycle buttons backed by Enums.RarityCustom. Every row writes
 * straight into the passed config object, and the content height is computed from slot 2 of the
 * shared scroll data.
 */
package com.obdenix.inventory_controller_k.client.gui.screen;

import com.obdenix.inventory_controller_k.client.gui.Enums;
import com.obdenix.inventory_controller_k.configs.data_holders.ScalesConfig;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ScalesScreen extends ScreenBuilder_k {

    /**
     * The object being edited. It is the same instance held by an InventoryControllerConfig, so
     * changes here show up in that config with no separate save step on this screen.
     */
    ScalesConfig config;

    public ScalesScreen(Screen parent, ScreenData_k screenData , ScalesConfig config) {
        super(Component.m_237113_("Scales Controller"), parent, screenData);
        // Slot 2 keeps this page's scroll entry apart from the parent settings page, which uses
        // slot 1, even though both share one ScreenData_k.
        scroll_index = 2;
        this.config = config;
    }

    @Override
    protected void m_232761_() {
        resetUI();

        // One component is built once and reused as the description for all five category remove
        // toggles.
        Component removeInfo = Component.m_237113_("If true this category's items are dropped " +
                "from inventory upon death, if false penalties are applied " +
                "with the other filters for keeping or dropping.");

        //TOOLS

        addTitleMessage("Penalty Percentage");

        // When the remove toggle is true the category is dropped, so its min/max sliders only
        // matter when the toggle is false.
        buildBooleanRow("Should Remove Tool Items" ,
                ()->config.shouldRemoveToolItems ,
                (val)->config.shouldRemoveToolItems = val, removeInfo);

        // For tools, weapons and armor the sliders set the share of durability lost. For food and
        // others they set the share of the stack lost. Min and max are not checked against each
        // other.
        buildFloatSliderRow("Min Tools Percentage" ,
                ()->config.minToolsPercentage ,
                (val)->config.minToolsPercentage = val,
                Component.m_237113_("Minimum Percentage of the durability you can loose."));
        buildFloatSliderRow("Max Tools Percentage" ,
                ()->config.maxToolsPercentage ,
                (val)->config.maxToolsPercentage = val,
                Component.m_237113_("Maximum Percentage of the durability you can loose."));

        addSpace();

        //WEAPONS

        buildBooleanRow("Should Remove Weapon Items" ,
                ()->config.shouldRemoveWeaponItems ,
                (val)->config.shouldRemoveWeaponItems = val, removeInfo);

        buildFloatSliderRow("Min Weapons Percentage" ,
                ()->config.minWeaponsPercentage ,
                (val)->config.minWeaponsPercentage = val,
                Component.m_237113_("Minimum Percentage of the durability you can loose."));
        buildFloatSliderRow("Max Weapons Percentage" ,
                ()->config.maxWeaponsPercentage ,
                (val)->config.maxWeaponsPercentage = val,
                Component.m_237113_("Maximum Percentage of the durability you can loose."));

        addSpace();

        //Armors

        buildBooleanRow("Should Remove Armor Items" ,
                ()->config.shouldRemoveArmorItems ,
                (val)->config.shouldRemoveArmorItems = val, removeInfo);

        buildFloatSliderRow("Min Armor Percentage" ,
                ()->config.minArmorsPercentage ,
                (val)->config.minArmorsPercentage = val,
                Component.m_237113_("Minimum Percentage of the durability you can loose."));
        buildFloatSliderRow("Max Armor Percentage" ,
                ()->config.maxArmorsPercentage ,
                (val)->config.maxArmorsPercentage = val,
                Component.m_237113_("Maximum Percentage of the durability you can loose."));

        addSpace();

        //Food

        buildBooleanRow("Should Remove Food Items" ,
                ()->config.shouldRemoveFoodItems ,
                (val)->config.shouldRemoveFoodItems = val, removeInfo);


        // Example, following the screen's own wording: with min 0.1 and max 0.2, a stack of 64
        // food would lose between about 6 and 13 items.
        buildFloatSliderRow("Min Foods Percentage" ,
                ()->config.minFoodsPercentage ,
                (val)->config.minFoodsPercentage = val,
                Component.m_237113_("Minimum Percentage of the item stack you can loose."));
        buildFloatSliderRow("Max Foods Percentage" ,
                ()->config.maxFoodsPercentage ,
                (val)->config.maxFoodsPercentage = val,
                Component.m_237113_("Maximum Percentage of the item stack you can loose."));

        addSpace();

        //OTHERS

        buildBooleanRow("Should Remove Other Items" ,
                ()->config.shouldRemoveOtherItems ,
                (val)->config.shouldRemoveOtherItems = val, removeInfo);

        buildFloatSliderRow("Min Others Percentage" ,
                ()->config.minOthersPercentage ,
                (val)->config.minOthersPercentage = val,
                Component.m_237113_("Minimum Percentage of the item stack you can loose."));
        buildFloatSliderRow("Max Others Percentage" ,
                ()->config.maxOthersPercentage ,
                (val)->config.maxOthersPercentage = val,
                Component.m_237113_("Maximum Percentage of the item stack you can loose."));


        addSpace();

        //general settings

        addTitleMessage("General Settings");

        // Unstackable items are handled separately from the category flags. Setting this to false
        // keeps items such as backpacks, which do not stack.
        buildBooleanRow("Should Remove Un Stackable Items" ,
                ()->config.shouldRemoveNoneStackableItems ,
                (val)->config.shouldRemoveNoneStackableItems = val,
                Component.m_237113_("Should the filter remove the items that are unStackable, this is useful" +
                        " to protect special items like backpacks and accessories," +
                        " most of the rare items in the game are unstackable."));

        // These two toggles decide what happens when a penalty runs out. When they are off, the
        // descriptions say a tool keeps 5 durability or a stack keeps one item instead of being
        // removed.
        buildBooleanRow("Should Remove Items If Hit Zero Durability" ,
                ()->config.shouldRemoveItemsAtZeroDurability ,
                (val)->config.shouldRemoveItemsAtZeroDurability = val,
                Component.m_237113_("Should the filter remove the items that have durability" +
                        " and if their durability became zero after durability lose from the penalties," +
                        " if not the items are kept at 5 durability use."));

        buildBooleanRow("Should Remove Items If Hit Zero Stack" ,
                ()->config.shouldRemoveItemsAtZeroStack ,
                (val)->config.shouldRemoveItemsAtZeroStack = val,
                Component.m_237113_("Should the filter remove the items that can stack" +
                        " and if their stack number became zero after penalty taken," +
                        " if not a single item of the stack is kept."));

        addSpace();

        // Rarity protection for keeping and rarity protection for penalties are independent. An
        // item can be kept because of rarity and still be damaged if the next toggle is on.
        buildBooleanRow("Should Use Rarity Protection For Keeping" ,
                ()->config.shouldUseProtectionLevelForKeeping ,
                (val)->config.shouldUseProtectionLevelForKeeping = val,
                Component.m_237113_("Should the filter exclude rare items pass the rarity threshold," +
                        " this is useful to protect rare items like enchanted golden apple is EPIC " +
                        "and in that case the threshold will keep it."));

        buildBooleanRow("Should Rarity Protection For Keeping Use Penalty" ,
                ()->config.shouldProtectionLevelForKeepingUsePenalty ,
                (val)->config.shouldProtectionLevelForKeepingUsePenalty = val,
                Component.m_237113_("The items are still protected and kept, but they take penalty if they can."));

        // The cycle row reads the current threshold, uses RarityCustom::next to step to the
        // following value on each press, and shows it through getDisplayName before writing it
        // back with the setter.
        buildCycleButtonRow("Rarity Threshold For Keeping" ,
                ()-> config.protectionLevelForKeeping ,
                (val)-> config.protectionLevelForKeeping = val,
                Enums.RarityCustom::next,
                Enums.RarityCustom::getDisplayName,
                Component.m_237113_("Should the filter exclude items from this rarity and pass threshold from being dropped."));

        addSpace();

        buildBooleanRow("Should Use Rarity Protection For Penalty" ,
                ()->config.shouldUseProtectionLevelForPenalty ,
                (val)->config.shouldUseProtectionLevelForPenalty = val,
                Component.m_237113_("Should the filter exclude items pass the rarity threshold from getting penalty."));

        // The penalty threshold is a separate field from the keeping threshold, so the two can be
        // set to different rarities.
        buildCycleButtonRow("Rarity Threshold For Penalty" ,
                ()-> config.protectionLevelForPenalty ,
                (val)-> config.protectionLevelForPenalty = val,
                Enums.RarityCustom::next,
                Enums.RarityCustom::getDisplayName,
                Component.m_237113_("Should the filter exclude items pass the rarity threshold from getting penalty."));

        // The same height formula as the other two screens, except that it reads this screen's own
        // slot 2 of the scroll array.
        contentHeight+=yPos-(5- (int) data.scroll_data[scroll_index]);
    }

}
