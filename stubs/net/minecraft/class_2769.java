// Stand-in for the game's block-state Property (class_2769): a name and its allowed values, with parsing.
package net.minecraft;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

public class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    public class_2769(String name, List<T> values) { this.name = name; this.values = List.copyOf(values); }

    /**
     * The game's boolean properties list true before false, so its value and state order differs
     * from this stub.
     */
    public static class_2769<Boolean> ofBool(String name) { return new class_2769<>(name, List.of(false, true)); }
    public static class_2769<Integer> ofInt(String name, int min, int max) {
        return new class_2769<>(name, IntStream.rangeClosed(min, max).boxed().toList());
    }
    @SafeVarargs
    public static <E extends Enum<E>> class_2769<E> ofEnum(String name, E... values) { return new class_2769<>(name, Arrays.asList(values)); }
    /** A property whose values are plain names (e.g. axis x/y/z). */
    public static class_2769<String> ofNames(String name, String... values) { return new class_2769<>(name, Arrays.asList(values)); }

    public String method_11899() { return name; }
    public List<T> method_11898() { return values; }
    /** name: the text form of a value ("north", "true", "3"). */
    public String method_11901(T value) { return value instanceof class_2350 d ? d.method_15434() : value.toString(); }
    public Optional<T> method_11900(String text) {
        for (T v : values) if (method_11901(v).equals(text)) return Optional.of(v);
        return Optional.empty();
    }
    @Override public String toString() { return "Property{name=" + name + ", values=" + values + "}"; }
}
