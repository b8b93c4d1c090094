/*
 * Runs a stored command string as the server console whenever the task is run, for example when it
 * is handed to the scheduler.
 */
package anticheat2;

import org.bukkit.Bukkit;

final class ConsoleCommandTask implements Runnable {
	private final String command;

	ConsoleCommandTask(String command) {
		this.command = command;
	}

	@Override
	public final void run() {
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), this.command);
	}
}
