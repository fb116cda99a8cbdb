// Stand-in for the game's WorldChunk (class_2818): a 16-wide column of sections plus its block entities.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2818 {
    public final int chunkX, chunkZ;
    private final class_1937 world;
    private final class_2826[] sections;
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    public class_2818(class_1937 world, int chunkX, int chunkZ) {
        this.world = world;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        // The game's WorldChunk starts with all-air sections, but this stub fills each section
        // from the world's floor instead.
        this.sections = new class_2826[world.method_32890()];
        for (int i = 0; i < sections.length; i++) {
            int y = world.method_31607() + i * 16; // flat floor layers are whole sections or single layers
            class_2680 floor = world.standinFloor(y);
            class_2826 s = new class_2826(floor);
            for (int dy = 1; dy < 16; dy++) {
                class_2680 layer = world.standinFloor(y + dy);
                if (layer != floor) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) s.method_12256(x, dy, z, layer);
            }
            sections[i] = s;
        }
    }

    public Map<class_2338, class_2586> method_12214() { return blockEntities; }
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }
    public class_2826 method_38259(int index) { return sections[index]; }
    public class_2680 method_8320(class_2338 pos) {
        int i = world.method_31602(pos.method_10264());
        if (i < 0 || i >= sections.length) return class_2246.field_10124.method_9564();
        return sections[i].method_12254(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15);
    }
    /** setBlockState: stores the state and replaces the block entity when the block changes; returns the old state. */
    public class_2680 method_12010(class_2338 pos, class_2680 state) {
        // Unlike the game, this stub makes no heightmap or lighting update here and only changes
        // the state and the block entity.
        int i = world.method_31602(pos.method_10264());
        if (i < 0 || i >= sections.length) return null;
        class_2680 old = sections[i].method_12256(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15, state);
        if (old == state) return null;
        class_2338 key = pos.method_10062();
        if (old.method_26204() != state.method_26204()) {
            blockEntities.remove(key);
            class_2586 be = state.method_26204().standinCreateEntity(key, state);
            if (be != null) blockEntities.put(key, be);
        } else if (blockEntities.get(key) != null) {
            blockEntities.get(key).field_11866 = state;
        }
        return old;
    }
}
