/*
 * Product record stored in MongoDB: the menu item that shows it (material, data value, texture,
 * glint, amount), its price, the commands tied to it, its slot and visibility, and the id of its
 * category. One constructor creates a blank product, the other takes every field in declaration
 * order. Identity is the product id alone, the category link is resolved through the shared shop
 * handler, and save persists the item through that handler.
 */
package org.lanrirex.xpshop.data;

import com.google.gson.annotations.SerializedName;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.lanrirex.xpshop.XPShop;

public class XPShopItem {

    /**
     * Stored under the _id key through Gson, so the product id is also the document id.
     */
    @SerializedName("_id")
    private String productId;
    private String displayName;
    private boolean glint;
    private int price;
    private int amount;
    private String texture;
    private Material displayMaterial;
    private byte data;
    private String categoryId;
    private boolean hidden;
    private int slot;
    private List<String> commands;
    private List<String> description;

    /**
     * Defaults: hidden, no category, price 1000 and the id as display name; amount stays 0 and
     * texture null because they are not set here.
     */
    public XPShopItem(String productId) {
        this.glint = false;
        this.productId = productId;
        this.displayName = productId;
        this.categoryId = "";
        this.price = 1000;
        this.displayMaterial = Material.EMPTY_MAP;
        this.data = 0;
        this.slot = 0;
        this.hidden = true;
        this.commands = new ArrayList<>();
        this.description = new ArrayList<>();
    }

    public Category findCategory() {
        // Exact, case-sensitive key lookup, whereas Category.findProducts matches categoryId
        // ignoring case; returns null when no key matches exactly.
        return XPShop.getInstance().getXpShopHandler().getCategories().get(categoryId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        XPShopItem xpShopItem = (XPShopItem) o;
        // Only the product id decides equality, which keeps it consistent with hashCode.
        return productId.equals(xpShopItem.getProductId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId);
    }

    public boolean save() {
        // True only when the write performed by XPShopHandler.updateProduct reports
        // acknowledgement.
        return XPShop.getInstance().getXpShopHandler().updateProduct(this).wasAcknowledged();
    }

    /**
     * Lists the parameter names in order so bean-aware tools can map properties onto these
     * arguments; the two lists are kept as passed in.
     */
    @ConstructorProperties({"productId", "displayName", "glint", "price", "amount", "texture", "displayMaterial",
            "data", "categoryId", "hidden", "slot", "commands", "description"})
    public XPShopItem(String productId, String displayName, boolean glint, int price, int amount, String texture,
            Material displayMaterial, byte data, String categoryId, boolean hidden, int slot, List<String> commands,
            List<String> description) {
        this.productId = productId;
        this.displayName = displayName;
        this.glint = glint;
        this.price = price;
        this.amount = amount;
        this.texture = texture;
        this.displayMaterial = displayMaterial;
        this.data = data;
        this.categoryId = categoryId;
        this.hidden = hidden;
        this.slot = slot;
        this.commands = commands;
        this.description = description;
    }

    public String getProductId() {
        return productId;
    }
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public boolean isGlint() {
        return glint;
    }
    public void setGlint(boolean glint) {
        this.glint = glint;
    }
    public int getPrice() {
        return price;
    }
    public void setPrice(int price) {
        this.price = price;
    }
    public int getAmount() {
        return amount;
    }
    public void setAmount(int amount) {
        this.amount = amount;
    }
    public String getTexture() {
        return texture;
    }
    public void setTexture(String texture) {
        this.texture = texture;
    }
    public Material getDisplayMaterial() {
        return displayMaterial;
    }
    public void setDisplayMaterial(Material displayMaterial) {
        this.displayMaterial = displayMaterial;
    }
    public byte getData() {
        return data;
    }
    public void setData(byte data) {
        this.data = data;
    }
    public String getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public boolean isHidden() {
        return hidden;
    }
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    public int getSlot() {
        return slot;
    }
    public void setSlot(int slot) {
        this.slot = slot;
    }
    /**
     * Returns the stored list itself, and with no setter, callers change commands by editing this
     * list.
     */
    public List<String> getCommands() {
        return commands;
    }
    public List<String> getDescription() {
        return description;
    }
}
