// Stand-in for ProtocolLib (not the real library): reads and writes the packet fields of one type.
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.List;

public class StructureModifier<T> {
    private final Object[] fields;
    private final List<Integer> indices = new ArrayList<Integer>();

    public StructureModifier(Object[] fields, Class<?>[] types, Class<T> fieldType) {
        this.fields = fields;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == fieldType) indices.add(i);
        }
    }

    @SuppressWarnings("unchecked")
    public T read(int index) {
        if (index < 0 || index >= indices.size()) throw new FieldAccessException("No field with index " + index);
        return (T) fields[indices.get(index)];
    }

    public StructureModifier<T> write(int index, T value) {
        if (index < 0 || index >= indices.size()) throw new FieldAccessException("No field with index " + index);
        fields[indices.get(index)] = value;
        return this;
    }

    public List<T> getValues() {
        List<T> values = new ArrayList<T>();
        for (int i = 0; i < indices.size(); i++) values.add(read(i));
        return values;
    }

    public int size() { return indices.size(); }
}
