// Stand-in for Bukkit's ConversationFactory.
package org.bukkit.conversations;

import org.bukkit.plugin.java.JavaPlugin;

public class ConversationFactory {

    private Prompt firstPrompt;
    private boolean localEcho = true;

    /**
     * The plug-in is dropped here; Bukkit's factory keeps it for the conversations it builds.
     */
    public ConversationFactory(JavaPlugin plugin) {
    }

    public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
        this.firstPrompt = firstPrompt;
        return this;
    }

    public ConversationFactory withLocalEcho(boolean localEcho) {
        this.localEcho = localEcho;
        return this;
    }

    public Conversation buildConversation(Conversable forWhom) {
        return new Conversation(forWhom, firstPrompt, localEcho);
    }
}
