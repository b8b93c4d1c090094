package app.notify;

import org.bukkit.Bukkit;

public final class ServerVersionSelector {
    private static final String[] versionTags = decodeVersions();

    public NpcHandler handler;

    public ServerVersionSelector() {
        int debugEnabled = Config.debugFlag;
        String serverClassPkg = null;

        try {
            serverClassPkg = Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        boolean matches = serverClassPkg.equals(versionTags[3]);
        // With the flag set, only the first comparison is made and it can only pick the last handler
        if (debugEnabled != 0) {
            if (matches) {
                handler = new SneakSignCheck112();
            }
            return;
        }

        if (matches) {
            handler = new DefaultNpcHandler();
        }
        if (serverClassPkg.equals(versionTags[4])) {
            handler = new PacketFilter();
        }
        if (serverClassPkg.equals(versionTags[5])) {
            handler = new ServerAdapterV3();
        }
        if (serverClassPkg.equals(versionTags[6])) {
            handler = new ServerAdapterV4();
            return;
        }
        if (serverClassPkg.equals(versionTags[11])) {
            handler = new ServerAdapterV5();
            return;
        }
        if (serverClassPkg.equals(versionTags[7])) {
            handler = new SneakSignCheck18();
            return;
        }
        if (serverClassPkg.equals(versionTags[1])) {
            handler = new ServerAdapterV7();
            return;
        }
        if (serverClassPkg.equals(versionTags[8])) {
            handler = new ServerAdapterV8();
            return;
        }
        if (serverClassPkg.equals(versionTags[0])) {
            handler = new ServerAdapterV9();
            return;
        }
        if (serverClassPkg.equals(versionTags[2])) {
            handler = new SignPacketHandler();
            return;
        }
        if (serverClassPkg.equals(versionTags[9])) {
            handler = new ServerAdapterV11();
            return;
        }
        if (serverClassPkg.equals(versionTags[10])) {
            handler = new SneakSignCheck112();
        }
    }

    private static String[] decodeVersions() {
        String[] results = new String[12];
        int count = 0;
        String packed = "";
        int length = "".length();
        char segmentLength = '\u0007';
        int cursor = -1;
        boolean secondPart = false;

        // Length-prefixed segments, each XOR-decoded with a 7-step key
        while (true) {
            cursor++;
            char[] chars = packed.substring(cursor, cursor + segmentLength).toCharArray();
            int n = 0;
            do {
                int key;
                switch (n % 7) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 110;
                        break;
                    case 4:
                        key = 18;
                        break;
                    case 5:
                        key = 89;
                        break;
                    default:
                        key = 79;
                        break;
                }
                chars[n] = (char) (chars[n] ^ key);
                n++;
            } while (n < chars.length);
            results[count++] = new String(chars).intern();

            if ((cursor += segmentLength) < length) {
                segmentLength = packed.charAt(cursor);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            length = "".length();
            segmentLength = '\b';
            cursor = -1;
            secondPart = true;
        }

        return results;
    }
}
