// Stand-in for the game's MaceItem (class_9362): the mace and its smash-attack condition.
package net.minecraft;

public class class_9362 extends class_1792 {
    public class_9362() {
        super(1);
    }

    /** shouldDealAdditionalDamage: falling more than 1.5 blocks and not gliding. */
    public static boolean method_58659(class_1309 attacker) {
        return attacker.field_6017 > 1.5 && !attacker.method_6128();
    }
}
