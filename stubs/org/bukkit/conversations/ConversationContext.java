// Stand-in for Bukkit's ConversationContext.
package org.bukkit.conversations;

public class ConversationContext {

    /**
     * Only the Conversable is kept; Bukkit's context also holds the plug-in and session data.
     */
    private final Conversable forWhom;

    public ConversationContext(Conversable forWhom) {
        this.forWhom = forWhom;
    }

    public Conversable getForWhom() {
        return forWhom;
    }
}
