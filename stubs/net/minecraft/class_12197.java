// Stand-in for the game's environment attribute (class_12197): a typed setting with a default value, registered by id.
package net.minecraft;

public final class class_12197<T> {
    public final T defaultValue;

    public class_12197(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
