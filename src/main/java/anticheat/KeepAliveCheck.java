/*
 * Sets up keep-alive tracking: the constructor creates an empty raw map and list, register
 * attaches a KeepAliveListener for client keep-alive packets, and the two static accessors hand
 * those same collections to other code in the package.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.ArrayList;
import java.util.HashMap;

public final class KeepAliveCheck extends Check {
    HashMap pingTimes;
    ArrayList pingOrder;
    
    public KeepAliveCheck() {
        super(CheckSettings.settings);
        this.pingTimes = new HashMap();
        this.pingOrder = new ArrayList();
    }
    
    @Override
    public final void register() {
        try {
            // Any exception thrown while registering is discarded, which leaves the check with no
            // listener attached.
            ProtocolLibrary.getProtocolManager().addPacketListener(new KeepAliveListener(this, MainPlugin2.getOwningPlugin(), new PacketType[] {
                PacketType.Play.Client.KEEP_ALIVE
            }));
        }
        catch (Exception ex) {}
    }
    
    static ArrayList getPingOrder(final KeepAliveCheck check) {
        return check.pingOrder;
    }
    
    static HashMap getPingTimes(final KeepAliveCheck check) {
        return check.pingTimes;
    }
}
