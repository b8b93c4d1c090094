/*
 * Runs console commands from the plugin config for a Rule, and holds a few per-instance fields.
 * runCommands first passes the rule to Notifier2.notifyPlayers. It then reads a string list from
 * the config under the first entry of configKeys. In each entry it substitutes the rule's player
 * name, the rule name and Messages.text for the other three keys, and dispatches the result as the
 * console sender. configKeys is filled once in the static initializer, so it is ready before
 * runCommands can read it.
 */
package app.notify;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.util.Vector;

public class CommandConfig {
    public ArrayList lines;
    public Vector vector;
    public boolean enabled;
    public CheckHandle handle;

    public Location location;

    /**
     * Replacement order is key 3, then key 2, then key 1. Each key is read as a regular
     * expression. A dollar sign or backslash in the inserted text is read as a group reference or
     * escape by replaceAll. An empty config list dispatches nothing while the flag is zero.
     */
    public static void runCommands(Rule p) {
        Notifier2.notifyPlayers(p, true);
        int flag = Flags.branchFlag;
        Iterator<String> iterator = MainPlugin.getPluginInstance().getConfig().getStringList(configKeys[0]).iterator();
        // a non-zero flag skips the first hasNext() check
        boolean checkNext = flag == 0;
        while (!checkNext || iterator.hasNext()) {
            String s = iterator.next();
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                    s.replaceAll(configKeys[3], p.playerName).
                            replaceAll(configKeys[2], p.name).
                                    replaceAll("", "").
                                            replaceAll(configKeys[1], Messages.text));
            // After the first pass every further iteration checks hasNext, so the loop ends when
            // the config list is exhausted.
            checkNext = true;
        }
    }

    /**
     * Starts with an empty lines list and enabled false; handle, vector and location keep their
     * default null.
     */
    public CommandConfig(CheckHandle check) {
        lines = new ArrayList();
        new Vector(0, 0, 0);
        enabled = false;
    }

    public CommandConfig() {
        super();
    }

    /**
     * Four strings, indexes 0 to 3, all built in the static block below; runCommands uses index 0
     * as the config path and the rest as search patterns.
     */
    private static final String[] configKeys;

    static {
        String[] array = new String[4];
        int count = 0;
        String textField = "";
        int textLen = textField.length();
        int offset = 7;
        int pos = (-1);
        boolean lastBlock = false;

        // Each pass cuts a chunk of offset characters starting at pos, XORs every character with a
        // repeating seven-value key, and stores the interned result in the next array slot.
        for (;;) {
            pos = pos + 1;
            String chunk = textField.substring(pos, pos + offset);

            char[] charArray = chunk.toCharArray();
            int charCount = 0;
            do {
                int order;
                // The key index wraps every seven characters, so character 7 is XORed with the
                // same value as character 0.
                switch (charCount % 7) {
                    case 0:
                        order = 60;
                        break;

                    case 1:
                        order = 117;
                        break;

                    case 2:
                        order = 53;
                        break;

                    case 3:
                        order = 34;
                        break;

                    case 4:
                        order = 84;
                        break;

                    case 5:
                        order = 10;
                        break;

                    default:
                        order = 12;
                        break;
                }

                charArray[charCount] = (char)(charArray[charCount] ^ order);
                charCount = charCount + 1;
            } while (charCount < charArray.length);

            array[count] = new String(charArray).intern();
            count = count + 1;
            // pos now points just past the chunk, and the character found there gives the length
            // of the next chunk.
            pos = pos + offset;

            if (pos < textLen) {
                offset = textField.charAt(pos);
                continue;
            }

            // When the current text runs out, a second source is loaded once with a starting
            // length of six; lastBlock stops the loop after that source is used up.
            if (lastBlock) {
                break;
            }

            textField = "";
            textLen = textField.length();
            offset = 6;
            pos = (-1);
            lastBlock = true;
        }

        configKeys = array;
    }
}
