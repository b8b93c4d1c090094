/*
 * Detects suspicious vertical movement: rises too far above the player's last safe location,
 * upward movement that continues past a configured delay, and falls whose fall distance grows too
 * slowly. onMove drives everything. It first returns early for disabled checks, permitted, op,
 * flying, liquid, climbing, exempt or gliding players, discarding any tracking in progress. It
 * then runs the height check, the knockback pause, the pending-ascent evaluation and the
 * fall-sample check, and finally starts new ascent tracking. Per-player state lives in maps keyed
 * by Player that velocity, block-place, join and quit events also adjust, and config keys and
 * alert texts come from a lazily decoded string table.
 */
package anticheat2;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.util.Vector;

public final class MovementCheck extends CheckBase {

	/**
	 * Allowance subtracted from before the height check fires; each allowed rise consumes height /
	 * 6 of it, and any non-rising move discards it.
	 */
	private HashMap<Player, Double> fallCredits = new HashMap<Player, Double>();
	/**
	 * Reference point for the height check, refreshed when the player is exempt or places a block
	 * below their own Y.
	 */
	private HashMap<Player, Location> safeLocations = new HashMap<Player, Location>();
	/**
	 * Epoch-millisecond deadline, set to 1500 ms past each flying move, before which onMove skips
	 * every check.
	 */
	private HashMap<Player, Long> graceUntil = new HashMap<Player, Long>();
	/**
	 * Epoch-millisecond deadline after a velocity event; until it passes, onMove skips everything
	 * after the height check.
	 */
	private HashMap<Player, Long> knockbackExpiry = new HashMap<Player, Long>();
	/**
	 * Per-player fall tracker; velocity, block placement, flying, liquids, climbing, exemption and
	 * gliding all discard it so sampling restarts.
	 */
	private HashMap<Player, FallSample> fallSamples = new HashMap<Player, FallSample>();
	/**
	 * Ascent currently being timed; package-visible and also exposed through getPendingChecks.
	 */
	HashMap<Player, ChatRules> pendingChecks = new HashMap<Player, ChatRules>();
	private Random random;

	// Substitution table used to derive the per-string keys
	private static final int[] KEY_TABLE = { 53, 200, 80, 10, 186, 231, 96, 26,
			219, 116, 15, 123, 9, 173, 137, 16, 136, 106, 79, 97, 243, 255, 52,
			220, 208, 35, 56, 199, 247, 87, 211, 74, 154, 217, 254, 60, 241,
			175, 103, 169, 73, 183, 82, 198, 83, 1, 203, 42, 214, 168, 180, 38,
			135, 141, 215, 117, 102, 84, 89, 23, 25, 206, 109, 93, 113, 92, 227,
			152, 181, 238, 64, 24, 18, 209, 70, 197, 172, 166, 176, 61, 49, 37,
			13, 66, 148, 150, 174, 30, 252, 27, 216, 134, 43, 178, 77, 162, 31,
			67, 86, 105, 171, 245, 5, 144, 232, 68, 78, 90, 242, 140, 179, 71,
			12, 8, 131, 139, 112, 119, 72, 202, 244, 138, 225, 121, 11, 250, 36,
			195, 193, 127, 99, 75, 46, 246, 158, 187, 213, 128, 34, 182, 107,
			205, 235, 51, 239, 143, 126, 132, 161, 28, 95, 167, 100, 223, 204,
			120, 122, 156, 108, 58, 98, 44, 190, 234, 41, 248, 157, 188, 65, 3,
			160, 59, 218, 20, 45, 124, 240, 253, 185, 6, 237, 130, 226, 85, 91,
			196, 133, 146, 236, 233, 39, 222, 50, 48, 32, 94, 129, 62, 57, 229,
			0, 2, 207, 115, 29, 22, 149, 14, 110, 221, 19, 101, 125, 142, 164,
			4, 212, 251, 201, 194, 7, 228, 54, 147, 184, 21, 118, 163, 192, 114,
			151, 153, 63, 40, 104, 76, 111, 145, 159, 155, 230, 170, 88, 33,
			191, 69, 189, 17, 177, 165, 249, 210, 224, 47, 81, 55 };

	/**
	 * Per-slot source strings, indexed by the value decryptString derives from its id.
	 */
	private static final String[] encodedStrings;
	/**
	 * Lazily filled cache; a null slot means that string has not been decoded yet.
	 */
	private static final String[] decodedStrings;

	static {
		// Two-stage unpacking of the encoded string table
		String source = "";
		int[] outerMask = { 35, 120, 107, 18, 30, 115, 39 };
		String[] packed = new String[2];
		int count = 0;
		// Each chunk's length comes from the character just after the previous chunk; only the
		// first length is fixed.
		int chunkLength = 276;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = source.substring(pos, pos + chunkLength)
					.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= outerMask[i % 7];
			}
			// The outer stage yields exactly two packed parts, which the inner loop below
			// consumes.
			packed[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= source.length()) {
				break;
			}
			chunkLength = source.charAt(pos);
		}

		int[] innerMask = { 9, 92, 83, 90, 80, 13, 18 };
		String[] strings = new String[14];
		count = 0;
		for (int part = 0; part < 2; part++) {
			String packedPart = packed[part];
			// The first packed part starts with a 21-character string and the second with a
			// 13-character one; later lengths are read inline as in the outer stage.
			chunkLength = part == 0 ? 21 : 13;
			pos = -1;
			while (true) {
				pos++;
				char[] chars = packedPart.substring(pos, pos + chunkLength)
						.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					chars[i] ^= innerMask[i % 7];
				}
				strings[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= packedPart.length()) {
					break;
				}
				chunkLength = packedPart.charAt(pos);
			}
		}
		// Fourteen strings in total across both parts; decryptString indexes into this array.
		encodedStrings = strings;
		decodedStrings = new String[14];
	}

	public MovementCheck() {
		super(ConfigFlags.bypassFlags);
		this.random = new Random();
	}

	@Override
	public final void onVelocity(PlayerVelocityEvent event) {
		// Vertical velocity shifted up by 3 so the pause below grows with upward knockback.
		Vector vector = event.getVelocity().clone().add(new Vector(3, 3, 3));
		if (this.pendingChecks.containsKey(event.getPlayer())) {
			this.pendingChecks.remove(event.getPlayer());
		}

		if (this.fallSamples.containsKey(event.getPlayer())) {
			this.fallSamples.remove(event.getPlayer());
		}

		// The cast truncates Y before multiplying: a Y velocity of 0.42 becomes 3.42, truncates to
		// 3, adds 3 * 100 / 2 = 150 ms, giving 850 ms in total.
		this.knockbackExpiry.put(
				event.getPlayer(),
				System.currentTimeMillis() + 700L
						+ (long) vector.getY() * 100L / 2L);
	}

	/**
	 * True when the block at the feet, the block below or the block above is any still or flowing
	 * water or lava.
	 */
	private static boolean isInLiquid(Player player) {
		Material feet = player.getLocation().getBlock().getType();
		Material below = (new Location(player.getWorld(), player
				.getLocation().getX(), player.getLocation().getY() - 1.0D,
				player.getLocation().getZ())).getBlock().getType();
		Material above = (new Location(player.getWorld(), player
				.getLocation().getX(), player.getLocation().getY() + 1.0D,
				player.getLocation().getZ())).getBlock().getType();
		return feet != Material.STATIONARY_LAVA
				&& feet != Material.STATIONARY_WATER
				&& feet != Material.LAVA && feet != Material.WATER
				&& below != Material.STATIONARY_LAVA
				&& below != Material.STATIONARY_WATER
				&& below != Material.LAVA && below != Material.WATER
				&& above != Material.STATIONARY_LAVA
				&& above != Material.STATIONARY_WATER
				&& above != Material.LAVA && above != Material.WATER ? false : true;
	}

	/**
	 * True when the feet block or the block above is a vine or ladder.
	 */
	private static boolean isOnClimbable(Player player) {
		Material feet = player.getLocation().getBlock().getType();
		Material above = (new Location(player.getWorld(), player
				.getLocation().getX(), player.getLocation().getY() + 1.0D,
				player.getLocation().getZ())).getBlock().getType();
		return feet != Material.VINE && feet != Material.LADDER
				&& above != Material.VINE
				&& above != Material.LADDER ? false : true;
	}

	@Override
	public final void onQuit(PlayerQuitEvent event) {
		if (this.pendingChecks.containsKey(event.getPlayer())) {
			this.pendingChecks.remove(event.getPlayer());
		}
		this.fallCredits.remove(event.getPlayer());
		this.safeLocations.remove(event.getPlayer());
		this.graceUntil.remove(event.getPlayer());
		this.knockbackExpiry.remove(event.getPlayer());
		this.fallSamples.remove(event.getPlayer());
	}

	@Override
	public final void onJoin(PlayerJoinEvent event) {
		if (this.pendingChecks.containsKey(event.getPlayer())) {
			this.pendingChecks.remove(event.getPlayer());
		}
	}

	/**
	 * Same ascent evaluation that onMove performs inline, here with its own config and alert
	 * string ids.
	 */
	private void punishFlight(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (this.pendingChecks.containsKey(player)
				&& event.getTo().getY() > event.getFrom().getY()
				&& this.pendingChecks.get(player).startTime
						+ ConfigManager.getConfig().getLong(
								decryptString(20150, 5700)) <= System
						.currentTimeMillis()) {
			CheckResult result = ChatRules.check(player,
					ConfigFlags.bypassFlags);
			if (result.shouldCancel()) {
				player.teleport(this.pendingChecks
						.get(player).target);
			}

			Alert alert = new Alert(
					ConfigFlags.bypassFlags, player.getName(), -1,
					new StringBuilder(decryptString(20152, -31018)).append(
							this.pendingChecks.get(player).code)
							.append("").toString(), 1);
			if (result.shouldAlert()) {
				AlertSender.send(alert, true);
			} else {
				AlertSender.send(alert, false);
			}

			this.pendingChecks.remove(player);
		}
	}

	/**
	 * Starts timing an ascent on the first rising move and abandons it on any falling move; level
	 * moves leave it untouched.
	 */
	private void startFlyTracking(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (event.getTo().getY() > event.getFrom().getY()) {
			if (!this.pendingChecks.containsKey(player)) {
				ChatRules pending = new ChatRules(this);
				pending.target = player.getLocation();
				pending.target.setY(Math.floor(pending.target.getY()));

				// Lowers the target in 0.05 steps while the block under it is air, at most 100
				// steps (5 blocks), so a teleport back lands near the ground.
				for (int i = 0; i < 100; ++i) {
					if (pending.target.getBlock().getRelative(BlockFace.DOWN)
							.getType() == Material.AIR) {
						pending.target.setY(pending.target.getY() - 0.05D);
					}
				}

				pending.startTime = System.currentTimeMillis();
				// Random tag in 0..999998, appended to the alert text so an alert can be matched
				// to this tracking entry.
				pending.code = this.random.nextInt(999999);
				this.pendingChecks.put(player, pending);
				// Hands the same ChatRules instance to a task run 40 ticks later; pendingChecks
				// must already hold it.
				Bukkit.getScheduler().runTaskLater(
						ConfigManager.getPlugin(),
						new FlyTrackTask(this, player, pending), 40L);
			}
		} else if (event.getTo().getY() < event.getFrom().getY()
				&& this.pendingChecks.containsKey(player)) {
			this.pendingChecks.remove(player);
		}

	}

	@Override
	public final void onBlockPlace(BlockPlaceEvent event) {
		Player player = event.getPlayer();
		// Placing a block below the player's position counts as standing on solid ground, so that
		// spot becomes the new safe location.
		if (event.getBlockPlaced().getLocation().getY() < player.getLocation()
				.getY()) {
			this.safeLocations.put(player, player.getLocation());
		}

		if (this.fallSamples.containsKey(player)) {
			this.fallSamples.remove(player);
		}

	}

	/**
	 * Same jump-height logic that onMove performs inline, with different config and alert string
	 * ids.
	 */
	private void checkJumpHeight(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (event.getTo().getY() < event.getFrom().getY()
				|| event.getTo().getY() == event.getFrom().getY()) {
			if (this.fallCredits.containsKey(player)) {
				this.fallCredits.remove(player);
			}
		}

		double height;
		double limit;
		if (event.getTo().getY() > event.getFrom().getY()
				&& this.safeLocations.containsKey(player)) {
			height = event.getTo().getY()
					- this.safeLocations.get(player).getY();
			limit = ConfigManager.getConfig().getDouble(
					decryptString(20148, 20750));
			if (this.fallCredits.containsKey(player)
					&& this.fallCredits.get(player) + limit > height) {
				this.fallCredits.put(player,
						this.fallCredits.get(player) - height / 6.0D);
				if (this.fallCredits.get(player) <= 0.01D) {
					this.fallCredits.remove(player);
				}
			} else if (height > limit && !Exemptions.isExempt(player)) {
				CheckResult result = ChatRules.check(player,
						ConfigFlags.bypassFlags);
				if (result.shouldCancel()) {
					float distance = (float) Math.abs(player.getLocation().getY()
							- this.safeLocations.get(player)
									.getY());
					player.setFallDistance(player.getFallDistance() + distance);
					player.teleport(this.safeLocations.get(player));
				}

				Alert alert = new Alert(ConfigFlags.bypassFlags,
						player.getName(), -1, new StringBuilder(
								decryptString(20159, -10617)).append(height)
								.append(decryptString(20144, 547)).append(limit)
								.append("").toString(), 1);
				if (result.shouldAlert()) {
					AlertSender.send(alert, true);
				} else {
					AlertSender.send(alert, false);
				}
			}

		}
	}

	/**
	 * Samples fall distance over the first three descending moves with nonzero fall distance and
	 * compares its growth between samples against configured minimums.
	 */
	private void checkFallDistance(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (event.getTo().getY() < event.getFrom().getY()
				&& (double) player.getFallDistance() != 0.0D) {
			// First sample: remember a ground-adjusted location, lowered as in startFlyTracking,
			// as the teleport target.
			if (!this.fallSamples.containsKey(player)) {
				FallSample sample = new FallSample(this);
				Location location = player.getLocation();
				location.setY(Math.floor(location.getY()));

				for (int i = 0; i < 100; ++i) {
					if (location.getBlock().getRelative(BlockFace.DOWN)
							.getType() == Material.AIR) {
						location.setY(location.getY() - 0.05D);
					}
				}

				sample.location = location;
				sample.fallHeights.add(player.getFallDistance());
				this.fallSamples.put(player, sample);
			} else if (!this.fallSamples.get(player).finished) {
				if (this.fallSamples.get(player).fallHeights
						.size() < 3) {
					FallSample sample = this.fallSamples.get(player);
					sample.fallHeights.add(player.getFallDistance());
					this.fallSamples.put(player, sample);
				} else {
					// Deltas are growth between consecutive samples, e.g. 0.0, 0.4, 1.0 gives 0.4
					// and 0.6.
					float first = this.fallSamples
							.get(player).fallHeights.get(0);
					float second = this.fallSamples
							.get(player).fallHeights.get(1);
					float third = this.fallSamples
							.get(player).fallHeights.get(2);
					float firstDelta = second - first;
					float secondDelta = third - second;
					// This exact delta pair is cleared without flagging; otherwise the sample
					// passes only when both deltas reach their configured minimums.
					if (firstDelta == 0.0D && secondDelta == 0.1523352F) {
						this.fallSamples.remove(player);
					} else if (!(firstDelta < ConfigManager.getConfig().getDouble(
							decryptString(20151, -12839)))
							&& !(secondDelta < ConfigManager.getConfig().getDouble(
									decryptString(20155, -509)))) {
						this.fallSamples.remove(player);
					} else {
						// Too-slow fall: optionally add the remaining height to the fall distance
						// and teleport to the remembered location, then alert with both deltas.
						CheckResult result = ChatRules.check(player,
								ConfigFlags.bypassFlags);
						if (result.shouldCancel()) {
							float distance = (float) Math
									.abs(player.getLocation().getY()
											- this.fallSamples
													.get(player).location.getY());
							player.setFallDistance(player.getFallDistance()
									+ distance);
							player.teleport(this.fallSamples
									.get(player).location);
						}

						Alert alert = new Alert(
								ConfigFlags.bypassFlags, player.getName(), -1,
								new StringBuilder(decryptString(20153, -27979)).append(
										firstDelta).append(decryptString(20154, 12433)).append(secondDelta)
										.append("").toString(), 1);
						if (result.shouldAlert()) {
							AlertSender.send(alert, true);
						} else {
							AlertSender.send(alert, false);
						}

						// Marked finished instead of removed, so no repeat alert comes from this
						// sample.
						this.fallSamples.get(player).finished = true;
					}
				}
			} else {
				this.fallSamples.remove(player);
			}
		}

	}

	@Override
	public final void onMove(PlayerMoveEvent event) {
		if (!ConfigFlags.bypassFlags.isEnabled()) {
			return;
		}
		Player player = event.getPlayer();
		if (player.hasPermission(ConfigFlags.bypassFlags.permission)) {
			return;
		}
		if (player.isOp()) {
			return;
		}

		// While flying, keep pushing the grace deadline forward so checks stay off for 1.5 s after
		// landing.
		if (player.isFlying()) {
			this.graceUntil.put(player,
					System.currentTimeMillis() + 1500L);
			if (this.pendingChecks.containsKey(player)) {
				this.pendingChecks.remove(player);
			}
			if (this.fallSamples.containsKey(player)) {
				this.fallSamples.remove(player);
			}
			return;
		}

		// Skip checks while the grace period after flying is running
		if (this.graceUntil.containsKey(player)) {
			// An expired deadline is removed so later moves skip this lookup.
			if (this.graceUntil.get(player) < System.currentTimeMillis()) {
				this.graceUntil.remove(player);
			} else {
				return;
			}
		}

		if (isInLiquid(player)) {
			if (this.pendingChecks.containsKey(player)) {
				this.pendingChecks.remove(player);
			}
			if (this.fallSamples.containsKey(player)) {
				this.fallSamples.remove(player);
			}
			return;
		}

		if (isOnClimbable(player)) {
			if (this.pendingChecks.containsKey(player)) {
				this.pendingChecks.remove(player);
			}
			if (this.fallSamples.containsKey(player)) {
				this.fallSamples.remove(player);
			}
			return;
		}

		// An exempt player's current position becomes the safe location for the next height check.
		if (Exemptions.isExempt(player)) {
			this.safeLocations.put(player, player.getLocation());
			if (this.pendingChecks.containsKey(player)) {
				this.pendingChecks.remove(player);
			}
			if (this.fallSamples.containsKey(player)) {
				this.fallSamples.remove(player);
			}
			return;
		}

		// Gliding is read from guardHandler on a freshly created CheckRegistry.
		if (new CheckRegistry().guardHandler.isGliding(player)) {
			if (this.pendingChecks.containsKey(player)) {
				this.pendingChecks.remove(player);
			}
			if (this.fallSamples.containsKey(player)) {
				this.fallSamples.remove(player);
			}
			return;
		}

		// Jump height above the last safe location
		if (event.getTo().getY() <= event.getFrom().getY()
				&& this.fallCredits.containsKey(player)) {
			// Any level or falling move discards the remaining allowance.
			this.fallCredits.remove(player);
		}

		if (event.getTo().getY() > event.getFrom().getY()
				&& this.safeLocations.containsKey(player)) {
			// Height is measured from the safe location, not from the previous move.
			double height = event.getTo().getY()
					- this.safeLocations.get(player).getY();
			double limit = ConfigManager.getConfig().getDouble(
					decryptString(20149, -23281));
			// With an allowance of 1.0, a limit of 1.25 and a height of 1.5, 2.25 > 1.5, so the
			// allowance drops to 1.0 - 0.25 = 0.75 instead of flagging.
			if (this.fallCredits.containsKey(player)
					&& this.fallCredits.get(player) + limit > height) {
				this.fallCredits.put(player,
						this.fallCredits.get(player) - height / 6.0D);
				if (this.fallCredits.get(player) <= 0.01D) {
					this.fallCredits.remove(player);
				}
			} else if (height > limit && !Exemptions.isExempt(player)) {
				CheckResult result = ChatRules.check(player,
						ConfigFlags.bypassFlags);
				if (result.shouldCancel()) {
					float distance = (float) Math.abs(player.getLocation().getY()
							- this.safeLocations.get(player)
									.getY());
					player.setFallDistance(player.getFallDistance() + distance);
					player.teleport(this.safeLocations.get(player));
				}

				Alert alert = new Alert(ConfigFlags.bypassFlags,
						player.getName(), -1, new StringBuilder(
								decryptString(20157, -747)).append(height)
								.append(decryptString(20145, 31451)).append(limit)
								.append("").toString(), 1);
				if (result.shouldAlert()) {
					AlertSender.send(alert, true);
				} else {
					AlertSender.send(alert, false);
				}
			}
		}

		// Skip the remaining checks while knockback is still applied
		if (this.knockbackExpiry.containsKey(player)) {
			// This pause sits after the height check, so knockback does not suppress height flags.
			if (this.knockbackExpiry.get(player) < System.currentTimeMillis()) {
				this.knockbackExpiry.remove(player);
			} else {
				return;
			}
		}

		// Flags an ascent that is still rising once the configured number of milliseconds has
		// passed since tracking began.
		if (this.pendingChecks.containsKey(player)
				&& event.getTo().getY() > event.getFrom().getY()
				&& this.pendingChecks.get(player).startTime
						+ ConfigManager.getConfig().getLong(
								decryptString(20158, -5981)) <= System
						.currentTimeMillis()) {
			CheckResult result = ChatRules.check(player,
					ConfigFlags.bypassFlags);
			if (result.shouldCancel()) {
				player.teleport(this.pendingChecks
						.get(player).target);
			}

			Alert alert = new Alert(
					ConfigFlags.bypassFlags, player.getName(), -1,
					new StringBuilder(decryptString(20156, 27323)).append(
							this.pendingChecks.get(player).code)
							.append("").toString(), 1);
			if (result.shouldAlert()) {
				AlertSender.send(alert, true);
			} else {
				AlertSender.send(alert, false);
			}

			// Removed after flagging so the same ascent produces one alert; the next rising move
			// starts a new one.
			this.pendingChecks.remove(player);
		}

		// The fall check runs before new tracking starts, and a pending entry created here is
		// first evaluated on a later move.
		this.checkFallDistance(event);
		this.startFlyTracking(event);
	}

	/**
	 * Static accessor giving code outside the instance the live map, not a copy.
	 */
	static HashMap<Player, ChatRules> getPendingChecks(MovementCheck check) {
		return check.pendingChecks;
	}

	/**
	 * Returns the cached string for an id, decoding it on first use with a two-byte key.
	 */
	private static String decryptString(int id, int key) {
		// Maps the id onto a table slot; for example 20150 ^ 0x4ebd = 11.
		int index = (id ^ 0x4ebd) & 0xffff;
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			// The first character's low byte selects a seed from KEY_TABLE that is subtracted from
			// both key bytes.
			int seed = KEY_TABLE[chars[0] & 0xff];
			// The even key comes from the low byte of key and the odd key from the next byte; key
			// 547 gives 35 and 2 before the seed is subtracted, wrapped into 0..255.
			int evenKey = (key & 0xff) - seed;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((key & 0xffff) >>> 8) - seed;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					// Each key is rotated right by 3 within 8 bits and mixed with the character
					// just produced, so every output depends on all earlier ones of the same
					// parity.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			// Interned and cached, so repeated calls return the same instance without decoding
			// again.
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}
}
