// Stand-in for the game's EntityAttributeInstance (class_1324): base value plus modifiers by id, and the result.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private double base;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    /**
     * Equipment modifiers sit in this list beside the id-keyed map and are added only to the
     * temporary copies made by class_1309.method_45325; the game adds them to the instance as
     * modifiers with ids of their own.
     */
    private final List<class_1322> extra = new ArrayList<>();

    public class_1324(class_6880<class_1320> attribute) {
        this.attribute = attribute;
        this.base = attribute.comp_349().method_6194();
    }

    public void method_6192(double base) { this.base = base; }
    public class_1322 method_6199(class_2960 id) { return modifiers.get(id); }
    /** addPersistentModifier */
    public void method_26835(class_1322 modifier) { add(modifier); }
    private void add(class_1322 modifier) {
        if (modifiers.containsKey(modifier.comp_2447())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.comp_2447(), modifier);
    }
    /** removeModifier by id */
    public boolean method_6200(class_2960 id) { return modifiers.remove(id) != null; }

    void standinCopy(class_1324 other) { base = other.base; modifiers.putAll(other.modifiers); }
    void standinAdd(class_1322 modifier) { extra.add(modifier); }

    /** getValue: base + adds, times (1 + sum of base multipliers), times each (1 + total multiplier), clamped. */
    public double method_6194() {
        List<class_1322> all = new ArrayList<>(modifiers.values());
        all.addAll(extra);
        double value = base;
        for (class_1322 m : all) if (m.comp_2450() == class_1322.class_1323.field_6328) value += m.comp_2449();
        double result = value;
        for (class_1322 m : all) if (m.comp_2450() == class_1322.class_1323.field_6330) result += value * m.comp_2449();
        for (class_1322 m : all) if (m.comp_2450() == class_1322.class_1323.field_6331) result *= 1.0 + m.comp_2449();
        return attribute.comp_349().method_6165(result);
    }

    @Override public String toString() { return attribute.comp_349() + "=" + method_6194() + " " + modifiers.values(); }
}
