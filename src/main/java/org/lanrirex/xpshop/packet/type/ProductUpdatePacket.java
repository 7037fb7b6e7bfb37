/*
 * Carries a product id as a JSON payload and, on receipt, reloads that product through
 * XPShopHandler, stores it in the products map under the same id, and messages online players
 * holding coinshop.admin. The JSON object must be set by the id constructor or deserialize before
 * getProductId or update is called.
 */
package org.lanrirex.xpshop.packet.type;

import cc.fyre.proton.pidgin.packet.Packet;

import com.google.gson.JsonObject;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.bukkit.ChatColor;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.XPShopItem;
import org.lanrirex.xpshop.modules.XPShopHandler;

@AllArgsConstructor @NoArgsConstructor
public class ProductUpdatePacket implements Packet {

    @Getter
    private JsonObject jsonObject;

    public ProductUpdatePacket(String productId) {
        jsonObject = new JsonObject();

        // The payload holds only this property, and serialize returns this same object.
        jsonObject.addProperty("productId", productId);
    }

    @Override
    public int id() {
        return 1042;
    }

    @Override
    public JsonObject serialize() {
        return this.jsonObject;
    }

    @Override
    public void deserialize(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getProductId() {
        return this.jsonObject.get("productId").getAsString();
    }

    public void update() {
        XPShopHandler xpShopHandler = XPShop.getInstance().getXpShopHandler();
        // Loading happens before removal, so the old product stays in the map until the new one is
        // loaded; the id is reread from the JSON on each call.
        XPShopItem xpShopItem = xpShopHandler.loadProduct(getProductId());

        xpShopHandler.getProducts().remove(getProductId());
        xpShopHandler.getProducts().put(getProductId(), xpShopItem);

        XPShop.getInstance().getServer().getOnlinePlayers().stream().filter(it ->
                it.hasPermission("coinshop.admin")).forEach(it ->
                it.sendMessage(ChatColor.translate("&6&lCoin Shop &7&l┃ &fProduct " +
                        xpShopItem.getDisplayName() + " &fhas been modified.")));
    }

}
