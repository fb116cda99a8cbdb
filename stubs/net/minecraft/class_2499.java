// Stand-in for the game's NbtList (class_2499): an NBT list whose elements share one tag type.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_2499 extends AbstractList<Object> {
    final List<Object> items = new ArrayList<>();

    @Override public Object get(int i) { return items.get(i); }
    @Override public int size() { return items.size(); }
    @Override public void add(int i, Object value) {
        byte t = class_2507.typeOf(value);
        if (t == 0 || !items.isEmpty() && class_2507.typeOf(items.get(0)) != t)
            throw new UnsupportedOperationException("Trying to add tag of type " + t + " to list");
        items.add(i, value);
    }
    @Override public Object set(int i, Object value) { return items.set(i, value); }
    @Override public Object remove(int i) { return items.remove(i); }

    public Optional<class_2487> method_10602(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }
    public byte method_10601() { return items.isEmpty() ? 0 : class_2507.typeOf(items.get(0)); }
}
