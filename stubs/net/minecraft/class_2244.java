// Stand-in for the game's BedBlock (class_2244): a two-part bed facing a direction.
package net.minecraft;

public class class_2244 extends class_2248 {
    public static final class_2769<class_2742> field_9967 = class_2741.field_12483;
    public static final class_2769<class_2350> field_11177 = class_2741.field_12481;

    public class_2244(String path) {
        super(path, field_11177, field_9967, class_2741.OCCUPIED);
        // One flat box; Minecraft beds have corner legs.
        strength(0.2f).tool("axe", 0, false).shape(class_265.of(0, 0, 0, 1, 0.5625, 1), class_265.of(0, 0, 0, 1, 0.5625, 1))
                .def(field_9967, class_2742.field_12557).entity(class_2587::new);
    }
}
