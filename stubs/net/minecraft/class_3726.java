// Stand-in for the game's ShapeContext (class_3726): which entity, if any, a shape query is for.
package net.minecraft;

public class class_3726 {
    private static final class_3726 ABSENT = new class_3726(null);
    private final class_1297 entity;

    private class_3726(class_1297 entity) { this.entity = entity; }
    public static class_3726 method_16195(class_1297 entity) { return entity == null ? ABSENT : new class_3726(entity); }
    public static class_3726 method_16194() { return ABSENT; }
}
