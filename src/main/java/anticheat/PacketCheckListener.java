/*
 * Rate-limits four kinds of client packets per player and pulls back players who send too many.
 * Each packet kind has its own map of LocationRecord entries in the shared tracker, holding a
 * count, a window start time and a saved location. When a window ends, the count is compared with
 * a configured limit. Going over it raises an alert through Alerts, cancels the packet and
 * teleports the player on the main thread. A tighter in-window limit cancels packets at once.
 * Movement also folds in temporary allowances, server TPS and a per-player tally kept by Alerts.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * A ProtocolLib adapter that is registered for the packet types given to its constructor. It reads
 * and writes only the tracker's maps and the shared settings and config.
 */
final class PacketCheckListener extends PacketAdapter {
	/**
	 * Shared per-player state, keyed by Player: one record map per packet kind, plus the
	 * pending-position, cooldown and last-time maps that the movement check consults.
	 */
	private LocationSource tracker;

	PacketCheckListener(LocationSource tracker, Plugin plugin, PacketType[] types) {
		super(plugin, types);
		this.tracker = tracker;
	}

	// Packets arrive on the network thread, so the teleport is handed to the main thread.
	private void teleport(final Player player, final Location location) {
		// runTask runs on a later tick, so the player may have moved before the teleport takes
		// effect.
		Bukkit.getScheduler().runTask(plugin, new Runnable() {
			public void run() {
				player.teleport(location);
			}
		});
	}

	public final void onPacketSending(PacketEvent event) {
		if (event.getPacketType() == PacketType.Play.Server.POSITION) {
			;
		}
	}

	/**
	 * Players holding the configured permission, and operators, skip every check. Nothing is
	 * checked while the permission setting is null or the feature is disabled.
	 */
	public final void onPacketReceiving(PacketEvent event) {
		if (Settings2.settings.permission != null
				&& Settings2.settings.isEnabled()) {
			Player player = event.getPlayer();
			if (player != null
					&& !player.hasPermission(Settings2.settings.permission)
					&& !player.isOp()) {
				PacketType packetType = event.getPacketType();
				if (packetType == PacketType.Play.Client.CUSTOM_PAYLOAD) {
					String channel = event.getPacket().getStrings()
							.read(0);
					// Only two configured channel names are counted. Payloads on any other channel
					// pass untouched.
					if (channel.equalsIgnoreCase(decodedStrings[4])
							|| channel.equalsIgnoreCase(decodedStrings[13])) {
						// The first packet opens a window with count 1. Later packets increase the
						// count until the window's configured length has passed.
						if (!tracker.chatRecords.containsKey(player)) {
							LocationRecord locationRecord;
							(locationRecord = new LocationRecord(tracker)).count = 1;
							locationRecord.timestamp = System.currentTimeMillis();
							tracker.chatRecords.put(player, locationRecord);
						} else {
							LocationRecord locationRecord;
							(locationRecord = (LocationRecord) tracker.chatRecords
									.get(player)).count++;

							tracker.chatRecords.put(player, locationRecord);
							// once the interval is over, the count is checked and reset
							if (locationRecord.timestamp
									+ (MainPlugin2.getCachedConfig())
											.getLong(decodedStrings[7]) < System
										.currentTimeMillis()) {
								// The check runs only on the first packet after the window ends.
								// For example, with a 1000 ms window and a limit of 10, a packet
								// at 1001 ms that brings the count to 12 triggers an alert.
								if (locationRecord.count > (MainPlugin2
										.getCachedConfig())
										.getInt(decodedStrings[10])) {
									CheckResult check = AccessChecker.check(
											player, Settings2.settings);
									Alerts.notifyWithCooldown(
											new AlertMessage(Settings2.settings,
													player.getName(), -1,
													decodedStrings[18]
															+ locationRecord.count
															+ decodedStrings[16], 1),
											check.shouldAlert());

									event.setCancelled(true);
									// Unlike the other checks, this one teleports to the player's
									// current location rather than to a saved one.
									teleport(player, player.getLocation());
								}
								// The window restarts whether or not the limit was exceeded, so
								// the counts never carry over.
								locationRecord.count = 1;
								locationRecord.timestamp = System.currentTimeMillis();

								tracker.chatRecords.put(player, locationRecord);
							} else if (locationRecord.count > (MainPlugin2
									.getCachedConfig()).getInt(decodedStrings[17])) {
								// Inside a window, packets over this second limit are dropped
								// silently, with no alert and no reset.
								event.setCancelled(true);
							}
						}
					}
				} else if (packetType == PacketType.Play.Client.TAB_COMPLETE) {
					if (!tracker.commandRecords.containsKey(player)) {
						LocationRecord locationRecord;
						(locationRecord = new LocationRecord(tracker)).count = 1;
						locationRecord.timestamp = System.currentTimeMillis();
						// The location at the window start is the spot the player is sent back to
						// if the window ends over its limit.
						locationRecord.location = player.getLocation();
						tracker.commandRecords.put(player, locationRecord);
					} else {
						LocationRecord locationRecord;
						(locationRecord = (LocationRecord) tracker.commandRecords
								.get(player)).count++;

						tracker.commandRecords.put(player, locationRecord);
						if (locationRecord.timestamp
								+ (MainPlugin2.getCachedConfig())
										.getLong(decodedStrings[9]) < System
									.currentTimeMillis()) {
							if (locationRecord.count > (MainPlugin2
									.getCachedConfig()).getInt(decodedStrings[15])) {
								CheckResult check = AccessChecker.check(player,
										Settings2.settings);
								Alerts.notifyWithCooldown(
										new AlertMessage(Settings2.settings, player
												.getName(), -1, decodedStrings[1]
												+ locationRecord.count
												+ decodedStrings[19], 1),
										check.shouldAlert());

								event.setCancelled(true);
								// Returns the player to where they stood when this window opened.
								teleport(player, locationRecord.location);
							}
							locationRecord.count = 1;
							locationRecord.timestamp = System.currentTimeMillis();
							locationRecord.location = player.getLocation();
							tracker.commandRecords.put(player, locationRecord);
						} else if (locationRecord.count > (MainPlugin2
								.getCachedConfig()).getInt(decodedStrings[5])) {
							event.setCancelled(true);
						}
					}
				} else if (packetType == PacketType.Play.Client.ENTITY_ACTION) {
					// Only classifications 1 and 2 are counted. Any other value returns at once
					// and leaves the packet alone.
					switch (tracker.moveState.classify(event.getPacket())) {
					case 1:
					case 2:
						if (!tracker.interactRecords.containsKey(player)) {
							LocationRecord locationRecord;
							(locationRecord = new LocationRecord(tracker)).count = 1;
							locationRecord.timestamp = System
									.currentTimeMillis();
							locationRecord.location = player.getLocation();
							tracker.interactRecords.put(player, locationRecord);
						} else {
							LocationRecord locationRecord;
							(locationRecord = (LocationRecord) tracker.interactRecords
									.get(player)).count++;

							tracker.interactRecords.put(player, locationRecord);

							if (locationRecord.timestamp
									+ (MainPlugin2.getCachedConfig())
											.getLong(decodedStrings[2]) < System
										.currentTimeMillis()) {
								if (locationRecord.count > (MainPlugin2
										.getCachedConfig())
										.getInt(decodedStrings[8])) {
									CheckResult check = AccessChecker.check(
											player, Settings2.settings);
									Alerts.notifyWithCooldown(
											new AlertMessage(Settings2.settings,
													player.getName(), -1,
													decodedStrings[1]
															+ locationRecord.count
															+ decodedStrings[20], 1),
											check.shouldAlert());
									event.setCancelled(true);
									// As with tab completion, the teleport target is the location
									// stored when the window opened.
									teleport(player, locationRecord.location);
								}
								locationRecord.count = 1;
								locationRecord.timestamp = System
										.currentTimeMillis();
								locationRecord.location = player.getLocation();

								tracker.interactRecords.put(player, locationRecord);
							} else if (locationRecord.count > (MainPlugin2
									.getCachedConfig()).getInt(decodedStrings[3])) {
								event.setCancelled(true);
							}
						}
						break;
					default:
						return;
					}
				} else if (packetType == PacketType.Play.Client.POSITION
						|| packetType == PacketType.Play.Client.POSITION_LOOK
						|| packetType == PacketType.Play.Client.FLYING) {
					// A pending entry lets the first matching movement packet through uncounted. A
					// packet at a different position clears the entry and falls through to the
					// normal check.
					if (tracker.pendingPositions.containsKey(player)) {
						double x = event.getPacket().getDoubles()
								.read(0);
						double y = event.getPacket().getDoubles()
								.read(1);
						double z = event.getPacket().getDoubles()
								.read(2);
						Location loc = new Location(player.getWorld(), x, y, z);
						Location playerLoc = new Location(player.getWorld(),
								player.getLocation().getX(), player
										.getLocation().getY(), player
										.getLocation().getZ());
						// Both locations are built with zero yaw and pitch, so Location.equals
						// compares only world and exact x, y, z doubles.
						if (loc.equals(playerLoc)) {
							tracker.pendingPositions.remove(player);
							return;
						}
						// a different position is checked like any other movement
						tracker.pendingPositions.remove(player);
					}
					// Cooldown values are expiry times. An expired entry is removed here, before
					// the allowance check below, so it adds nothing.
					if (tracker.cooldowns.containsKey(player)) {
						long cooldownTime = (Long) tracker.cooldowns
								.get(player);
						if (cooldownTime < System.currentTimeMillis()) {
							tracker.cooldowns.remove(player);
						}
					}
					if (!tracker.moveRecords.containsKey(player)) {
						LocationRecord locationRecord;
						(locationRecord = new LocationRecord(tracker)).count = 1;
						locationRecord.timestamp = System.currentTimeMillis();
						locationRecord.location = player.getLocation();
						tracker.moveRecords.put(player, locationRecord);
					} else {
						LocationRecord locationRecord;
						(locationRecord = (LocationRecord) tracker.moveRecords
								.get(player)).count++;
						tracker.moveRecords.put(player, locationRecord);
						int extraMax = 0;
						if (tracker.lastTimes.containsKey(player)) {
							long lastTime = ((Long) tracker.lastTimes.get(player))
									.longValue();
							// A last-time value still in the future grants 40 extra packets. Once
							// it passes, the entry is dropped.
							if (lastTime < System.currentTimeMillis()) {
								tracker.lastTimes.remove(player);
							} else {
								extraMax += 40;
							}
						}
						int clientMax = (MainPlugin2.getCachedConfig())
								.getInt(decodedStrings[14]);
						if (tracker.cooldowns.containsKey(player)) {
							// With both allowances active the limit grows by 80. For example, a
							// configured 100 becomes 180.
							clientMax += 40;
						}
						// a server below 20 TPS shortens the interval
						double currentTps = TpsMonitor.getTps();
						// For example, at 18 TPS the penalty is (20 - 18) * 400 = 800 ms cut from
						// the window. At 20 TPS or higher it is 0.
						double penalty = (currentTps > 20.0D ? 0.0D
								: 20.0D - currentTps) * 400.0D;
						int adjustedMax = (clientMax + extraMax);

						if (locationRecord.count > adjustedMax) {
							PlayerTally tally = Alerts.findSession(player);
							// The amount by which the count exceeds the limit is added to the
							// player's tally, so repeated small overages build up.
							int overage = locationRecord.count - adjustedMax;
							tally.addCount(decodedStrings[12], overage);

							if (Alerts.findSession(player).getCount(
									decodedStrings[6]) > 5) {
								// Cancels mid-window once the tally read here exceeds 5, before
								// any alert is sent.
								event.setCancelled(true);
								teleport(player, locationRecord.location);
							}
						}

						if (locationRecord.timestamp
								+ (MainPlugin2.getCachedConfig())
										.getLong(decodedStrings[0]) - penalty < System
									.currentTimeMillis()) {
							// An alert needs both an over-limit count at the window's end and a
							// tally above 8, a higher bar than the mid-window cancel.
							if (locationRecord.count > adjustedMax
									&& Alerts.findSession(player).getCount(
											decodedStrings[6]) > 8) {
								CheckResult check = AccessChecker.check(player,
										Settings2.settings);
								Alerts.notifyWithCooldown(
										new AlertMessage(Settings2.settings, player
												.getName(), -1, decodedStrings[1]
												+ locationRecord.count
												+ decodedStrings[11], 1),
										check.shouldAlert());
								event.setCancelled(true);
								teleport(player, locationRecord.location);
							}
							// The window resets even when the player stayed under the limit, and
							// the saved location moves to where they are now.
							locationRecord.count = 1;
							locationRecord.timestamp = System.currentTimeMillis();
							locationRecord.location = player.getLocation();
							tracker.moveRecords.put(player, locationRecord);
						}
					}
				}
			}
		}
	}

	/**
	 * Filled once by the static initializer, and read by index for config keys, channel names,
	 * tally keys and alert text.
	 */
	private static final String[] decodedStrings;

	static {
		// Holds every string produced by the two passes, in decoding order.
		String[] strings = new String[21];
		int stringIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '!';
		boolean lastBlock = false;

		int i = -1;
		while (true) {
			// Steps past the length character of the previous chunk. On the first pass it moves i
			// from -1 to 0.
			i += 1;
			strings[stringIndex++] = decode(encoded.substring(i, i
					+ chunkLength));

			// each chunk is followed by the length of the next one
			if ((i += chunkLength) < encodedLength) {
				// The character's code point is used directly as the next chunk's length.
				chunkLength = encoded.charAt(i);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// After the first source runs out, the loop switches to a second source with its own
			// starting chunk length, then stops when that one runs out too.
			lastBlock = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\025';

			i = -1;
		}
		decodedStrings = strings;
	}

	private static String decode(String chunk) {
		char[] buffer = chunk.toCharArray();
		int index = 0;
		// the first character is always decoded, whatever the length
		do {
			// Each character is XORed with one of seven fixed values, chosen by its position
			// modulo 7, so the key repeats every seven characters.
			buffer[index] ^= index % 7 != 0 ? index % 7 != 1 ? index % 7 != 2 ? index % 7 != 3 ? index % 7 != 4 ? index % 7 != 5 ? 75 : 10 : 107
					: 125
					: 49
					: 71
					: 14;
			index++;
		} while (index < buffer.length);
		// Interning returns the JVM's canonical String instance for each decoded value.
		return new String(buffer).intern();
	}
}
