// Stand-in for ProtocolLib (not the real library).
package com.comphenix.protocol.wrappers;

public class EnumWrappers {
    public enum EntityUseAction { INTERACT, ATTACK, INTERACT_AT }

    public enum PlayerAction {
        START_SNEAKING, STOP_SNEAKING, STOP_SLEEPING, START_SPRINTING, STOP_SPRINTING, RIDING_JUMP, OPEN_INVENTORY
    }

    public enum ClientCommand { PERFORM_RESPAWN, REQUEST_STATS, OPEN_INVENTORY_ACHIEVEMENT }
}
