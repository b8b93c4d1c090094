package anticheat;

import org.bukkit.Bukkit;

public final class VersionAdapterLoader {
  public VersionAdapter adapter;
  
  private static final String[] versionNames;
  
  public VersionAdapterLoader() {
    boolean flag = ControlFlag.enabled;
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
        this.adapter = new AdapterV1_8();
      if (version.equals(versionNames[8]))
        this.adapter = new AdapterV1_12();
      if (version.equals(versionNames[10]))
        this.adapter = new AdapterV1_16();
      if (version.equals(versionNames[1])) {
        this.adapter = new AdapterV1_9();
        return;
      } 
      if (version.equals(versionNames[9])) {
        this.adapter = new AdapterV1_10();
        return;
      } 
      if (version.equals(versionNames[4])) {
        this.adapter = new AdapterV1_7();
        return;
      } 
      if (version.equals(versionNames[0])) {
        this.adapter = new AdapterV1_13();
        return;
      } 
      if (version.equals(versionNames[7])) {
        this.adapter = new AdapterV1_11();
        return;
      } 
      if (version.equals(versionNames[3])) {
        this.adapter = new AdapterV1_14();
        return;
      } 
      if (version.equals(versionNames[6])) {
        this.adapter = new AdapterV1_15();
        return;
      } 
      if (version.equals(versionNames[2])) {
        this.adapter = new AdapterV1_17();
        return;
      } 
      matches = version.equals(versionNames[11]);
    } 
    if (matches)
      this.adapter = new AdapterV1_18();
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
