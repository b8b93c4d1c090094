package anticheat;

import org.bukkit.Bukkit;

public final class VersionAdapterLoader {
  public VersionAdapter adapter;
  
  private static final String[] versionNames;
  
  public VersionAdapterLoader() {
    boolean flag = ControlFlag.enabled;
    try {
      String version;
      try {
        version = Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];
      } catch (Exception exception) {
        exception.printStackTrace();
        return;
      } 
      boolean matches = version.equals(versionNames[5]);
      // with the flag set, only the first comparison is made and it decides on the last adapter
      if (!flag) {
        if (matches)
          try {
            this.adapter = new AdapterV1_8();
          } catch (Exception exception) {
            throw exception;
          }  
        if (version.equals(versionNames[8]))
          try {
            this.adapter = new AdapterV1_12();
          } catch (Exception exception) {
            throw exception;
          }  
        if (version.equals(versionNames[10]))
          try {
            this.adapter = new AdapterV1_16();
          } catch (Exception exception) {
            throw exception;
          }  
        if (version.equals(versionNames[1])) {
          try {
            this.adapter = new AdapterV1_9();
          } catch (Exception exception) {
            throw exception;
          } 
          return;
        } 
        if (version.equals(versionNames[9])) {
          try {
            this.adapter = new AdapterV1_10();
          } catch (Exception exception) {
            throw exception;
          } 
          return;
        } 
        if (version.equals(versionNames[4])) {
          try {
            this.adapter = new AdapterV1_7();
          } catch (Exception exception) {
            throw exception;
          } 
          return;
        } 
        if (version.equals(versionNames[0])) {
          try {
            this.adapter = new AdapterV1_13();
          } catch (Exception exception) {
            throw exception;
          } 
          return;
        } 
        if (version.equals(versionNames[7])) {
          try {
            this.adapter = new AdapterV1_11();
          } catch (Exception exception) {
            throw exception;
          } 
          return;
        } 
        if (version.equals(versionNames[3])) {
          try {
            this.adapter = new AdapterV1_14();
          } catch (Exception exception) {
            throw exception;
          } 
          return;
        } 
        if (version.equals(versionNames[6])) {
          try {
            this.adapter = new AdapterV1_15();
          } catch (Exception exception) {
            throw exception;
          } 
          return;
        } 
        if (version.equals(versionNames[2])) {
          try {
            this.adapter = new AdapterV1_17();
          } catch (Exception exception) {
            throw exception;
          } 
          return;
        } 
        matches = version.equals(versionNames[11]);
      } 
      if (matches)
        try {
          this.adapter = new AdapterV1_18();
        } catch (Exception exception) {
          throw exception;
        }  
    } catch (Throwable throwable) {
      throw throwable;
    } 
  }
  
  static {
    String[] decoded = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '\007';
    int offset = -1;
    boolean lastPart = false;
    // the packed text holds length-prefixed segments, each xor-ed with a key repeating every seven characters
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 119;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 114;
            break;
          case 3:
            mask = 82;
            break;
          case 4:
            mask = 42;
            break;
          case 5:
            mask = 72;
            break;
          default:
            mask = 117;
            break;
        } 
        chars[index] = (char)(chars[index] ^ mask);
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += segmentLength;
      if (offset < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      } 
      if (lastPart)
        break; 
      packed = "";
      packedLength = "".length();
      segmentLength = '\007';
      offset = -1;
      lastPart = true;
    } 
    versionNames = decoded;
  }
}
