package app.notify;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginState
{
    public PluginState()
    {
        super();
    }

    private static boolean checkVersion()
    {
        int mode = Config.mode;
        final String version;
        
        try
        {
            String name = 
            Bukkit.getServer().getClass().getPackage()
                .getName().replace( "", "" );
            version = name.split( "" )[3];
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }

        boolean ver = version.equals(strings[5]);
        
        if (mode != 0)
        {
            return ver;
        }

        if (!ver)
        {
            ver = version.equals(strings[1]);
        }

        if (!ver)
        {
            ver = version.equals(strings[0]);
        }

        if (!ver)
        {
            ver = version.equals(strings[3]);
        }

        // Unknown server versions pass; known ones also require a matching plugin version.
        if (!ver)
        {
            return true;
        }

        Plugin plugin = 
            Bukkit.getServer().getPluginManager()
                .getPlugin(strings[4]);
        
        if (plugin == null)
        {
            return true;
        }

        String pluginVersion = plugin.
            getDescription().
                getVersion();

        return pluginVersion.equals(strings[2]);
    }

    public PluginState(boolean cancel, boolean alert)
    {
        this.cancel = cancel;
        this.alert = alert;
    }

    public boolean cancel;

    public boolean alert;
    
    public boolean shouldCancel()
    { 
        return this.cancel; 
    }

    public boolean shouldAlert()
    {
        return this.alert;
    }

    public void setCancel(boolean cancel)
    {
        this.cancel = cancel;
    }

    public void setAlert(boolean alert)
    {
        this.alert = alert;
    }

    private static final String[] strings;

    // Decodes the string table: length-prefixed chunks, each XOR-ed with a repeating 7-value key.
    static
    {
        final String[] cell = new String[6];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0007';
        int index = -1;
        boolean secondPart = false;
        while (true)
        {
            ++index;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int j = 0;
            do
            {
                int key;
                switch (j % 7)
                {
                    case 0:
                        key = 19;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 127;
                        break;
                    case 4:
                        key = 101;
                        break;
                    case 5:
                        key = 62;
                        break;
                    default:
                        key = 49;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
                ++j;
            }
            while (j < chars.length);
            cell[count++] = new String(chars).intern();
            if ((index += chunkLength) < dataLength)
            {
                chunkLength = data.charAt(index);
                continue;
            }
            if (secondPart)
            {
                break;
            }
            secondPart = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\u000b';
            index = -1;
        }

        strings = cell;
    }
}
