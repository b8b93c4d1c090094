package anticheat;

import org.bukkit.command.CommandSender;

final class MessageTask2 implements Runnable {
  private CommandHandler handler;
  
  private final CommandSender sender;
  
  private static final String[] messages;
  
  MessageTask2(CommandHandler handler, CommandSender sender) {
    this.sender = sender;
  }
  
  @Override
  public final void run() {
    boolean flag = ControlFlag.enabled;
    SessionData sessionData = SessionRegistry.current();
    SessionData expected = SessionData.EMPTY;
    // with the flag set, only the first state is checked and it gets the short message
    if (!flag) {
      if (sessionData == SessionData.EMPTY) {
        this.sender.sendMessage(String.valueOf(Messages.prefix) + StringDecoder.decode(messages[1]));
        this.sender.sendMessage(String.valueOf(Messages.prefix) + StringDecoder.decode(messages[4]) + sessionData.label);
        this.sender.sendMessage(String.valueOf(Messages.prefix) + StringDecoder.decode(messages[2]) + MainPlugin2.version);
        return;
      } 
      expected = SessionData.DISABLED;
    } 
    if (sessionData == expected) {
      this.sender.sendMessage(String.valueOf(Messages.prefix) + StringDecoder.decode(messages[0]));
      return;
    } 
    this.sender.sendMessage(String.valueOf(Messages.prefix) + StringDecoder.decode(messages[3]));
  }
  
  static {
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '"';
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
            mask = 29;
            break;
          case 1:
            mask = 87;
            break;
          case 2:
            mask = 62;
            break;
          case 3:
            mask = 93;
            break;
          case 4:
            mask = 58;
            break;
          case 5:
            mask = 115;
            break;
          default:
            mask = 3;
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
    messages = decoded;
  }
}
