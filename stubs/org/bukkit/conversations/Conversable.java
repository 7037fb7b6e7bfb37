// Stand-in for Bukkit's Conversable: what a conversation talks to.
package org.bukkit.conversations;

public interface Conversable {

    void sendRawMessage(String message);
}
