/*
 * Screens chat messages, commands and sign text for blocked wording, then reacts through the
 * shared rule and alert classes. Each of the three event handlers returns early when the check is
 * disabled or the player holds its permission. Otherwise it passes the text to
 * containsBlockedText. On a match it asks ChatRules for a CheckResult, cancels the event if that
 * result says so, and sends one Alert whose boolean comes from shouldAlert.
 */
package anticheat2;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public final class ChatFilter extends CheckBase
{
    /**
     * Registers under the CHAT_FILTER flag, whose enabled state, permission and config paths the
     * handlers read.
     */
    public ChatFilter()
    {
        super(ConfigFlags.CHAT_FILTER);
    }
    
    /**
     * Strips the configured characters from the text, then reports whether
     * the blocked pattern still matches what is left.
     */
    private static boolean containsBlockedText(String message)
    {
        String filtered = message;
        // The first config path holds a list of entries. Each entry, and each fixed character
        // appended below, is passed to replaceAll as a regular expression, so an entry containing
        // regex metacharacters acts as a pattern rather than literal text.
        List<String> filter = ConfigManager.getPlugin().getConfig()
                        .getStringList(ConfigFlags.CHAT_FILTER.paths[0]);
        
        // Twelve fixed characters are appended on every call, so they are stripped even when the
        // configured list is empty.
        filter.add("ı");
        filter.add("ğ");
        filter.add("ü");
        filter.add("ş");
        filter.add("ö");
        filter.add("ç");
        filter.add("Ğ");
        filter.add("Ü");
        filter.add("Ş");
        filter.add("Ö");
        filter.add("Ç");
        filter.add("§");
        
        // Entries are applied in list order, and removing one can join the text around it, so a
        // later entry may match across the gap: stripping "x" from "axb" leaves "ab".
        for (String string : filter)
        {
            filtered = filtered.replaceAll(string, "");
        }
        
        // Only the text left after stripping is tested against the pattern that the second path
        // holds as it is.
        return filtered != filtered.replaceAll(ConfigFlags.CHAT_FILTER.paths[1], "");
    }
    
    @Override
    public final void onChat(AsyncPlayerChatEvent event)
    {
        if (!ConfigFlags.CHAT_FILTER.isEnabled())
        {
            return;
        }
        
        Player player = event.getPlayer();
        
        if (player.hasPermission(ConfigFlags.CHAT_FILTER.permission))
        {
            return;
        }
        
        // Only the raw message text is checked; the sender's name and the chat format are not part
        // of it.
        String message = event.getMessage();
        
        if (containsBlockedText(message))
        {
            // The rule check runs only on a match, so clean messages never reach ChatRules.
            CheckResult checkResult = ChatRules.check(player, 
                    ConfigFlags.CHAT_FILTER);
            
            if (checkResult.shouldCancel())
            {
                event.setCancelled(true);
            }
            
            // Within this branch the alert is built and sent on every match; shouldAlert only
            // chooses the boolean passed to send, not whether send is called.
            Alert alert = new Alert(ConfigFlags.CHAT_FILTER, player
                .getName(), -1, null, 1);
                
            if (checkResult.shouldAlert())
            {
                AlertSender.send(alert, true);
            }
            
            else
            {
                AlertSender.send(alert, false);
            }
        }
    }
    
    @Override
    public final void onCommand(PlayerCommandPreprocessEvent event)
    {
        if (!ConfigFlags.CHAT_FILTER.isEnabled())
        {
            return;
        }
        
        Player player = event.getPlayer();
        
        if (player.hasPermission(ConfigFlags.CHAT_FILTER.permission))
        {
            return;
        }
        
        // For commands the message includes the leading slash and the command name, so a pattern
        // can match the command itself as well as its arguments.
        String message = event.getMessage();
        
        if (containsBlockedText(message))
        {
            CheckResult checkResult = ChatRules.check(player, 
                    ConfigFlags.CHAT_FILTER);
            
            if (checkResult.shouldCancel())
            {
                event.setCancelled(true);
            }
            
            Alert alert = new Alert(ConfigFlags.CHAT_FILTER, player
                .getName(), -1, null, 1);
                
            if (checkResult.shouldAlert())
            {
                AlertSender.send(alert, true);
            }
            
            else
            {
                AlertSender.send(alert, false);
            }
        }
    }
    
    @Override
    public final void onSignChange(SignChangeEvent event)
    {
        if (!ConfigFlags.CHAT_FILTER.isEnabled())
        {
            return;
        }
        
        Player player = event.getPlayer();
        
        if (player.hasPermission(ConfigFlags.CHAT_FILTER.permission))
        {
            return;
        }
        
        // Sign lines are joined with no separator, so wording split across lines still matches:
        // lines "ba" and "d" give "bad". Empty lines add nothing.
        String message = "";
        
        for (String line : event.getLines())
        {
            message = message + line;
        }
        
        if (containsBlockedText(message))
        {
            CheckResult checkResult = ChatRules.check(player, 
                    ConfigFlags.CHAT_FILTER);
            
            if (checkResult.shouldCancel())
            {
                // Cancelling stops the new lines from being applied to the sign.
                event.setCancelled(true);
            }
            
            Alert alert = new Alert(ConfigFlags.CHAT_FILTER, player
                .getName(), -1, null, 1);
                
            if (checkResult.shouldAlert())
            {
                AlertSender.send(alert, true);
            }
            
            else
            {
                AlertSender.send(alert, false);
            }
        }
    }
}
