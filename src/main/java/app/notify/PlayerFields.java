package app.notify;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlayerFields
{
    public static int getPing( Player player )
    {
        String packageName = 
            Bukkit.getServer().getClass().getPackage().getName();
        String version = 
            packageName.substring( packageName.lastIndexOf( "" ) + 
                1, packageName.length() );
        try
        {
            final Class< ? > clazz = 
                Class.forName( ReflectionNames.resolveClass( strings[0] + 
                version + strings[3] ) );
            final Object cell = 
                clazz.cast( player );
            Method method = 
                cell.getClass().getMethod(strings[1]);
            Object object = 
                method.invoke( cell );
            Class< ? > clazz2 = object
                .getClass();
            Field declaredField = 
                clazz2.getDeclaredField( ReflectionNames.resolveField( clazz2, strings[2] ) );
            return declaredField.getInt( object );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            return 0;
        }
        
    }

    private static final String[] strings;

    private static boolean isLaggy(Player player) 
    {
        int mode = Config.mode;
        int ping = PingCache.getPing(player);
        if (mode == 0)
        {
            return ping >= 200;
        }
        return (ping & 1) != 0;
    }
    
    // Decodes the string table: length-prefixed chunks, each XOR-ed with a repeating 7-value key.
    static
    {
        final String[] cell = new String[4];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0017';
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
                        key = 122;
                        break;
                    case 1:
                        key = 120;
                        break;
                    case 2:
                        key = 40;
                        break;
                    case 3:
                        key = 88;
                        break;
                    case 4:
                        key = 106;
                        break;
                    case 5:
                        key = 52;
                        break;
                    default:
                        key = 89;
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
            chunkLength = '\u0004';
            index = -1;
        }

        strings = (cell);
    }
}
