// Stand-in for the game's MobEntity (class_1308): a living mob (villager, animal, monster base).
package net.minecraft;

public class class_1308 extends class_1309 {
    /**
     * No AI goals or navigation, unlike the game's mob.
     */
    public class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }
}
