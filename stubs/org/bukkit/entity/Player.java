// Stand-in for Bukkit's Player: a player joined to the stand-in server, with what it was sent and sees.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversable;
import org.bukkit.conversations.Conversation;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender, Conversable {

    private final String name;
    private final boolean op;
    private final List<String> messages = new ArrayList<>();
    private ItemStack itemInHand = new ItemStack(Material.AIR, (byte) 0);
    private int level;
    private float exp;
    private Inventory openInventory;
    private Conversation conversation;

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        synchronized (messages) {
            messages.add(message);
        }
    }

    @Override
    public void sendRawMessage(String message) {
        sendMessage(message);
    }

    /** The lines sent since the last call. */
    public List<String> takeMessages() {
        synchronized (messages) {
            List<String> taken = new ArrayList<>(messages);
            messages.clear();
            return taken;
        }
    }

    /** An op has every permission; nobody gives the others any here. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public void beginConversation(Conversation conversation) {
        this.conversation = conversation;
        conversation.begin();
    }

    /** A chat line: the conversation's when one is going on. */
    public boolean chat(String text) {
        Conversation current = conversation;
        if (current == null) return false;
        if (!current.acceptInput(text) && conversation == current) conversation = null;
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public Location getLocation() {
        return new Location();
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack itemInHand) {
        this.itemInHand = itemInHand;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** The XP bar, from 0 to 1 of the way to the next level. */
    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    /** Shows the inventory in place of the open one; the one it replaces is not told it closed. */
    public void openInventory(Inventory inventory) {
        this.openInventory = inventory;
    }

    /** Closed by the plug-in: its holder is not told. */
    public void closeInventory() {
        this.openInventory = null;
    }
}
