// Stand-in for the game's Registries (class_7923): the static registries of blocks, items, entity types and more.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}
    // Each registry loads the class that registers its entries on its first lookup.
    public static final class_2378<class_2248> field_41175 = new class_2378<>("block", "minecraft:air", "net.minecraft.class_2246");
    public static final class_2378<class_1792> field_41178 = new class_2378<>("item", "minecraft:air", "net.minecraft.class_1802");
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>("entity_type", "minecraft:pig", "net.minecraft.class_1299");
    public static final class_2378<class_12197<?>> field_63925 = new class_2378<>("environment_attribute", null, "net.minecraft.class_12206");
}
