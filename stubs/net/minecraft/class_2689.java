// Stand-in for the game's StateManager (class_2689): a block's properties and all its (canonical) states.
package net.minecraft;

import java.util.*;

public class class_2689 {
    private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();
    private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> states = new HashMap<>();

    class_2689(class_2248 owner, class_2769<?>... props) {
        for (class_2769<?> p : props) properties.put(p.method_11899(), p);
        List<Map<class_2769<?>, Comparable<?>>> all = new ArrayList<>();
        all.add(new LinkedHashMap<>());
        for (class_2769<?> p : props) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> m : all) for (Comparable<?> v : p.method_11898()) {
                Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(m);
                copy.put(p, v);
                next.add(copy);
            }
            all = next;
        }
        for (Map<class_2769<?>, Comparable<?>> m : all) {
            Map<class_2769<?>, Comparable<?>> frozen = Collections.unmodifiableMap(m);
            states.put(frozen, new class_2680(owner, frozen));
        }
    }

    public class_2769<?> method_11663(String name) { return properties.get(name); }

    class_2680 lookup(Map<class_2769<?>, Comparable<?>> values) {
        class_2680 s = states.get(values);
        if (s == null) throw new IllegalArgumentException("No state for " + values);
        return s;
    }
}
