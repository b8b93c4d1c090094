// Stand-in for ProtocolLib (not the real library): the plug-in the server lists under that name.
package com.comphenix.protocol;

import org.bukkit.plugin.java.JavaPlugin;

public class ProtocolLib extends JavaPlugin {
}
