package anticheat;

import org.bukkit.configuration.file.FileConfiguration;

public final class Messages {
    public static String welcomeMessage;
    public static String kickMessage;
    private static final String[] configKeys;
    public static String motd;
    public static CodePointBuilder sequenceBuilder;

    // chat prefix built from character codes
    public static void buildSequence() {
        sequenceBuilder = new CodePointBuilder();
        sequenceBuilder.addCodePoint(167);
        sequenceBuilder.addCodePoint(99);
        sequenceBuilder.addCodePoint(167);
        sequenceBuilder.addCodePoint(108);
        sequenceBuilder.addCodePoint(80);
        sequenceBuilder.addCodePoint(65);
        sequenceBuilder.addCodePoint(67);
        sequenceBuilder.addCodePoint(167);
        sequenceBuilder.addCodePoint(102);
        sequenceBuilder.addCodePoint(167);
        sequenceBuilder.addCodePoint(108);
        sequenceBuilder.addCodePoint(58);
        sequenceBuilder.addCodePoint(32);
    }

    public static void loadMessages() {
        FileConfiguration config = MainPlugin2.getCachedConfig();
        welcomeMessage = config.getString(configKeys[1]).replaceAll("", "");
        kickMessage = config.getString(configKeys[3]).replaceAll("", "");
        motd = config.getString(configKeys[0]).replaceAll("", "");
    }
    static {
        String[] keys = new String[4];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 12;
        int position = -1;
        boolean secondBlock = false;

        // each block holds length-prefixed chunks; every chunk is one encoded key
        while (true) {
            ++position;
            String chunk = encoded.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();

            for (int index = 0; index < chars.length; ++index) {
                switch (index % 7) {
                    case 0:
                        chars[index] ^= 47;
                        break;
                    case 1:
                        chars[index] ^= 115;
                        break;
                    case 2:
                        chars[index] ^= 124;
                        break;
                    case 3:
                        chars[index] ^= 110;
                        break;
                    case 4:
                        chars[index] ^= 118;
                        break;
                    case 5:
                        chars[index] ^= 81;
                        break;
                    default:
                        chars[index] ^= 32;
                }
            }

            keys[count++] = (new String(chars)).intern();
            position += chunkLength;
            if (position < length) {
                chunkLength = encoded.charAt(position);
            } else if (!secondBlock) {
                encoded = "";
                length = encoded.length();
                chunkLength = 16;
                position = -1;
                secondBlock = true;
            } else {
                break;
            }
        }

        configKeys = keys;
        FileConfiguration config = MainPlugin2.getCachedConfig();
        welcomeMessage = config.getString(configKeys[0]);
        kickMessage = MainPlugin2.getCachedConfig().getString(configKeys[2]);
        motd = MainPlugin2.getCachedConfig().getString(configKeys[0]);
    }
}
