// Stand-in for the Bukkit API (not the real server): the stand-in's plugin manager keeps the handlers itself.
package org.bukkit.event;

public class HandlerList {
}
