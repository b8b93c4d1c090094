package app.notify;

import org.bukkit.Bukkit;

public final class VersionAdapterLoader
{
  public NpcHandler adapter;
  private static final String[] VERSIONS;

  // Decodes the packed string table: two blobs of length-prefixed, XOR-masked segments.
  static
  {
    String[] decoded = new String[12];
    int count = 0;
    String data = "";
    int length = "".length();
    char segmentLength = '\u0007';
    int index = -1;
    boolean secondPass = false;
    while (true)
    {
      index++;
      String segment = data.substring(index, index + segmentLength);
      decoded[count++] = decode(segment);
      index += segmentLength;
      if (index < length)
      {
        segmentLength = data.charAt(index);
        continue;
      }
      if (secondPass) {
        break;
      }
      data = "";
      length = "".length();
      segmentLength = '\u0007';
      index = -1;
      secondPass = true;
    }
    VERSIONS = decoded;
  }

  private static String decode(String segment)
  {
    char[] chars = segment.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 19;
          break;
        case 1:
          mask = 64;
          break;
        case 2:
          mask = 7;
          break;
        case 3:
          mask = 20;
          break;
        case 4:
          mask = 22;
          break;
        case 5:
          mask = 76;
          break;
        default:
          mask = 36;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public VersionAdapterLoader()
  {
    String key;
    try
    {
      key = Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
    if (key.equals(VERSIONS[2])) {
      this.adapter = new FakePlayer();
    }
    if (key.equals(VERSIONS[5])) {
      this.adapter = new NmsAdapterTwo();
    }
    if (key.equals(VERSIONS[11])) {
      this.adapter = new FakePlayerDisguise();
    }
    if (key.equals(VERSIONS[0]))
    {
      this.adapter = new NmsAdapterFour();
      return;
    }
    if (key.equals(VERSIONS[4]))
    {
      this.adapter = new NmsAdapterFive();
      return;
    }
    if (key.equals(VERSIONS[6]))
    {
      this.adapter = new NpcR2();
      return;
    }
    if (key.equals(VERSIONS[1]))
    {
      this.adapter = new NpcR3();
      return;
    }
    if (key.equals(VERSIONS[10]))
    {
      this.adapter = new NmsNpcHandler();
      return;
    }
    if (key.equals(VERSIONS[8]))
    {
      this.adapter = new NmsAdapterNine();
      return;
    }
    if (key.equals(VERSIONS[7]))
    {
      this.adapter = new NmsAdapterTen();
      return;
    }
    if (key.equals(VERSIONS[3]))
    {
      this.adapter = new NmsAdapterEleven();
      return;
    }
    if (key.equals(VERSIONS[9])) {
      this.adapter = new NmsAdapterDefault();
    }
  }
}
