// Stand-in for the game's ClientWorld (class_638): the client's world, with chunk manager and entity iteration.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    private final class_631 chunkManager = new class_631(this);

    /** An empty client world: no chunks loaded, no floor. */
    public class_638() { super(true); }

    /** A flat world: bedrock at y=-64, stone to 59, dirt 60-62, grass at 63, chunks within radius of (0,0) loaded. */
    public static class_638 standinFlat(int radiusChunks) {
        class_638 w = new class_638();
        List<class_2680> layers = new ArrayList<>();
        for (int y = -64; y <= 63; y++) {
            String id = y == -64 ? "bedrock" : y < 60 ? "stone" : y < 63 ? "dirt" : "grass_block";
            layers.add(class_2248.standinParseState(id));
        }
        w.standinSetFloor(layers);
        w.standinLoadChunks(0, 0, radiusChunks);
        return w;
    }

    public class_631 method_2935() { return chunkManager; }
    public Iterable<class_1297> method_18112() { return List.copyOf(standinEntities()); }
    /** Fires Fabric's ClientEntityEvents.ENTITY_LOAD for every entity added (addEntity, /summon, thrown entities). */
    @Override protected void standinAdded(class_1297 entity) {
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
    }
    public void addEntity(class_1297 entity) { if (!standinEntities().contains(entity)) standinEntities().add(entity); }
    public void removeEntity(class_1297 entity) { standinEntities().remove(entity); }
}
