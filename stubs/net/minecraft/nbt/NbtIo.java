// Stand-in for Minecraft's NbtIo: a compound tag written to and read from a gzipped file.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            return (CompoundTag) read(in, in.readByte());
        }
    }

    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeByte(tag.getId());
            write(out, tag);
        }
    }

    /**
     * This layout differs from the game's NBT files. A compound gives its key count up front
     * instead of ending with an end tag, each list element carries its own type byte, and the root
     * has no name, so files are not interchangeable.
     */
    private static void write(DataOutputStream out, Tag tag) throws IOException {
        if (tag instanceof IntTag t) out.writeInt(t.value());
        else if (tag instanceof LongTag t) out.writeLong(t.value());
        else if (tag instanceof DoubleTag t) out.writeDouble(t.value());
        else if (tag instanceof StringTag t) out.writeUTF(t.value());
        else if (tag instanceof ListTag t) {
            out.writeInt(t.size());
            for (Tag element : t) {
                out.writeByte(element.getId());
                write(out, element);
            }
        } else {
            CompoundTag compound = (CompoundTag) tag;
            out.writeInt(compound.getAllKeys().size());
            for (String key : compound.getAllKeys()) {
                out.writeUTF(key);
                out.writeByte(compound.get(key).getId());
                write(out, compound.get(key));
            }
        }
    }

    private static Tag read(DataInputStream in, byte id) throws IOException {
        switch (id) {
            case 3: return new IntTag(in.readInt());
            case 4: return new LongTag(in.readLong());
            case 6: return new DoubleTag(in.readDouble());
            case 8: return new StringTag(in.readUTF());
            case 9: {
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add(read(in, in.readByte()));
                return list;
            }
            case 10: {
                CompoundTag compound = new CompoundTag();
                for (int i = in.readInt(); i > 0; i--) {
                    String key = in.readUTF();
                    compound.m_128365_(key, read(in, in.readByte()));
                }
                return compound;
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
