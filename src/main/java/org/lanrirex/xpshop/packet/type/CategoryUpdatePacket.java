/*
 * Carries a category id as a JSON payload and, on receipt, refreshes that category in the shop
 * cache and alerts admins. The id constructor or deserialize must set the JSON object before
 * getCategoryId or update runs, since both read it. update reloads the category through
 * XPShopHandler, stores it in the categories map under the same id, prints its fields to standard
 * output and messages online players holding xpshop.admin.
 */
package org.lanrirex.xpshop.packet.type;

import cc.fyre.proton.pidgin.packet.Packet;

import com.google.gson.JsonObject;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.bukkit.ChatColor;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.Category;
import org.lanrirex.xpshop.modules.XPShopHandler;

@AllArgsConstructor @NoArgsConstructor
public class CategoryUpdatePacket implements Packet {

    @Getter
    private JsonObject jsonObject;

    public CategoryUpdatePacket(String categoryId) {
        jsonObject = new JsonObject();

        // The payload holds only this property, and serialize hands back this same object.
        jsonObject.addProperty("categoryId", categoryId);
    }

    @Override
    public int id() {
        return 1038;
    }

    @Override
    public JsonObject serialize() {
        return this.jsonObject;
    }

    @Override
    public void deserialize(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getCategoryId() {
        // Gson returns null for an absent key, so a payload without categoryId fails here with a
        // NullPointerException.
        return this.jsonObject.get("categoryId").getAsString();
    }

    public void update() {
        XPShopHandler xpShopHandler = XPShop.getInstance().getXpShopHandler();
        // Loading happens before the old entry is removed, so the previous category stays cached
        // while the new one loads.
        Category category = xpShopHandler.loadCategory(getCategoryId());

        xpShopHandler.getCategories().remove(getCategoryId());
        xpShopHandler.getCategories().put(getCategoryId(), category);

        System.out.println("ID -> " + category.getCategoryId());
        System.out.println("Parent -> " + category.getParentCategory());
        System.out.println("Material -> " + category.getDisplayMaterial().name());
        System.out.println("Display Name -> " + category.getCategoryDisplayName());

        XPShop.getInstance().getServer().getOnlinePlayers().stream().filter(it ->
                it.hasPermission("xpshop.admin")).forEach(it ->
                it.sendMessage(ChatColor.translate("&2&lXP Shop &7&l┃ &fCategory " +
                        category.getCategoryDisplayName() + " &fhas been modified.")));
    }

}
