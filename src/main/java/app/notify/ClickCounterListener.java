/*
 * Counts packets received from tracked players into their tracker entries. With Flags.mode at 0,
 * an arm swing adds a click and any other packet type it is registered for adds a hit. Nothing is
 * counted while the plugin is disabled or for a player holding Flags.instance.permission.
 */
package app.notify;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

// Packet listener counting arm swings as clicks and other packets as hits of tracked players
final class ClickCounterListener extends PacketAdapter {
	private ClickTracker tracker;

	ClickCounterListener(ClickTracker tracker, Plugin plugin, PacketType[] types) {
		super(plugin, types);
		this.tracker = tracker;
	}
	
    @Override
    public final void onPacketReceiving(PacketEvent event) {
    	int mode = Flags.mode;
    	
    	if(!Flags.instance.isEnabled())
    		return;
    	
    	Player player = event.getPlayer();
        if(player.hasPermission(Flags.instance.permission))
            return;
        
        // Players absent from hitTrackers are never counted, and the map is looked up by the
        // Player object itself.
        boolean tracked = tracker.hitTrackers.containsKey(player);
    	if(mode == 0)
    	{
    		if(tracked && PacketType.Play.Client.ARM_ANIMATION == event.getPacketType()) {
        		tracker.hitTrackers.get(player).clicks++;
        		return;
    		}
    		tracked = tracker.hitTrackers.containsKey(player);
    	}
    	if(tracked)
    		tracker.hitTrackers.get(player).hits++;
    } 
    
}
