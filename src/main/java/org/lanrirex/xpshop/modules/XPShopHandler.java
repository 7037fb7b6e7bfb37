/*
 * Keeps in-memory copies of shop products and categories, read once at construction from the
 * products and categories MongoDB collections and keyed by their ids, and writes a purchases log.
 * The find methods read only these maps, while the load methods query the database afresh. The
 * update methods upsert a document and then broadcast a packet carrying just the id, without
 * touching the maps. Each purchase event is appended to purchases as it fires.
 */
package org.lanrirex.xpshop.modules;

import cc.fyre.piston.Piston;
import cc.fyre.proton.Proton;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.UpdateOptions;
import com.mongodb.client.result.UpdateResult;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import org.bson.Document;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.command.parameter.CategoryParameterType;
import org.lanrirex.xpshop.command.parameter.ProductParameterType;
import org.lanrirex.xpshop.data.Category;
import org.lanrirex.xpshop.data.XPShopItem;
import org.lanrirex.xpshop.events.PurchaseXPShopItemEvent;
import org.lanrirex.xpshop.packet.type.CategoryUpdatePacket;
import org.lanrirex.xpshop.packet.type.ProductUpdatePacket;

public class XPShopHandler implements Listener {
    private final XPShop instance;
    /**
     * Concurrent maps so lookups from several threads can share them; within this class they are
     * written only during construction.
     */
    @Getter private final Map<String, Category> categories = new ConcurrentHashMap<>();
    @Getter private final Map<String, XPShopItem> products = new ConcurrentHashMap<>();
    @Getter private final MongoCollection<Document> packageCollection;
    @Getter private final MongoCollection<Document> categoriesCollection;
    @Getter private final MongoCollection<Document> purchasesCollection;
    public XPShopHandler(XPShop instance) {
        this.instance = instance;
        this.packageCollection = instance.getDatabaseHandler().getMongoDatabase().getCollection("products");
        // Products load before categories; a later document with the same product id replaces the
        // earlier one in the map.
        this.packageCollection.find().iterator().forEachRemaining(it -> {
            XPShopItem xpShopItem = Proton.GSON.fromJson(it.toJson(), XPShopItem.class);
            this.products.put(xpShopItem.getProductId(), xpShopItem);
        });
        this.categoriesCollection = instance.getDatabaseHandler().getMongoDatabase().getCollection("categories");
        categoriesCollection.find().iterator().forEachRemaining(it -> {
            Category category = Proton.GSON.fromJson(it.toJson(), Category.class);
            this.categories.put(category.getCategoryId(), category);
        });
        this.purchasesCollection = instance.getDatabaseHandler().getMongoDatabase().getCollection("purchases");
        // Registering these lets command arguments resolve to XPShopItem and Category values.
        Proton.getInstance().getCommandHandler().registerParameterType(XPShopItem.class, new ProductParameterType());
        Proton.getInstance().getCommandHandler().registerParameterType(Category.class, new CategoryParameterType());
    }

    @EventHandler
    public void onPurchase(PurchaseXPShopItemEvent event) {
        // Each event inserts one new document with the buyer stored as text; nothing is
        // deduplicated, so a repeated event is recorded twice.
        this.purchasesCollection.insertOne(new Document("buyer", event.getBuyer().toString())
                .append("productId", event.getXpShopItem().getProductId())
                .append("exp", event.getTotalExp())
                .append("purchasedAt", event.getPurchasedAt()));
    }

    /**
     * Returns null for an unknown id; a null id makes ConcurrentHashMap throw
     * NullPointerException.
     */
    public Category findCategory(String categoryId) {
        return categories.get(categoryId);
    }

    public XPShopItem findProduct(String productId) {
        return products.get(productId);
    }


    public UpdateResult updateProduct(XPShopItem xpShopItem) {
        // The whole object is serialized with Gson and written under $set, matched by _id equal to
        // the product id; upsert inserts a document when none matches. The packet goes out after
        // the write returns, and the products map is left unchanged.
        Document document = Document.parse(Proton.GSON.toJson(xpShopItem));
        UpdateResult updateResult = this.packageCollection.updateOne(new Document("_id", xpShopItem.getProductId()),
                new Document("$set", document), new UpdateOptions().upsert(true));
        Piston.getInstance().sendPacketAsync(new ProductUpdatePacket(xpShopItem.getProductId()));
        return updateResult;
    }

    public UpdateResult updateCategory(Category category) {
        Document document = Document.parse(Proton.GSON.toJson(category));
        UpdateResult updateResult = this.categoriesCollection.updateOne(new Document("_id", category.getCategoryId()),
                new Document("$set", document), new UpdateOptions().upsert(true));
        Piston.getInstance().sendPacketAsync(new CategoryUpdatePacket(category.getCategoryId()));
        return updateResult;
    }

    public XPShopItem loadProduct(String productId) {
        if(instance.getServer().isPrimaryThread()) {
            // On the main server thread the query runs on the common fork-join pool, but join
            // still waits for it, so the caller gets the result synchronously either way; a failed
            // query surfaces as a CompletionException.
            return CompletableFuture.supplyAsync(() -> loadProductMethod(productId)).join();
        }else{
            return loadProductMethod(productId);
        }
    }

    public XPShopItem loadProductMethod(String productId) {
        // Returns null when no document has this _id, otherwise a fresh object that is not put
        // into the cache.
        Document document = this.packageCollection.find(Filters.eq("_id", productId)).first();
        if(document == null) return null;
        return Proton.GSON.fromJson(document.toJson(), XPShopItem.class);
    }


    public Category loadCategory(String categoryId) {
        if(instance.getServer().isPrimaryThread()) {
            // Same thread split as loadProduct, applied to categories.
            return CompletableFuture.supplyAsync(() -> loadCategoryMethod(categoryId)).join();
        }else{
            return loadCategoryMethod(categoryId);
        }
    }

    public Category loadCategoryMethod(String categoryId) {
        Document document = this.categoriesCollection.find(Filters.eq("_id", categoryId)).first();
        if(document == null) return null;
        return Proton.GSON.fromJson(document.toJson(), Category.class);
    }


}
