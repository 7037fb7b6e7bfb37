/*
 * Bukkit event carrying one finished XP shop purchase: the buyer, the item, an experience total, a
 * command map and a timestamp. Every value is set once in the constructor and only read back
 * through getters. The commands map is kept as the same reference the caller passed in.
 */
package org.lanrirex.xpshop.events;

import java.beans.ConstructorProperties;
import java.util.Map;
import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.lanrirex.xpshop.data.XPShopItem;

public class PurchaseXPShopItemEvent extends Event {

    /**
     * Bukkit finds handlers through the static getHandlerList, so it and getHandlers must both
     * return this one shared list.
     */
    private static HandlerList handlerList = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    private final UUID buyer;
    private final int totalExp;
    private final XPShopItem xpShopItem;
    private final Map<Integer, String> commands;
    private final long purchasedAt;

    public UUID getBuyer() {
        return buyer;
    }

    public int getTotalExp() {
        return totalExp;
    }

    public XPShopItem getXpShopItem() {
        return xpShopItem;
    }

    public Map<Integer, String> getCommands() {
        return commands;
    }

    public long getPurchasedAt() {
        return purchasedAt;
    }

    @ConstructorProperties({"buyer", "totalExp", "xpShopItem", "commands", "purchasedAt"})
    public PurchaseXPShopItemEvent(UUID buyer, int totalExp, XPShopItem xpShopItem, Map<Integer, String> commands, long purchasedAt) {
        this.buyer = buyer;
        this.totalExp = totalExp;
        this.xpShopItem = xpShopItem;
        this.commands = commands;
        this.purchasedAt = purchasedAt;
    }
}
