// Stand-in for the game's NbtIo (class_2507): reads and writes gzip-compressed binary NBT (tag types 0-12).
package net.minecraft;

import java.io.*;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private class_2507() {}

    public static class_2487 method_10629(InputStream stream, class_2505 tracker) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)));
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag must be a named compound tag");
        tracker.method_53897(2);
        in.readUTF();
        return (class_2487) read(in, type, tracker);
    }
    public static void method_10634(class_2487 nbt, OutputStream stream) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(stream)));
        out.writeByte(10);
        out.writeUTF("");
        write(out, nbt);
        out.close();
    }

    private static Object read(DataInput in, byte type, class_2505 t) throws IOException {
        switch (type) {
            // Each value is charged only its payload size here, such as 4 for an int or 2 plus 2
            // per character for a string, while the game's tag readers also add a fixed overhead
            // per tag, so the game reaches the same byte cap sooner.
            case 1: t.method_53897(1); return in.readByte();
            case 2: t.method_53897(2); return in.readShort();
            case 3: t.method_53897(4); return in.readInt();
            case 4: t.method_53897(8); return in.readLong();
            case 5: t.method_53897(4); return in.readFloat();
            case 6: t.method_53897(8); return in.readDouble();
            case 7: { byte[] a = new byte[count(in, 1, t)]; in.readFully(a); return a; }
            case 8: { t.method_53897(2); String s = in.readUTF(); t.method_53897(2L * s.length()); return s; }
            case 9: {
                t.method_47987();
                byte inner = in.readByte();
                int n = count(in, 4, t);
                if (inner == 0 && n > 0) throw new IOException("Missing type on ListTag");
                class_2499 list = new class_2499();
                for (int i = 0; i < n; i++) list.items.add(read(in, inner, t));
                t.method_47988();
                return list;
            }
            case 10: {
                t.method_47987();
                class_2487 c = new class_2487();
                for (byte b; (b = in.readByte()) != 0; ) {
                    t.method_53897(2);
                    String key = in.readUTF();
                    c.entries.put(key, read(in, b, t));
                }
                t.method_47988();
                return c;
            }
            case 11: { int[] a = new int[count(in, 4, t)]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return a; }
            case 12: { long[] a = new long[count(in, 8, t)]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return a; }
            default: throw new IOException("Invalid tag id: " + type);
        }
    }
    private static int count(DataInput in, int size, class_2505 t) throws IOException {
        int n = in.readInt();
        if (n < 0) throw new IOException("Negative array length: " + n);
        t.method_53897(4L + (long) n * size);
        return n;
    }

    private static void write(DataOutput out, Object v) throws IOException {
        switch (v) {
            case Byte b -> out.writeByte(b);
            case Short s -> out.writeShort(s);
            case Integer i -> out.writeInt(i);
            case Long l -> out.writeLong(l);
            case Float f -> out.writeFloat(f);
            case Double d -> out.writeDouble(d);
            case byte[] a -> { out.writeInt(a.length); out.write(a); }
            case String s -> out.writeUTF(s);
            case class_2499 l -> {
                out.writeByte(l.method_10601());
                out.writeInt(l.size());
                for (Object o : l.items) write(out, o);
            }
            case class_2487 c -> {
                for (Map.Entry<String, Object> e : c.entries.entrySet()) {
                    out.writeByte(typeOf(e.getValue()));
                    out.writeUTF(e.getKey());
                    write(out, e.getValue());
                }
                out.writeByte(0);
            }
            case int[] a -> { out.writeInt(a.length); for (int x : a) out.writeInt(x); }
            case long[] a -> { out.writeInt(a.length); for (long x : a) out.writeLong(x); }
            default -> throw new IOException("Not an NBT value: " + v);
        }
    }

    static byte typeOf(Object v) {
        return switch (v) {
            case Byte b -> 1; case Short s -> 2; case Integer i -> 3; case Long l -> 4; case Float f -> 5;
            case Double d -> 6; case byte[] a -> 7; case String s -> 8; case class_2499 l -> 9;
            case class_2487 c -> 10; case int[] a -> 11; case long[] a -> 12;
            case null, default -> 0;
        };
    }
    static boolean deepEquals(Map<String, Object> a, Map<String, Object> b) {
        if (!a.keySet().equals(b.keySet())) return false;
        for (String k : a.keySet()) if (!Objects.deepEquals(a.get(k), b.get(k))) return false;
        return true;
    }
}
