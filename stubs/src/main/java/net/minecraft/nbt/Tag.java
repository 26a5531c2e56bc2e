// Stand-in for Minecraft 1.21.1's Tag: any value a CompoundTag holds.
package net.minecraft.nbt;

public interface Tag {
}
