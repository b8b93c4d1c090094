package anticheat2;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/** A counter per player, which CooldownTask lowers. */
final class Holder {
    final Map<Player, PlayerCounter> entries = new HashMap<Player, PlayerCounter>();
}
