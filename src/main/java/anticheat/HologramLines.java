/*
 * Keeps named double values for one player and, on every write, replaces the repeating scheduler
 * task tied to them. addValue schedules a new HologramTask and setValue a new CacheClearTask, each
 * handed this object. The static getValues and getTaskId accessors expose the map and task id to
 * other classes in the package.
 */
package anticheat;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class HologramLines {
	Player player;
	public HashMap<String, Double> values;
	/**
	 * Id of the last task scheduled here; each write cancels it and stores the id of the newly
	 * scheduled replacement.
	 */
	public int taskId;

	public HologramLines(Player player) {
		this.values = new HashMap<String, Double>();
		this.player = player;
	}

	public final Player getPlayer() {
		return this.player;
	}

	public final void addValue(String key, double incrementAmount) {
		Bukkit.getScheduler().cancelTask(this.taskId);
		boolean flag = Settings2.enabled;
		// With Settings2.enabled false, an existing key accumulates (2.0 plus 1.5 gives 3.5); a
		// new key, or any key when the flag is true, is overwritten with the increment.
		if (!flag && this.values.containsKey(key)) {
			this.values.put(key, this.values.get(key) + incrementAmount);
		} else {
			this.values.put(key, incrementAmount);
		}

		// Delay 20 ticks and period 1 tick: at 20 ticks per second the task starts about one
		// second later and then repeats every tick.
		this.taskId = Bukkit.getScheduler().scheduleAsyncRepeatingTask(
						ConfigProvider.getOwningPlugin(),
						new HologramTask(this), 20L, 1L);
	}

	public final void setValue(String key, double value) {
		Bukkit.getScheduler().cancelTask(this.taskId);
		this.values.put(key, value);
		// Delay 140 ticks, about seven seconds at 20 ticks per second, then repeats every tick.
		this.taskId = Bukkit.getScheduler().scheduleAsyncRepeatingTask(
						ConfigProvider.getOwningPlugin(),
						new CacheClearTask(this), 140L, 1L);
	}

	public final double getValue(String key) {
		// Missing keys read as 0.0 rather than failing.
		if (!this.values.containsKey(key))
			return 0.0D;
		return this.values.get(key);
	}
	
	static HashMap<String, Double> getValues(HologramLines holo) {
		return holo.values;
	}

	static int getTaskId(HologramLines holo) {
		return holo.taskId;
	}
}
