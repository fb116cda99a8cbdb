// Stand-in for the game's RegistryEntry (class_6880): a holder of a registered value, optionally with its key.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();
    boolean method_40225(class_5321<T> key);

    /** A direct entry: a value with no key. */
    static <T> class_6880<T> method_40223(T value) {
        return new class_6880<>() {
            @Override public T comp_349() { return value; }
            @Override public boolean method_40225(class_5321<T> key) { return false; }
            @Override public String toString() { return "Direct{" + value + "}"; }
        };
    }
    /** A keyed entry for an id such as "minecraft:speed"; method_40225 compares key ids. */
    static <T> class_6880<T> standinRef(String id, T value) { return new class_6883<>(class_5321.standinKey(id), value); }

    /** Reference: an entry that knows its key (equality by identity). */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) { this.key = key; this.value = value; }
        @Override public T comp_349() { return value; }
        /**
         * Only value ids are compared, so a key of another registry with the same id matches; the
         * game compares the whole key.
         */
        @Override public boolean method_40225(class_5321<T> k) { return k != null && k.method_29177().equals(key.method_29177()); }
        public class_5321<T> method_40237() { return key; }
        @Override public String toString() { return "Reference{" + key.method_29177() + "=" + value + "}"; }
    }
}
