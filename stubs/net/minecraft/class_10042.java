// Stand-in for the game's living-entity render state (class_10042): the hurt flag a renderer reads.
package net.minecraft;

public class class_10042 {
    public boolean field_53460;
}
