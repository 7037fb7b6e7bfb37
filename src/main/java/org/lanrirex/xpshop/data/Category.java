/*
 * Shop category record stored in MongoDB, holding its menu slot, display item, glass colours,
 * visibility and description, plus navigation helpers that query the shared shop handler.
 * Categories form a tree through parentCategory, which holds the parent's id or an empty string
 * for a top-level category. Children and products are found by scanning the handler's maps for
 * entries that point back at this id, and save writes the current state through the handler.
 */
package org.lanrirex.xpshop.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.lanrirex.xpshop.XPShop;

public class Category {

    /**
     * Gson maps this field to the _id key, so the category id doubles as the MongoDB document id.
     */
    @SerializedName("_id")
    private final String categoryId;
    private int slot;
    private byte data;
    private byte glassData;
    private byte secondaryGlassData;
    private boolean hidden;
    private String parentCategory;
    private String categoryDisplayName;
    private Material displayMaterial;
    private List<String> description;

    /**
     * Orders sub-categories by ascending slot, so slots 12, 3, 7 come out as 3, 7, 12; equal slots
     * keep their stream order because List.sort is stable.
     */
    public static final Comparator<Category> SUB_CATEGORY_COMPARATOR = Comparator.comparingInt(Category::getSlot);

    /**
     * A new category starts hidden and top-level, with its id as display name and an empty
     * description.
     */
    public Category(String categoryId) {
        this.categoryId = categoryId;
        this.slot = 0;
        this.glassData = 13;
        this.secondaryGlassData = 5;
        this.data = 0;
        this.parentCategory = "";
        this.hidden = true;
        this.categoryDisplayName = this.categoryId;
        this.displayMaterial = Material.EMPTY_MAP;
        this.description = new ArrayList<>();
    }

    public Category findParentCategory() {
        // An empty parent id means top level, so no lookup is made at all.
        if (parentCategory.equals("")) return null;

        return XPShop.getInstance().getXpShopHandler().findCategory(parentCategory);
    }
    public List<Category> findSubCategories() {
        // Parent ids are compared ignoring case, so a child whose parentCategory is food is listed
        // under the category with id Food.
        List<Category> subCategories = XPShop.getInstance().getXpShopHandler().getCategories().values().stream()
                .filter(it -> it.getParentCategory().equalsIgnoreCase(categoryId))
                .collect(Collectors.toList());

        subCategories.sort(SUB_CATEGORY_COMPARATOR);
        return subCategories;
    }
    public List<XPShopItem> findProducts() {
        // Products come back unsorted, in the handler map's iteration order.
        return XPShop.getInstance().getXpShopHandler().getProducts().values().stream()
                .filter(it -> it.getCategoryId().equalsIgnoreCase(categoryId))
                .collect(Collectors.toList());
    }
    public boolean isSubCategory() {
        return !parentCategory.equals("");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Category category = (Category) o;
        // Equality and hashCode use the exact id with case, while the lookups above ignore case.
        return categoryId.equals(category.categoryId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(categoryId);
    }

    public boolean save() {
        // Returns whether the write done by XPShopHandler.updateCategory was acknowledged by
        // MongoDB.
        return XPShop.getInstance().getXpShopHandler().updateCategory(this).wasAcknowledged();
    }

    public String getCategoryId() {
        return categoryId;
    }
    public int getSlot() {
        return slot;
    }
    public void setSlot(int slot) {
        this.slot = slot;
    }
    public byte getData() {
        return data;
    }
    public void setData(byte data) {
        this.data = data;
    }
    public byte getGlassData() {
        return glassData;
    }
    public void setGlassData(byte glassData) {
        this.glassData = glassData;
    }
    public byte getSecondaryGlassData() {
        return secondaryGlassData;
    }
    public void setSecondaryGlassData(byte secondaryGlassData) {
        this.secondaryGlassData = secondaryGlassData;
    }
    public boolean isHidden() {
        return hidden;
    }
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    public String getParentCategory() {
        return parentCategory;
    }
    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public String getCategoryDisplayName() {
        return categoryDisplayName;
    }
    public void setCategoryDisplayName(String categoryDisplayName) {
        this.categoryDisplayName = categoryDisplayName;
    }
    public Material getDisplayMaterial() {
        return displayMaterial;
    }
    public void setDisplayMaterial(Material displayMaterial) {
        this.displayMaterial = displayMaterial;
    }
    public List<String> getDescription() {
        return description;
    }
    public void setDescription(List<String> description) {
        this.description = description;
    }
}
