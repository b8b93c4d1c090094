package anticheat;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.ParseException;

public final class UpdateChecker {
    private static String updateUrl;
    private static final String[] strings;

    // decode the string table: length-prefixed chunks, each XORed with a rotating key
    static {
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0002';
        int position = -1;
        boolean lastPart = false;

        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();

            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 80;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 23;
                        break;
                    case 4:
                        key = 116;
                        break;
                    case 5:
                        key = 24;
                        break;
                    default:
                        key = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }

            // continue with the second packed part
            packed = "";
            packedLength = packed.length();
            chunkLength = 'C';
            position = -1;
            lastPart = true;
        }

        strings = decoded;
        updateUrl = StringDecoder.decode(strings[10]);
    }

    public static SessionData check() {
        final boolean isTest = Settings.false___;
        final String versionText;
        final boolean updateAvailable;

        try {
            JSONArray jList = (JSONArray) JSONValue.parseWithException(IOUtils.toString(new URL(updateUrl)));
            JSONObject lastFile = (JSONObject) jList.get(jList.size() - 1);

            versionText = lastFile.get(StringDecoder.decode(strings[4])).toString();
            double versionGithub = Double.parseDouble(versionText
                    .replace("", "")
                    .replace("", strings[1])
                    .replace("", strings[8])
                    .replace("", strings[0])
                    .replace("", strings[9])
                    .replace("", strings[11]));

            double versionMine = Double.parseDouble(MainPlugin.version
                    .replace("", "")
                    .replace("", strings[2])
                    .replace("", strings[6])
                    .replace("", strings[7])
                    .replace("", strings[3])
                    .replace("", strings[5]));

            updateAvailable = versionGithub > versionMine;
        }
        catch (ParseException | IOException e) {
            return SessionData.UNAVAILABLE;
        }

        final SessionData result = updateAvailable ? SessionData.FALLBACK : SessionData.ERROR;
        if (updateAvailable || isTest) {
            result.version = versionText;
        }
        return result;
    }
}
