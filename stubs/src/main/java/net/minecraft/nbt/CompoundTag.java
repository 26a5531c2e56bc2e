// Stand-in for Minecraft 1.21.1's CompoundTag: a map of named values (copies nest as CompoundTag).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    /**
     * Returns null when the old value came from a typed setter such as putInt, which store plain
     * values; Minecraft returns the previous tag.
     */
    public Tag put(String key, Tag value) {
        return values.put(key, value) instanceof Tag previous ? previous : null;
    }

    public CompoundTag getCompound(String key) {
        Object value = values.get(key);
        return value instanceof CompoundTag ? (CompoundTag) value : new CompoundTag();
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : "";
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public double getDouble(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    public UUID getUUID(String key) {
        return (UUID) values.get(key);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag ? ((CompoundTag) value).copy() : value));
        return copy;
    }

    /** Writes the values, each as name, type byte and value, in the order NbtIo.read reads them. */
    public void write(DataOutput out) throws IOException {
        // The leading count and missing end byte make this output differ from Minecraft's NBT,
        // which writes type, name and payload per entry and ends with a zero byte.
        out.writeInt(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.writeUTF(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof CompoundTag) {
                out.writeByte(10);
                ((CompoundTag) value).write(out);
            } else if (value instanceof String) {
                out.writeByte(8);
                out.writeUTF((String) value);
            } else if (value instanceof Integer) {
                out.writeByte(3);
                out.writeInt((Integer) value);
            } else if (value instanceof Double) {
                out.writeByte(6);
                out.writeDouble((Double) value);
            } else if (value instanceof Boolean) {
                out.writeByte(1);
                out.writeBoolean((Boolean) value);
            } else {
                out.writeByte(11);
                out.writeLong(((UUID) value).getMostSignificantBits());
                out.writeLong(((UUID) value).getLeastSignificantBits());
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag && ((CompoundTag) other).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
