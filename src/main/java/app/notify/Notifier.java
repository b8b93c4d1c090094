/*
 * Holds a public static debugMode flag, which the static initializer sets to false when the class
 * first loads.
 */
package app.notify;

import org.bukkit.entity.Player;

public final class Notifier
{
    public Notifier()
    {
        super();
    }
    
    public static boolean debugMode;
    
    private static void log(String string)
    {
    }
    
    private static void notifyPlayer(Player player, String string)
    {
    }
    
    static
    {
        Notifier.debugMode = false;
    }

}
