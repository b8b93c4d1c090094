/*
 * Registers through ProtocolLibrary a KeepAliveListener for client KEEP_ALIVE packets, handing it
 * this handler and the plugin from Separators.getPlugin().
 */
package app.notify;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public final class PacketListenerHandler extends Check {

	/**
	 * Raw types, so element types aren't checked and readers must cast.
	 */
	HashMap entryMap = new HashMap();
	ArrayList entryList = new ArrayList();
	
	public PacketListenerHandler(){
		super(Flags.keepAliveCheck);
	}


	@Override
	public void register() {
		try {
			ProtocolLibrary.getProtocolManager()
			.addPacketListener(
					new KeepAliveListener(this, Separators.getPlugin(),
							new PacketType[] { PacketType.Play.Client.KEEP_ALIVE }));
		} catch (Exception e) {

		}
	}

	/**
	 * These static accessors return the handler's own list and map, so callers share and change
	 * the same collections.
	 */
	static ArrayList getEntryList(PacketListenerHandler handler) {
		return handler.entryList;
	}

	static HashMap getEntryMap(PacketListenerHandler handler) {
		return handler.entryMap;
	}
}
