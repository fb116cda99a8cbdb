// Stand-in for the game's EntityType (class_1299): registered kinds of entity with id, size and a factory.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * Only twenty-one entity types are registered here, into a plain map keyed by id, while the game's
 * EntityType registers every vanilla entity type in the entity type registry.
 */
public final class class_1299<T extends class_1297> {
    /** Every type by id ("minecraft:zombie"). */
    public static final Map<String, class_1299<?>> STANDIN_ALL = new LinkedHashMap<>();

    public static final class_1299<class_1657> field_6097 = reg("player", "Player", 0.6f, 1.8f, 1.62f, null);
    public static final class_1299<class_1682> field_6082 = reg("ender_pearl", "Thrown Ender Pearl", 0.25f, 0.25f, 0.2125f, class_1682::new);
    static {
        reg("zombie", "Zombie", 0.6f, 1.95f, 1.74f, class_1588::new);
        reg("skeleton", "Skeleton", 0.6f, 1.99f, 1.74f, class_1588::new);
        reg("creeper", "Creeper", 0.6f, 1.7f, 1.445f, class_1588::new);
        reg("spider", "Spider", 1.4f, 0.9f, 0.65f, class_1588::new);
        reg("villager", "Villager", 0.6f, 1.95f, 1.62f, class_1308::new);
        reg("cow", "Cow", 0.9f, 1.4f, 1.3f, class_1308::new);
        reg("wolf", "Wolf", 0.6f, 0.85f, 0.68f, class_1321::new);
        reg("armor_stand", "Armor Stand", 0.5f, 1.975f, 1.7775f, class_1531::new);
        reg("item", "Item", 0.25f, 0.25f, 0.2125f, class_1542::new);
        reg("falling_block", "Falling Block", 0.98f, 0.98f, 0.833f, class_1540::new);
        reg("tnt", "Primed TNT", 0.98f, 0.98f, 0.15f, class_1541::new);
        reg("arrow", "Arrow", 0.5f, 0.5f, 0.13f, class_1665::new);
        reg("snowball", "Snowball", 0.25f, 0.25f, 0.2125f, class_1682::new);
        reg("egg", "Egg", 0.25f, 0.25f, 0.2125f, class_1682::new);
        reg("wind_charge", "Wind Charge", 0.3125f, 0.3125f, 0f, class_3855::new);
        reg("lingering_potion", "Potion", 0.25f, 0.25f, 0.2125f, class_1686::new);
        reg("splash_potion", "Potion", 0.25f, 0.25f, 0.2125f, class_1686::new);
        reg("fireball", "Fireball", 1f, 1f, 0.85f, class_1674::new);
        reg("fishing_bobber", "Fishing Bobber", 0.25f, 0.25f, 0.2125f, class_1536::new);
    }

    private final String id, name;
    private final float width, height, eyeHeight;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(String id, String name, float width, float height, float eyeHeight, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.id = id; this.name = name; this.width = width; this.height = height; this.eyeHeight = eyeHeight; this.factory = factory;
    }

    private static <T extends class_1297> class_1299<T> reg(String id, String name, float w, float h, float eye,
                                                            BiFunction<class_1299<T>, class_1937, T> factory) {
        class_1299<T> type = new class_1299<>("minecraft:" + id, name, w, h, eye, factory);
        STANDIN_ALL.put(type.id, type);
        return type;
    }

    public String standinId() { return id; }
    public String standinDisplayName() { return name; }
    public float standinWidth() { return width; }
    public float standinHeight() { return height; }
    public float standinEyeHeight() { return eyeHeight; }

    /** create: a new entity of this type in the world (not yet added to it). */
    public T method_5883(class_1937 world) { return factory == null ? null : factory.apply(this, world); }

    private static int players;

    /**
     * For the start program's /summon: makes the entity ("zombie" or "minecraft:zombie"; "player" makes another
     * player, named by name or "Player<n>"), places it at x, y, z and adds it to the world. Null for an unknown id.
     */
    public static class_1297 standinSummon(String id, String name, class_1937 world, double x, double y, double z) {
        String key = id.contains(":") ? id : "minecraft:" + id;
        class_1297 entity;
        if (key.equals("minecraft:player")) {
            String n = name != null ? name : "Player" + ++players;
            entity = new class_1657(world, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes()), n));
        } else {
            class_1299<?> type = STANDIN_ALL.get(key);
            if (type == null || (entity = type.method_5883(world)) == null) return null;
            if (name != null) entity.standinName = name;
        }
        entity.standinTeleport(x, y, z);
        world.standinEntities().add(entity);
        return entity;
    }

    @Override public String toString() { return id; }
}
