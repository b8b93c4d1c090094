// Stand-in for ProtocolLib (not the real library): a packet's field values, in the order its type
// declares them; each modifier reads the fields of one type.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

public class PacketContainer {
    private final PacketType type;
    private final Object[] fields;

    public PacketContainer(PacketType type) {
        this.type = type;
        Class<?>[] types = type.getFieldTypes();
        fields = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Integer.class) fields[i] = 0;
            else if (types[i] == Double.class) fields[i] = 0.0;
            else if (types[i] == Float.class) fields[i] = 0f;
            else if (types[i] == Boolean.class) fields[i] = false;
        }
    }

    public PacketType getType() { return type; }

    public Object[] getHandle() { return fields; }

    private <T> StructureModifier<T> of(Class<T> fieldType) {
        return new StructureModifier<T>(fields, type.getFieldTypes(), fieldType);
    }

    public StructureModifier<Integer> getIntegers() { return of(Integer.class); }
    public StructureModifier<Double> getDoubles() { return of(Double.class); }
    public StructureModifier<Float> getFloat() { return of(Float.class); }
    public StructureModifier<BlockPosition> getBlockPositionModifier() { return of(BlockPosition.class); }
    public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() { return of(EnumWrappers.EntityUseAction.class); }
    public StructureModifier<EnumWrappers.PlayerAction> getPlayerActions() { return of(EnumWrappers.PlayerAction.class); }
    public StructureModifier<EnumWrappers.ClientCommand> getClientCommands() { return of(EnumWrappers.ClientCommand.class); }
}
