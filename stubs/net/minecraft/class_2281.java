// Stand-in for the game's ChestBlock (class_2281): a single or double chest with a container block entity.
package net.minecraft;

public class class_2281 extends class_2248 {
    public static final class_2769<class_2745> field_10770 = class_2741.CHEST_TYPE;
    /**
     * Every chest type shares this single-chest box, while the game's double-chest halves reach
     * toward their partner.
     */
    private static final class_265 SHAPE = class_265.of(0.0625, 0, 0.0625, 0.9375, 0.875, 0.9375);

    public class_2281(String path) {
        super(path, class_2741.field_12481, field_10770, class_2741.WATERLOGGED);
        strength(2.5f).tool("axe", 0, false).shape(SHAPE, SHAPE).entity(class_2595::new);
    }
}
