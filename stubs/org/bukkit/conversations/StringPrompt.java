// Stand-in for Bukkit's StringPrompt: a prompt that takes any line of text.
package org.bukkit.conversations;

public abstract class StringPrompt implements Prompt {
}
