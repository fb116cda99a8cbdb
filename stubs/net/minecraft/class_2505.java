// Stand-in for the game's NbtSizeTracker (class_2505): caps the bytes and nesting depth an NBT read may use.
package net.minecraft;

public class class_2505 {
    private final long maxBytes;
    private final int maxDepth;
    private long bytes;
    private int depth;

    public class_2505(long maxBytes, int maxDepth) { this.maxBytes = maxBytes; this.maxDepth = maxDepth; }
    public static class_2505 method_53899(long maxBytes) { return new class_2505(maxBytes, 512); }

    public void method_53897(long n) {
        if (n < 0) throw new IllegalArgumentException("Tried to account NBT tag with negative size: " + n);
        bytes += n;
        if (bytes > maxBytes) throw new class_2505.TooBig("Tried to read NBT tag that was too big; tried to allocate: " + bytes + " bytes where max allowed: " + maxBytes);
    }
    public void method_47987() {
        if (++depth > maxDepth) throw new TooBig("Tried to read NBT tag with too high complexity, depth > " + maxDepth);
    }
    public void method_47988() { depth--; }

    public static class TooBig extends RuntimeException {
        TooBig(String message) { super(message); }
    }
}
