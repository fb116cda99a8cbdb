// Stand-in for the game's ChunkStatus (class_2806): how far a chunk is generated; loaded chunks are FULL.
package net.minecraft;

public final class class_2806 {
    public static final class_2806 field_12803 = new class_2806("full");
    private final String id;

    private class_2806(String id) { this.id = id; }
    @Override public String toString() { return "minecraft:" + id; }
}
