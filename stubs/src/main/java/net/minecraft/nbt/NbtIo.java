// Stand-in for Minecraft 1.21.1's NbtIo: reads back what CompoundTag.write wrote.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.IOException;
import java.util.UUID;

public class NbtIo {
    /**
     * Reads CompoundTag.write's layout here, not the standard NBT that Minecraft's read expects.
     */
    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int i = in.readInt(); i > 0; --i) {
            String key = in.readUTF();
            switch (in.readByte()) {
                case 10 -> tag.put(key, read(in));
                case 8 -> tag.putString(key, in.readUTF());
                case 3 -> tag.putInt(key, in.readInt());
                case 6 -> tag.putDouble(key, in.readDouble());
                case 1 -> tag.putBoolean(key, in.readBoolean());
                default -> tag.putUUID(key, new UUID(in.readLong(), in.readLong()));
            }
        }
        return tag;
    }
}
