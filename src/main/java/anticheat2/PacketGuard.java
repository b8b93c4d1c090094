/*
 * Inspects each incoming packet of the types given at construction. Unless the guard is switched
 * off or the packet passes the sign listener's canEditSign check, it runs ChatRules.check on the
 * sender, sends an alert, and cancels the packet when the result asks for it.
 */
package anticheat2;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class PacketGuard extends PacketAdapter {
    private static final String key="".intern();
    private SignListener listener;
    
    PacketGuard(SignListener listener, Plugin plugin, PacketType[] packets) {
        super(plugin,packets);
        this.listener=listener;
    }

    @Override public final void onPacketReceiving(PacketEvent event) {
        // In mode 0 a missing permission turns the guard off; in any other mode only the enabled
        // flag decides.
        if((ConfigFlags.mode==0 ? ConfigFlags.instance.permission==null : false) || !ConfigFlags.instance.isEnabled())
            return;
        final Player player=event.getPlayer();
        if(player==null)
            return;
        // Packets that canEditSign accepts skip the check and raise no alert.
        if(listener.sign.canEditSign(event))
            return;
        final CheckResult result=ChatRules.check(player,ConfigFlags.instance);
        // AlertSender.send is called for every packet that reaches here, with shouldAlert passed
        // as its second argument.
        AlertSender.send(new Alert(ConfigFlags.instance,player.getName(),-1,key,1),result.shouldAlert());
        // A cancelled incoming packet is dropped before the server handles it.
        if(result.shouldCancel())
            event.setCancelled(true);
    }

}
