// Stand-in for Bukkit's Prompt: one step of a chat conversation.
package org.bukkit.conversations;

public interface Prompt {

    Prompt END_OF_CONVERSATION = null;

    String getPromptText(ConversationContext context);

    Prompt acceptInput(ConversationContext context, String input);
}
