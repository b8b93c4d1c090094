/*
 * Counts incoming packets per player with a ProtocolLib packet adapter and flags players who send
 * too many in a short time. Each player's count and window start live in a PacketWriter kept in
 * the shared PlayerTracker's records map. The first packet creates that record and later packets
 * increment it. When a count passes its limit, ViolationHandler decides whether to alert and
 * whether to cancel, and SessionManager is given a message labelled from the decodedNames table
 * built in the static initialiser.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * ProtocolLib calls onPacketReceiving for each received packet of the types passed to the
 * constructor.
 */
final class ChatRateListener extends PacketAdapter {

  /**
   * Shared per-player state; records holds one PacketWriter per Player, replaced whenever a window
   * closes.
   */
  private PlayerTracker tracker;

  ChatRateListener(PlayerTracker tracker, Plugin plugin, PacketType[] types) {
    super(plugin, types);
    this.tracker = tracker;
  }

  public final void onPacketReceiving(PacketEvent event) {

    // Read once so every test below sees the same value; a true value always returns at the later
    // check, so counting only runs while it is false.
    boolean enabled = Settings2.enabled;

    if (!enabled && Settings2.settings.permission == null) return;

    if (!Settings2.settings.isActive()) return;

    Player player = event.getPlayer();

    // Players holding the configured permission are skipped, and while enabled is false so are
    // null players and operators.
    if ((!enabled && player == null) || player.hasPermission(Settings2.settings.permission) || (!enabled && player.isOp()))
      return;

    if (enabled) return;

    // A player's first packet opens a window with count 1, so the n-th packet of a window leaves
    // count at n.
    if (!tracker.records.containsKey(player)) {
      tracker.records.put(player, new PacketWriter(tracker, System.currentTimeMillis(), 1));
      return;
    }

    PacketWriter writer = (PacketWriter) tracker.records.get(player);
    writer.count++;

    // after 500 ms the higher limit applies and the record starts over
    if (writer.timestamp + 500L < System.currentTimeMillis()) {

      // Tested only on the packet that arrives after the 500 ms window has ended, for example when
      // 31 packets have been counted and the 31st comes late.
      if (writer.count > 30) {

        Settings2 config = Settings2.settings;

        VersionChecker result = ViolationHandler.check(player, config);

        // Label index 0 marks a window that closed over its limit; the handler's alert decision
        // goes to SessionManager with the config and the player's name.
        SessionManager.notifyWithCooldown(new MessageContext(config, player.getName(), -1, decodedNames[0], 1), 
          result.shouldAlert());

        if (result.shouldCancel()) {

          // Moves the player to the location the server holds for them, then drops the packet.
          player.teleport(player);

          event.setCancelled(true);
        }
      }

      // A fresh window starts at count 0 whether or not the limit was passed, so the next packet
      // brings it to 1, as for a new player.
      tracker.records.put(player, new PacketWriter(tracker, System.currentTimeMillis(), 0));

    } else if (writer.count > 20) {

      // Inside the window the lower limit applies: the 21st packet makes count 21, and it and each
      // later packet in the window are checked without resetting the record.
      Settings2 config = Settings2.settings;

      VersionChecker result = ViolationHandler.check(player, config);

      SessionManager.notifyWithCooldown(new MessageContext(config, player.getName(), -1, decodedNames[1], 1), 
        result.shouldAlert());

      if (result.shouldCancel()) {

        event.setCancelled(true);
      }
    }
  }

  /**
   * Two labels built once at class load; index 0 is used when a window closes over its limit,
   * index 1 inside the window.
   */
  private static final String[] decodedNames;

  // decodes the XOR-obfuscated string table; each segment after the first is prefixed by its length
  static {
    String[] arr = new String[2];
    int base = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first segment is 17 characters long; each later segment's length is the character just
    // before it, which the offset++ at the loop's top then skips.
    char segmentLength = 17;
    int offset = -1;

    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();

      int idx = 0;
      do {
        int keyPart;
        // Keys repeat every 7 positions and restart at the start of each segment.
        switch (idx % 7) {
          case 0:
            keyPart = 100;
            break;
          case 1:
            keyPart = 95;
            break;
          case 2:
            keyPart = 100;
            break;
          case 3:
            keyPart = 92;
            break;
          case 4:
            keyPart = 96;
            break;
          case 5:
            keyPart = 7;
            break;
          default:
            keyPart = 58;
            break;
        }
        chars[idx] = (char) (chars[idx] ^ keyPart);
        idx++;
      } while (idx < chars.length);

      arr[base++] = new String(chars).intern();

      offset += segmentLength;
      // Stops once the offset reaches the end of packed; arr has room for two segments.
      if (offset >= packedLength) {
        break;
      }
      segmentLength = packed.charAt(offset);
    }

    decodedNames = arr;
  }
}
