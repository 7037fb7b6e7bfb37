/*
 * Shows a four-row editor for one shop product, placing nine edit buttons that each receive this
 * menu and the product. The buttons are rebuilt whenever getButtons runs, and the menu asks for
 * auto-update, so changes made by a button appear on the next rebuild. Closing it schedules the
 * parent menu to reopen one tick later.
 */
package org.lanrirex.xpshop.menu.admin.editor.packages;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.XPShopItem;
import org.lanrirex.xpshop.menu.admin.editor.packages.button.EditAmountButton;
import org.lanrirex.xpshop.menu.admin.editor.packages.button.EditCommandsButton;
import org.lanrirex.xpshop.menu.admin.editor.packages.button.EditDescriptionButton;
import org.lanrirex.xpshop.menu.admin.editor.packages.button.EditDisplayNameButton;
import org.lanrirex.xpshop.menu.admin.editor.packages.button.EditMaterialButton;
import org.lanrirex.xpshop.menu.admin.editor.packages.button.EditParentCategoryButton;
import org.lanrirex.xpshop.menu.admin.editor.packages.button.EditPriceButton;
import org.lanrirex.xpshop.menu.admin.editor.packages.button.EditSlotButton;
import org.lanrirex.xpshop.menu.admin.editor.packages.button.EditStatusButton;

public class EditProductMenu extends Menu {

    private Menu parentMenu;
    private XPShopItem xpShopItem;

    /**
     * Passed to the description and commands buttons each time the buttons are built, so a change
     * through the setter shows on the next rebuild.
     */
    @Setter @Getter
    private int index = 0;

    public EditProductMenu(Menu parentMenu, XPShopItem xpShopItem) {
        this.parentMenu = parentMenu;
        this.xpShopItem = xpShopItem;
    }

    @Override
    public String getTitle(Player player) {
        return "Edit Product";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> toReturn = new HashMap<>();
        // Keys are inventory slots in a 36-slot view. Slots 10 to 16 fill the second row from its
        // second to eighth column, and 19 and 20 take the second and third columns of the third
        // row.
        toReturn.put(10, new EditDisplayNameButton(this, xpShopItem));
        toReturn.put(11, new EditDescriptionButton(this, xpShopItem, index));
        toReturn.put(12, new EditCommandsButton(this, xpShopItem, index));
        toReturn.put(13, new EditMaterialButton(this, xpShopItem));
        toReturn.put(14, new EditStatusButton(this, xpShopItem));
        toReturn.put(15, new EditParentCategoryButton(this, xpShopItem));
        toReturn.put(16, new EditPriceButton(this, xpShopItem));
        toReturn.put(19, new EditSlotButton(this, xpShopItem));
        toReturn.put(20, new EditAmountButton(this, xpShopItem));


        return toReturn;
    }

    @Override
    public int size(Player player) {
        return 9 * 4;
    }

    @Override
    public boolean isPlaceholder() {
        return true;
    }

    @Override
    public boolean isAutoUpdate() {
        return true;
    }

    @Override
    public void onClose(Player player) {
        // Reopening waits one tick via the Bukkit scheduler so the current close finishes before
        // the parent inventory opens.
        XPShop.getInstance().getServer().getScheduler().runTaskLater(XPShop.getInstance(), () -> parentMenu.openMenu(player), 1L);
    }
}
