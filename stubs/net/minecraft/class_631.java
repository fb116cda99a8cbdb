// Stand-in for the game's ClientChunkManager (class_631): looks up the client world's loaded chunks.
package net.minecraft;

public class class_631 {
    private final class_1937 world;

    public class_631(class_1937 world) { this.world = world; }

    /** getChunk: the loaded chunk at chunk coordinates, or null when it is not loaded (create is ignored on the client). */
    public class_2818 method_2857(int x, int z, class_2806 status, boolean create) { return world.standinChunk(x, z, false); }
}
