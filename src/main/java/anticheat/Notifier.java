/*
 * Runs the console commands listed in the plugin config for a MessageContext, and carries plain
 * fields for a location, command list, velocity, enabled flag and owner. runCommands first hands
 * the context to SessionManager.notifyWithCooldown, then substitutes placeholders in each command
 * before dispatching it. The placeholder patterns and the config key sit in strings, which is
 * built once at class load.
 */
package anticheat;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Notifier {

    public static void runCommands(final MessageContext context) {
        final boolean debugging = Settings2.debug;
        SessionManager.notifyWithCooldown(context, true);
        Iterator<String> iterator = MainPlugin2.getOwningPlugin().getConfig().getStringList(Notifier.strings[3]).iterator();
        // With the debug flag set, the first entry is taken without checking hasNext()
        boolean checkNext = !debugging;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return;
            }
            String s = iterator.next();
            // replaceAll reads each pattern as a regular expression and each replacement by regex
            // rules, so a $ or backslash in the inserted values is taken as a group reference or
            // escape.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replaceAll(strings[1], context.replacement).replaceAll(strings[2], context.value).replaceAll("", "").replaceAll(strings[0], Messages.welcomeMessage));
            checkNext = true;
        }
    }

    public Location location;

    public ArrayList commands;

    public Vector velocity;

    public boolean enabled;

    public NpcOwner owner;

    private static final String[] strings;

    static {
        String[] decryptedStrings = new String[4];
        int stringsIndex = 0;
        String string = "";
        int size = string.length();
        int backSize = 5;
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            // pos sits one before each segment, so this step reaches its first char and, after the
            // first segment, skips the length char.
            pos += 1;
            char[] chars = string.substring(pos, pos + backSize).toCharArray();
            int index = 0;
            // Each character is XOR-ed with a key that repeats every seven characters
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 95;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 73;
                        break;
                    case 4:
                        key = 29;
                        break;
                    case 5:
                        key = 77;
                        break;
                    default:
                        key = 86;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decryptedStrings[stringsIndex++] = new String(chars).intern();
            pos += backSize;
            if (pos < size) {
                // The char after a segment is the next one's length: from pos 0 with backSize 5,
                // the text is chars 0 to 4, char 5 holds n, and the next pass reads chars 6 to
                // 5+n.
                backSize = string.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            string = "";
            size = string.length();
            backSize = 6;
            pos = -1;
        }
        strings = decryptedStrings;
    }

    public Notifier() {
    }

    /**
     * Starts with an empty command list and enabled set to false.
     */
    public Notifier(final NpcOwner owner) {
        commands = new ArrayList<>();
        new Vector(0, 0, 0);
        enabled = false;
    }

}
