/*
 * Opens the plugin's MongoDB connection and selects the XPShop database once, at construction.
 */
package org.lanrirex.xpshop.database;

import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoDatabase;

import org.lanrirex.xpshop.XPShop;

public class DatabaseHandler {

    private MongoClient mongoClient;
    private MongoDatabase mongoDatabase;

    public DatabaseHandler(XPShop instance) {
        this.mongoClient = new MongoClient(new ServerAddress(System.getProperty("xpshop.mongo.host", "0.0.0.0"),
                Integer.getInteger("xpshop.mongo.port", 27017)));
        this.mongoDatabase = this.mongoClient.getDatabase("XPShop");
    }

    public MongoClient getMongoClient() {
        return mongoClient;
    }
    public MongoDatabase getMongoDatabase() {
        return mongoDatabase;
    }
}
