// Stand-in for the game's ItemStack (class_1799): an item, a count and component changes over the item's defaults.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;

public final class class_1799 {
    private static final Object REMOVED = new Object();
    public static final class_1799 field_8037 = new class_1799(null, 0);
    /** CODEC: {"id", "count", "components": {damage, custom_name, lore, enchantments}}. */
    public static final Codec<class_1799> field_24671 = new StackCodec();

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> changes = new LinkedHashMap<>();

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() || item == null ? class_1802.field_8162 : item; }

    /** isEmpty */
    public boolean method_7960() { return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int count) { if (this != field_8037) this.count = count; }

    public void method_7934(int amount) { method_7939(count - amount); }

    public void method_7933(int amount) { method_7939(count + amount); }

    /** split: takes up to amount items off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int n = Math.min(amount, method_7947());
        class_1799 part = method_46651(n);
        method_7934(n);
        return n <= 0 ? field_8037 : part;
    }

    /** getMaxCount */
    public int method_7914() { Integer max = method_58694(class_9334.field_50071); return max == null ? 1 : max; }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.changes.putAll(changes);
        return copy;
    }

    /** copyWithCount */
    public class_1799 method_46651(int count) {
        class_1799 copy = method_7972();
        if (copy != field_8037) copy.count = count;
        return copy;
    }

    /** isOf */
    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    /** isIn (item tag) */
    public boolean method_31573(class_6862<class_1792> tag) { return class_3489.standinContains(tag, method_7909()); }

    /** isItemEnabled: every stand-in item is enabled. */
    public boolean method_45435(class_7699 features) { return true; }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        Object value = changes.containsKey(type) ? changes.get(type) : method_7909().standinDefaults.get(type);
        return value == REMOVED ? null : (T) value;
    }

    public boolean method_57826(class_9331<?> type) { return method_58694(type) != null; }

    /** set: returns the previous value; setting the item's default drops the change. */
    public <T> T method_57379(class_9331<T> type, T value) {
        T previous = method_58694(type);
        if (this == field_8037) return previous;
        Object base = method_7909().standinDefaults.get(type);
        if (Objects.equals(value, base)) changes.remove(type);
        else changes.put(type, value == null ? REMOVED : value);
        return previous;
    }

    public <T> T method_57381(class_9331<? extends T> type) {
        T previous = method_58694(type);
        if (this != field_8037) {
            if (method_7909().standinDefaults.containsKey(type)) changes.put(type, REMOVED);
            else changes.remove(type);
        }
        return previous;
    }

    /** getComponentChanges */
    public class_9326 method_57380() { return new class_9326(Map.copyOf(changes)); }

    public int method_7919() { Integer d = method_58694(class_9334.field_49629); return d == null ? 0 : Math.clamp(d, 0, method_7936()); }

    public void method_7974(int damage) { method_57379(class_9334.field_49629, Math.clamp(damage, 0, method_7936())); }

    public int method_7936() { Integer max = method_58694(class_9334.field_50072); return max == null ? 0 : max; }

    /** isDamageable */
    public boolean method_7963() {
        return !method_7960() && method_7936() > 0 && method_57826(class_9334.field_49629) && !method_57826(class_9334.field_49630);
    }

    /** getName: the custom name, else the item's English name made from its id. */
    public class_2561 method_7964() {
        class_2561 custom = method_58694(class_9334.field_49631);
        if (custom != null) return custom;
        StringBuilder name = new StringBuilder();
        for (String word : method_7909().standinId.method_12832().split("_")) {
            if (word.isEmpty()) continue;
            if (!name.isEmpty()) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_43470(name.toString());
    }

    /** hasEnchantments */
    public boolean method_7942() { Map<String, Integer> e = method_58694(class_9334.field_49633); return e != null && !e.isEmpty(); }

    /** applyAttributeModifiers: armor and toughness in the worn slot, attack damage and speed in the main hand. */
    public void method_57354(class_1304 slot, BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        // Modifiers come from the item's fields only; Minecraft reads the stack's
        // attribute_modifiers component and enchantment effects, neither of which counts here.
        class_1792 it = method_7909();
        if (method_7960()) return;
        class_2960 id = class_2960.method_60655("minecraft", "standin." + slot.name());
        if (it.standinSlot == slot) {
            if (it.standinArmor != 0) consumer.accept(class_5134.field_23724, new class_1322(id, it.standinArmor, class_1322.class_1323.field_6328));
            if (it.standinToughness != 0) consumer.accept(class_5134.field_23725, new class_1322(id, it.standinToughness, class_1322.class_1323.field_6328));
        }
        double[] attack = it.standinAttack();
        if (slot == class_1304.field_6173 && attack != null) {
            consumer.accept(class_5134.field_23721, new class_1322(id, attack[0], class_1322.class_1323.field_6328));
            consumer.accept(class_5134.field_23723, new class_1322(id, attack[1], class_1322.class_1323.field_6328));
        }
    }

    /** use */
    public class_1269 method_7913(class_1937 world, class_1657 user, class_1268 hand) { return method_7909().method_7836(world, user, hand); }

    /** finishUsing */
    public class_1799 method_7910(class_1937 world, class_1309 user) { return method_7909().method_7861(this, world, user); }

    /** getMaxUseTime in ticks (0: not an item held in use). */
    public int method_7935(class_1309 user) { return method_7909().standinUseTicks(); }

    /** isSuitableFor: the right tool (and tier) to get drops from the block. */
    public boolean method_7951(class_2680 state) { return method_7909().standinSuitableFor(state); }

    /** getMiningSpeedMultiplier */
    public float method_7924(class_2680 state) { return method_7909().standinSpeed(state); }

    /** areEqual: same item, count and components. */
    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a == b) return true;
        return a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    /** areItemsAndComponentsEqual */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (!a.method_31574(b.method_7909())) return false;
        if (a.method_7960() && b.method_7960()) return true;
        return a.changes.equals(b.changes);
    }

    @Override public String toString() { return method_7947() + " " + method_7909(); }

    private static final class StackCodec implements Codec<class_1799> {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
            if (stack.method_7960()) return DataResult.error(() -> "Empty stack");
            Map<T, T> components = new LinkedHashMap<>();
            Integer damage = stack.changes.containsKey(class_9334.field_49629) ? stack.method_58694(class_9334.field_49629) : null;
            if (damage != null) components.put(ops.createString("damage"), ops.createInt(damage));
            class_2561 name = stack.changes.containsKey(class_9334.field_49631) ? stack.method_58694(class_9334.field_49631) : null;
            // Written as a plain string, so styling is lost; Minecraft keeps the full text
            // component. Lore below is flattened the same way.
            if (name != null) components.put(ops.createString("custom_name"), ops.createString(name.getString()));
            // Lore and enchantments are written even when they come only from the item's defaults,
            // and all other components are dropped; Minecraft writes exactly the component
            // changes, removals included.
            class_9290 lore = stack.method_58694(class_9334.field_49632);
            if (lore != null) components.put(ops.createString("lore"),
                    ops.createList(lore.comp_2400().stream().map(t -> ops.createString(t.getString()))));
            Map<String, Integer> enchantments = stack.method_58694(class_9334.field_49633);
            if (enchantments != null) {
                Map<T, T> levels = new LinkedHashMap<>();
                enchantments.forEach((id, level) -> levels.put(ops.createString(id), ops.createInt(level)));
                components.put(ops.createString("enchantments"), ops.createMap(levels));
            }
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("id"), ops.createString(stack.method_7909().standinId.toString()));
            map.put(ops.createString("count"), ops.createInt(stack.method_7947()));
            if (!components.isEmpty()) map.put(ops.createString("components"), ops.createMap(components));
            return DataResult.success(ops.createMap(map));
        }

        @Override public <T> DataResult<class_1799> parse(DynamicOps<T> ops, T input) {
            return ops.get(input, "id").flatMap(ops::getStringValue).flatMap(id -> {
                class_1792 item = class_1802.standinById(id);
                if (item == null || item == class_1802.field_8162) return DataResult.error(() -> "Unknown item: " + id);
                // Any count is accepted, zero and negatives included; Minecraft's codec allows
                // only 1 to 99.
                int count = ops.get(input, "count").flatMap(ops::getNumberValue).result().map(Number::intValue).orElse(1);
                class_1799 stack = new class_1799(item, count);
                // Unknown component keys and malformed values are skipped silently; Minecraft's
                // codec fails on them instead.
                ops.get(input, "components").result().ifPresent(c -> {
                    ops.get(c, "damage").flatMap(ops::getNumberValue).result()
                            .ifPresent(n -> stack.method_57379(class_9334.field_49629, n.intValue()));
                    ops.get(c, "custom_name").flatMap(ops::getStringValue).result()
                            .ifPresent(s -> stack.method_57379(class_9334.field_49631, class_2561.method_43470(s)));
                    ops.get(c, "lore").flatMap(ops::getStream).result().ifPresent(lines -> {
                        List<class_2561> text = new ArrayList<>();
                        lines.forEach(l -> ops.getStringValue(l).result().ifPresent(s -> text.add(class_2561.method_43470(s))));
                        stack.method_57379(class_9334.field_49632, new class_9290(List.copyOf(text)));
                    });
                    ops.get(c, "enchantments").flatMap(ops::getMapValues).result().ifPresent(entries -> {
                        Map<String, Integer> levels = new LinkedHashMap<>();
                        entries.forEach((Pair<T, T> e) -> ops.getStringValue(e.getFirst()).result().ifPresent(k ->
                                ops.getNumberValue(e.getSecond()).result().ifPresent(n -> levels.put(k, n.intValue()))));
                        stack.method_57379(class_9334.field_49633, Map.copyOf(levels));
                    });
                });
                return DataResult.success(stack);
            });
        }
    }
}
