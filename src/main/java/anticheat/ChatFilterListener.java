/*
 * Applies a word filter to player chat, commands and sign text: each handler skips work when the
 * shared settings are disabled or the player holds the exempt permission, then runs the text
 * through containsFilteredWord. On a hit, ViolationHandler.check returns a VersionChecker whose
 * flags decide whether the event is cancelled and which boolean goes to
 * SessionManager.notifyWithCooldown. All three handlers read the same Settings2.settings object,
 * so its enabled state, permission and configKeys apply equally to chat, commands and signs.
 */
package anticheat;

import java.util.Iterator;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Only the filtering handlers are defined here; which events reach them is governed by
 * BaseChatListener.
 */
public final class ChatFilterListener extends BaseChatListener
{
    /**
     * Constructor
     */
    public ChatFilterListener()
    {
        // The superclass gets the same settings instance these handlers read, so both sides see
        // the same configuration.
        super(Settings2.settings);
    }

    /**
     * Removes the filtered words from a phrase and checks the rest against
     * the second configured pattern
     *
     * @param   message
     *          Phrase
     *
     * @return  true if the second configured pattern matches the phrase
     *          left after removing the filtered words
     */
    private static boolean containsFilteredWord(final String message)
    {
        // get the list of filtered words and add Turkish letters and the
        // section sign
        String phrase = message;
        // Each configured entry is passed to String.replaceAll, so it acts as a regular
        // expression, not a literal word: an entry such as "a.c" also strips "abc".
        final List<String> filteredWords = MainPlugin2.getOwningPlugin().getConfig().
                                                                       getStringList(Settings2.settings.configKeys[0]);
        // These letters are added to the list on every call, after the configured entries, so they
        // are stripped only after all configured patterns have run.
        filteredWords.add("\u0131");
        filteredWords.add("\u011F");
        filteredWords.add("\u00FC");
        filteredWords.add("\u015F");
        filteredWords.add("\u00F6");
        filteredWords.add("\u00E7");
        filteredWords.add("\u011E");
        filteredWords.add("\u00DC");
        filteredWords.add("\u015E");
        filteredWords.add("\u00D6");
        filteredWords.add("\u00C7");
        filteredWords.add("\u00A7");

        // remove all occurrences of all filtered words from phrase
        final Iterator<String> iterator = filteredWords.iterator();
        // Removal runs in list order, so removing one entry can join the text around it into a
        // match for a later entry: with entries "b" then "ac", the phrase "abc" becomes "ac" and
        // then "".
        while (iterator.hasNext())
        {
            // Every occurrence is removed, not only the first, and the result is reassigned so the
            // next pattern works on the already reduced phrase.
            phrase = phrase.replaceAll(iterator.next(), "");
        }

        // replaceAll returns the same instance when nothing matches
        return (phrase != phrase.replaceAll(Settings2.settings.configKeys[1], ""));
    }

    /**
     * Event listener for player AsyncPlayerChatEvent event
     *
     * @param   event
     *          Event
     */
    @Override
    public final void onAsyncPlayerChat(final AsyncPlayerChatEvent event)
    {
        // The enabled check comes first, so a disabled filter does no permission or text work at
        // all.
        if (!Settings2.settings.isEnabled())
        {
            return;
        }

        // ignore exempt players
        final Player player = event.getPlayer();
        // Exempt players return before any text is examined, so they never reach the violation
        // handling or a notification.
        if (player.hasPermission(Settings2.settings.permission))
        {
            return;
        }

        // check if message contains illegal words
        final String message = event.getMessage();
        // The message is tested as typed; containsFilteredWord only changes its own local copy, so
        // the chat text is never rewritten.
        if (containsFilteredWord(message))
        {
            // check the violation data
            final VersionChecker result = ViolationHandler.check(player, Settings2.settings);

            // cancel the event if needed
            if (result.shouldCancel())
            {
                // A hit that does not cancel still notifies below, so a message can be reported
                // and delivered at once.
                event.setCancelled(true);
            }

            // prepare the alerting message
            final MessageContext messageContext = new MessageContext(Settings2.settings,
                                                                     player.getName(),
                                                                     -1,
                                                                     null,
                                                                     1);

            // notify
            if (result.shouldAlert())
            {
                // Both branches send the same context; only the boolean passed to
                // notifyWithCooldown follows shouldAlert.
                SessionManager.notifyWithCooldown(messageContext, true);
            }
            else
            {
                SessionManager.notifyWithCooldown(messageContext, false);
            }
        }
    }

    /**
     * Event listener for player PlayerCommandPreprocessEvent event
     *
     * @param   event
     *          Event
     */
    @Override
    public final void onPlayerCommandPreprocess(final PlayerCommandPreprocessEvent event)
    {
        // Same gate as in chat: a disabled filter leaves commands untouched.
        if (!Settings2.settings.isEnabled())
        {
            return;
        }

        // ignore exempt players
        final Player player = event.getPlayer();
        if (player.hasPermission(Settings2.settings.permission))
        {
            return;
        }

        // check if message contains illegal words
        final String message = event.getMessage();
        // The full command line is checked, so a filtered word in the command name itself also
        // counts.
        if (containsFilteredWord(message))
        {
            // check the violation data
            final VersionChecker result = ViolationHandler.check(player, Settings2.settings);

            // cancel the event if needed
            if (result.shouldCancel())
            {
                // Cancelling here keeps the command from running, not just from being shown.
                event.setCancelled(true);
            }

            // prepare the alerting message
            final MessageContext messageContext = new MessageContext(Settings2.settings,
                                                                     player.getName(),
                                                                     -1,
                                                                     null,
                                                                     1);

            // notify
            if (result.shouldAlert())
            {
                // The alert is built the same way as for chat, so alerts for commands and chat
                // share one form.
                SessionManager.notifyWithCooldown(messageContext, true);
            }
            else
            {
                SessionManager.notifyWithCooldown(messageContext, false);
            }
        }
    }

    /**
     * Event listener for player SignChangeEvent event
     *
     * @param   event
     *          Event
     */
    @Override
    public final void onSignChange(final SignChangeEvent event)
    {
        if (!Settings2.settings.isEnabled())
        {
            return;
        }

        // ignore exempt players
        final Player player = event.getPlayer();
        if (player.hasPermission(Settings2.settings.permission))
        {
            return;
        }

        // concatenate all sign's message lines
        String message = "";
        // Sign text is checked only after the player's edit; each line is read from the event.
        final String messageLines[] = event.getLines();
        for (final String messageLine : messageLines)
        {
            // Lines are joined with no separator, so a word split across lines still matches: "ba"
            // on one line and "d" on the next give "bad".
            message += messageLine;
        }

        // check if message contains illegal words
        if (containsFilteredWord(message))
        {
            // check the violation data
            final VersionChecker result = ViolationHandler.check(player, Settings2.settings);

            // cancel the event if needed
            if (result.shouldCancel())
            {
                // A cancelled sign change keeps the edited text off the sign.
                event.setCancelled(true);
            }

            // prepare the alerting message
            final MessageContext messageContext = new MessageContext(Settings2.settings,
                                                                     player.getName(),
                                                                     -1,
                                                                     null,
                                                                     1);

            // notify
            if (result.shouldAlert())
            {
                // The alert looks the same for signs as for chat, with the same cooldown call.
                SessionManager.notifyWithCooldown(messageContext, true);
            }
            else
            {
                SessionManager.notifyWithCooldown(messageContext, false);
            }
        }
    }
}
