/*
 * Editor for one category: a 36-slot menu whose buttons each edit or view one property of the
 * category. Each button is built with this menu and the category. The buttons are rebuilt from the
 * category whenever getButtons runs, and the current index is passed to the description button at
 * each build. Closing the menu reopens the parent menu one tick later.
 */
package org.lanrirex.xpshop.menu.admin.editor.category;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.entity.Player;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.Category;
import org.lanrirex.xpshop.menu.admin.editor.category.button.EditDescriptionButton;
import org.lanrirex.xpshop.menu.admin.editor.category.button.EditDisplayNameButton;
import org.lanrirex.xpshop.menu.admin.editor.category.button.EditFirstGlassButton;
import org.lanrirex.xpshop.menu.admin.editor.category.button.EditMaterialButton;
import org.lanrirex.xpshop.menu.admin.editor.category.button.EditParentCategoryButton;
import org.lanrirex.xpshop.menu.admin.editor.category.button.EditSecondGlassButton;
import org.lanrirex.xpshop.menu.admin.editor.category.button.EditSlotButton;
import org.lanrirex.xpshop.menu.admin.editor.category.button.EditStatusButton;
import org.lanrirex.xpshop.menu.admin.editor.category.button.ViewProductsButton;
import org.lanrirex.xpshop.menu.admin.editor.category.button.ViewSubCategoriesButton;

public class EditCategoryMenu extends Menu {

    private Menu parentMenu;
    private Category category;
    @Getter @Setter
    private int index = 0;

    public EditCategoryMenu(Menu parentMenu, Category category) {
        this.parentMenu = parentMenu;
        this.category = category;
    }

    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }

    @Override
    public String getTitle(Player player) {
        return "Edit Category";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> toReturn = new HashMap<>();
        // Slots 10 to 16 fill the second row, and 19 to 21 start the third, out of four rows of
        // nine.
        toReturn.put(10, new EditDisplayNameButton(this, category));
        toReturn.put(11, new EditDescriptionButton(this, category, index));
        toReturn.put(12, new EditMaterialButton(this, category));
        toReturn.put(13, new EditStatusButton(this, category));
        toReturn.put(14, new EditParentCategoryButton(this, category));
        toReturn.put(15, new ViewSubCategoriesButton(this, category));
        toReturn.put(16, new ViewProductsButton(this, category));

        toReturn.put(19, new EditSlotButton(this, category));
        toReturn.put(20, new EditFirstGlassButton(this, category));
        toReturn.put(21, new EditSecondGlassButton(this, category));
        return toReturn;
    }

    @Override
    public int size(Player player) {
        return 36;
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
        // Deferred one tick like the other editor menus, so the parent opens after the close has
        // finished.
        XPShop.getInstance().getServer().getScheduler().runTaskLater(XPShop.getInstance(), () -> {
            parentMenu.openMenu(player);
        }, 1L);
    }

}
