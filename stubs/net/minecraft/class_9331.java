// Stand-in for the game's data component type (class_9331): a named key for one kind of item data.
package net.minecraft;

public final class class_9331<T> {
    private final String id;

    public class_9331(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
