// Stand-in for ProtocolLib's packet (see README.md): its type and its fields in order.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

import java.util.ArrayList;
import java.util.List;

public class PacketContainer {

    private final PacketType type;
    private final Object[] fields;

    public PacketContainer(PacketType type, Object... fields) {
        this.type = type;
        this.fields = fields;
    }

    public PacketType getType() {
        return type;
    }

    /**
     * Filters constructor arguments by runtime type; ProtocolLib reads the packet class's fields
     * instead.
     */
    public <T> StructureModifier<T> getSpecificModifier(Class<T> fieldType) {
        List<T> values = new ArrayList<>();
        for (Object field : fields) {
            if (fieldType.isInstance(field)) {
                values.add(fieldType.cast(field));
            }
        }
        return new StructureModifier<>(values);
    }
}
