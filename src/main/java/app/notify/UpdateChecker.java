package app.notify;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.ParseException;

public final class UpdateChecker {
   private static String downloadUrl;
   private static final String[] strings;

   public static UpdateState fetchLatestVersion() {
      int mode = Flags.mode;
      UpdateState state;
      String latest;

      try {
         JSONArray releases = (JSONArray)JSONValue.parseWithException(IOUtils.toString(new URL(String.valueOf(downloadUrl))));
         JSONObject newest = (JSONObject)releases.get(releases.size() - 1);
         latest = newest.get(Translator.translate(strings[4])).toString();
         double latestVersion = Double.parseDouble(latest.replace("", "").replace("", strings[0]).replace("", strings[11]).replace("", strings[1]).replace("", strings[9]).replace("", strings[5]));
         double currentVersion = Double.parseDouble(Separators.version.replace("", "").replace("", strings[2]).replace("", strings[8]).replace("", strings[7]).replace("", strings[6]).replace("", strings[3]));
         if(latestVersion > currentVersion) {
            state = UpdateState.UPDATE_AVAILABLE;
         } else {
            state = UpdateState.UP_TO_DATE;
            if(mode == 0) {
               return state;
            }
         }
      } catch (ParseException e) {
         return UpdateState.ERROR;
      } catch (IOException e) {
         return UpdateState.ERROR;
      }

      state.body = latest;
      return state;
   }

   static {
      // The packed data holds length-prefixed chunks, each XOR-encoded with a repeating 7-value key.
      String[] decoded = new String[12];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0002';
      int offset = -1;
      boolean lastPart = false;

      while(true) {
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;

         do {
            int key;
            switch(index % 7) {
            case 0:
               key = 121;
               break;
            case 1:
               key = 46;
               break;
            case 2:
               key = 42;
               break;
            case 3:
               key = 39;
               break;
            case 4:
               key = 35;
               break;
            case 5:
               key = 60;
               break;
            default:
               key = 122;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         if((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         if(lastPart) {
            break;
         }

         packed = "";
         packedLength = "".length();
         chunkLength = 'C';
         offset = -1;
         lastPart = true;
      }

      strings = decoded;
      downloadUrl = Translator.translate(strings[10]);
   }
}
