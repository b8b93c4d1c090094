package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public final class DamageListener extends Check {
    HashMap<Player, Boolean> playerFlags = new HashMap<Player, Boolean>();
    private static final String messageText;
    static {
        String s = "";
        char[] chars = s.toCharArray();

        for (int index = 0; index < chars.length; ++index) {
            switch (index % 7) {
                case 0:
                    chars[index] ^= 70;
                    break;
                case 1:
                    chars[index] ^= 61;
                    break;
                case 2:
                    chars[index] ^= 25;
                    break;
                case 3:
                    chars[index] ^= 76;
                    break;
                case 4:
                    chars[index] ^= 82;
                    break;
                case 5:
                    chars[index] ^= 103;
                    break;
                default:
                    chars[index] ^= 79;
            }
        }

        messageText = (new String(chars)).intern();
    }

    @Override
    public final void onEnable() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            this.playerFlags.put(player, false);
        }

        try {
            ProtocolLibrary.getProtocolManager().addPacketListener(new ArmSwingListener(this, MainPlugin2.getOwningPlugin(), new PacketType[]{PacketType.Play.Client.ARM_ANIMATION}));
        } catch (Exception e) {
            // a failed listener registration is ignored
        }
    }

    @Override
    public final void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getDamager();
        if (!this.playerFlags.containsKey(player)) {
            this.playerFlags.put(player, false);
            return;
        }

        // a swing was seen before this hit: reset the flag and let the hit through
        if (this.playerFlags.get(player)) {
            this.playerFlags.put(player, false);
            return;
        }

        PlayerTally tally = SessionManager.findSession(player);
        int count = tally.getCount(Settings2.NO_SWING);
        if (count >= 4) {
            MessageContext context = new MessageContext(Settings2.NO_SWING, player.getName(), -1, messageText, 1);
            Notifier.runCommands(context);
        }

        event.setCancelled(true);
    }

    static HashMap<Player, Boolean> getPlayerFlags(DamageListener listener) {
        return listener.playerFlags;
    }

    public DamageListener() {
        super(Settings2.NO_SWING);
    }
}
