package anticheat;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class VersionChecker
{
    public boolean cancel;
    public boolean alert;
    private static final String[] decodedStrings;
    
    public VersionChecker() {
    }
    
    private static boolean isServerSupported() {
        final boolean flag = Settings2.flag;
        String serverVersion = null;
        try {
            serverVersion = Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        boolean supported = serverVersion.equals(VersionChecker.decodedStrings[0]);
        if (flag) {
            return supported;
        }
        if (!supported) {
            supported = serverVersion.equals(VersionChecker.decodedStrings[5]);
        }
        if (flag) {
            return supported;
        }
        if (!supported) {
            supported = serverVersion.equals(VersionChecker.decodedStrings[3]);
        }
        if (flag) {
            return supported;
        }
        if (!supported) {
            supported = serverVersion.equals(VersionChecker.decodedStrings[4]);
        }
        if (flag) {
            return supported;
        }
        if (supported) {
            final PluginManager pluginManager = Bukkit.getServer().getPluginManager();
            final String[] strings = VersionChecker.decodedStrings;
            final Plugin plugin = pluginManager.getPlugin(strings[2]);
            if (plugin == null) {
                return true;
            }
            // A known server version additionally requires the matching plugin version
            return plugin.getDescription().getVersion().equals(strings[1]);
        }
        // Unknown server versions are not checked further
        return true;
    }
    
    public VersionChecker(final boolean cancel, final boolean alert) {
        this.cancel = cancel;
        this.alert = alert;
    }
    
    public boolean shouldCancel() {
        return this.cancel;
    }
    
    public boolean shouldAlert() {
        return this.alert;
    }
    
    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }
    
    public void setAlert(final boolean alert) {
        this.alert = alert;
    }
    
    // Decodes the length-prefixed, XOR-masked string table
    static {
        final String[] strings = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0007';
        int position = -1;
        outer:
        while (true) {
            ++position;
            String segment = packed.substring(position, position + segmentLength);
            int mode = -1;
            while (true) {
                final char[] chars = segment.toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0: {
                            key = 27;
                            break;
                        }
                        case 1: {
                            key = 115;
                            break;
                        }
                        case 2: {
                            key = 79;
                            break;
                        }
                        case 3: {
                            key = 11;
                            break;
                        }
                        case 4: {
                            key = 57;
                            break;
                        }
                        case 5: {
                            key = 6;
                            break;
                        }
                        default: {
                            key = 2;
                            break;
                        }
                    }
                    chars[index] = (char)(chars[index] ^ key);
                    ++index;
                } while (index < chars.length);
                final String decoded = new String(chars).intern();
                switch (mode) {
                    case 0: {
                        strings[count++] = decoded;
                        if ((position += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(position);
                            break;
                        }
                        decodedStrings = strings;
                        break outer;
                    }
                    default: {
                        strings[count++] = decoded;
                        if ((position += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        segmentLength = '\u0007';
                        position = -1;
                        break;
                    }
                }
                ++position;
                segment = packed.substring(position, position + segmentLength);
                mode = 0;
            }
        }
    }
}
