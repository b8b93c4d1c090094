// Stand-in for ProtocolLib (not the real library): the client packets the plug-in names, each with
// the fields of its packet in order, which PacketContainer's structure modifiers read by type.
package com.comphenix.protocol;

import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

public class PacketType {
    private final String name;
    private final String[] fieldNames;
    private final Class<?>[] fieldTypes;

    private PacketType(String name, Object... fields) {
        this.name = name;
        fieldNames = new String[fields.length / 2];
        fieldTypes = new Class<?>[fields.length / 2];
        for (int i = 0; i < fieldNames.length; i++) {
            fieldNames[i] = (String) fields[2 * i];
            fieldTypes[i] = (Class<?>) fields[2 * i + 1];
        }
    }

    public String name() { return name; }

    public String[] getFieldNames() { return fieldNames.clone(); }

    public Class<?>[] getFieldTypes() { return fieldTypes.clone(); }

    @Override
    public String toString() { return name; }

    public static class Play {
        public static class Client {
            public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY",
                "id", Integer.class, "action", EnumWrappers.EntityUseAction.class);
            public static final PacketType SETTINGS = new PacketType("SETTINGS",
                "locale", String.class, "viewDistance", Integer.class, "chatMode", Integer.class,
                "chatColors", Boolean.class, "skinParts", Integer.class);
            public static final PacketType CLIENT_COMMAND = new PacketType("CLIENT_COMMAND",
                "command", EnumWrappers.ClientCommand.class);
            public static final PacketType CLOSE_WINDOW = new PacketType("CLOSE_WINDOW", "windowId", Integer.class);
            public static final PacketType UPDATE_SIGN = new PacketType("UPDATE_SIGN",
                "position", BlockPosition.class, "lines", String[].class);
            public static final PacketType ENTITY_ACTION = new PacketType("ENTITY_ACTION",
                "id", Integer.class, "action", EnumWrappers.PlayerAction.class, "jumpBoost", Integer.class);
            public static final PacketType POSITION = new PacketType("POSITION",
                "x", Double.class, "y", Double.class, "z", Double.class, "onGround", Boolean.class);
            public static final PacketType POSITION_LOOK = new PacketType("POSITION_LOOK",
                "x", Double.class, "y", Double.class, "z", Double.class, "yaw", Float.class, "pitch", Float.class,
                "onGround", Boolean.class);

            public static PacketType[] values() {
                return new PacketType[] {USE_ENTITY, SETTINGS, CLIENT_COMMAND, CLOSE_WINDOW, UPDATE_SIGN, ENTITY_ACTION,
                    POSITION, POSITION_LOOK};
            }
        }
    }
}
