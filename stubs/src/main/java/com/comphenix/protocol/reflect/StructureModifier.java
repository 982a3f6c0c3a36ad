// Stand-in for ProtocolLib's access to a packet's fields of one type (see README.md).
package com.comphenix.protocol.reflect;

import java.util.List;

public class StructureModifier<T> {

    private final List<T> values;

    public StructureModifier(List<T> values) {
        this.values = values;
    }

    public T read(int index) {
        if (index >= values.size()) {
            throw new FieldAccessException("No field " + index + " of this type.");
        }
        return values.get(index);
    }
}
