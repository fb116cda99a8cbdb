// Stand-in for the game's NbtCompound (class_2487): named NBT values; getters return Optionals.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2487 {
    /** Values: Byte, Short, Integer, Long, Float, Double, byte[], String, class_2499, class_2487, int[], long[]. */
    final Map<String, Object> entries = new LinkedHashMap<>();

    public Set<String> method_10541() { return entries.keySet(); }
    public boolean method_10545(String key) { return entries.containsKey(key); }
    /** put: stores a value of one of the NBT kinds listed above. */
    public class_2487 put(String key, Object value) {
        // Values are plain Java objects, not NBT elements as in the game, so put checks them at
        // run time and throws when class_2507.typeOf gives 0.
        if (class_2507.typeOf(value) == 0) throw new IllegalArgumentException("Not an NBT value: " + value);
        entries.put(key, value);
        return this;
    }

    private <T> Optional<T> typed(String key, Class<T> type) {
        Object v = entries.get(key);
        return type.isInstance(v) ? Optional.of(type.cast(v)) : Optional.empty();
    }
    public Optional<class_2487> method_10562(String key) { return typed(key, class_2487.class); }
    public Optional<class_2499> method_10554(String key) { return typed(key, class_2499.class); }
    public class_2499 method_68569(String key) { return method_10554(key).orElseGet(class_2499::new); }
    public Optional<String> method_10558(String key) { return typed(key, String.class); }
    public Optional<long[]> method_10565(String key) { return typed(key, long[].class); }
    public Optional<Integer> method_10550(String key) { return typed(key, Number.class).map(Number::intValue); }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && class_2507.deepEquals(entries, c.entries); }
    @Override public int hashCode() { return entries.keySet().hashCode(); }
    @Override public String toString() { return entries.toString(); }
}
