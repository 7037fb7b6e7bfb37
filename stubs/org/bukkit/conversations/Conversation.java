// Stand-in for Bukkit's Conversation: shows each prompt and hands it the next chat line.
package org.bukkit.conversations;

public class Conversation {

    private final ConversationContext context;
    private final boolean localEcho;
    private Prompt currentPrompt;

    public Conversation(Conversable forWhom, Prompt firstPrompt, boolean localEcho) {
        this.context = new ConversationContext(forWhom);
        this.currentPrompt = firstPrompt;
        this.localEcho = localEcho;
    }

    public void begin() {
        context.getForWhom().sendRawMessage(currentPrompt.getPromptText(context));
    }

    /** Gives the line to the current prompt; false once the conversation has ended. */
    public boolean acceptInput(String input) {
        if (localEcho) context.getForWhom().sendRawMessage(input);
        currentPrompt = currentPrompt.acceptInput(context, input);
        if (currentPrompt == Prompt.END_OF_CONVERSATION) return false;
        begin();
        return true;
    }
}
