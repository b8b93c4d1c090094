package anticheat;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.entity.Player;

/**
 * Keeps track of active sessions (per player)
 */
public final class SessionRegistry {

    private ArrayList sessions = new ArrayList();

    public final void addSession(PlayerSession session) {
        sessions.add(session);
    }

    // Removes the given player and players that went offline
    private void removeSession(Player player) {
        final Iterator sessionIterator = sessions.iterator();

        // Loop through entire list of sessions
        while (sessionIterator.hasNext()) {
            PlayerSession currentSession = (PlayerSession) sessionIterator.next();

            // If player is offline we unload it
            if (!currentSession.player.isOnline()) {
                sessions.remove(currentSession.player);
            } // End if
            if (currentSession.player == player) {
                sessions.remove(player);
            } // End if
        }
    } // End removeSession(Player)

    // Checks if a player has a session loaded
    private boolean hasSession(Player player) {
        final Iterator sessionIterator = sessions.iterator();

        while (sessionIterator.hasNext()) {
            PlayerSession currentSession = (PlayerSession) sessionIterator.next();
            if (!currentSession.player.isOnline()) {
                sessions.remove(currentSession.player);
            } // End if
            // If we have session of a player so we return true
            if (currentSession.player == player) {
                return true;
            } // Endif
        }
        return false;
    } // End hasSession(Player)

    // Get a player session
    public final PlayerSession findSession(Player player) {
        Iterator sessionIterator = this.sessions.iterator();

        while (sessionIterator.hasNext()) {
            PlayerSession currentSession = (PlayerSession) sessionIterator.next();
            if (!currentSession.player.isOnline()) {
                this.sessions.remove(currentSession.player);
            }

            if (currentSession.player == player) {
                return currentSession;
            }
        }

        return null;
    }

}
