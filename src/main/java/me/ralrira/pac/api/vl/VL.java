/*
 * Keeps the violation totals of one player in a map keyed by check name. Each add call cancels the
 * clearing task left by the previous call and schedules a new one, so totals are wiped only after
 * ten seconds pass with no new violation. The static paused and muted flags, shared by every
 * instance and read by VLManager, choose how add changes the map.
 */
package me.ralrira.pac.api.vl;

import java.util.HashMap;

import anticheat2.CheckBase;
import anticheat2.ConfigFlags;
import anticheat2.ConfigManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class VL {
	private Player player;
	private HashMap<String, Integer> violations = new HashMap<String, Integer>();
	private int taskId;
	public static boolean paused = false;
	public static boolean muted = false;
	
	public VL(Player player) {
		this.player = player;
	}
	
	public Player getPlayer() {
		return this.player;
	}
	
	public void add(String check, int vl) {
		boolean wasMuted = muted;
		// Cancelling the earlier task restarts the ten-second window on each new violation.
		Bukkit.getScheduler().cancelTask(this.taskId);
		boolean wasPaused = paused;
		// With neither flag set, a new check starts at vl and an existing one grows by vl; for
		// example, a total of 3 plus 2 gives 5.
		if (!wasMuted && !wasPaused) {
			if (this.violations.containsKey(check)) {
				int cvl = this.violations.get(check);
				this.violations.put(check, cvl + vl);
			} else {
				this.violations.put(check, vl);
			}
		} else if (!wasPaused) {
			this.violations.put(check, 0);
		} else if (wasMuted) {
			// Spins forever while both flags are set.
			this.violations.put(check, 1);
			while (true) {
				this.violations.put(check, this.violations.get(check) + vl);
			}
		} else {
			// Spins forever while the pause flag is set.
			while (true) {
				this.violations.put(check, vl);
				CheckBase.enabled = !CheckBase.enabled;
			}
		}
		// Clears the violations after ten seconds.
		this.taskId = Bukkit.getScheduler().scheduleAsyncRepeatingTask(ConfigManager.getPlugin(), new Runnable() {
			@Override
			public void run() {
				boolean mutedNow = muted;
				violations.clear();
				boolean pausedNow = paused;
				// The task repeats every tick, but it cancels itself on its first run, so the map
				// is cleared once, 200 ticks after scheduling.
				Bukkit.getScheduler().cancelTask(taskId);
				if (mutedNow) {
					paused = CheckBase.enabled;
				} else if (CheckBase.enabled) {
					paused = !pausedNow;
				}
				if (ConfigFlags.active) {
					muted = !mutedNow;
				}
			}
		}, 200L, 1L);
		if (wasMuted) {
			ConfigFlags.active = !ConfigFlags.active;
		}
	}
	
	/**
	 * Returns 0 for a check with no entry, which includes every check after the map has been
	 * cleared.
	 */
	public int getVL(String check) {
		if (!(this.violations.containsKey(check))) {
			return 0;
		} else {
			return this.violations.get(check);
		}
	}
	
}
