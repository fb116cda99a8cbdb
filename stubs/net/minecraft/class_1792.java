// Stand-in for the game's Item (class_1792): an item kind with default components, tool and armor properties.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1792 {
    private static final float[] TIER_SPEED = {2f, 4f, 6f, 8f, 9f, 12f}; // wood, stone, iron, diamond, netherite, gold

    final Map<class_9331<?>, Object> standinDefaults = new LinkedHashMap<>();
    class_2960 standinId = class_2960.method_60655("minecraft", "air");
    String standinTool = "";
    int standinTier;
    class_1304 standinSlot;
    double standinArmor, standinToughness;

    public class_1792(int maxCount) {
        standinDefaults.put(class_9334.field_50071, maxCount);
    }

    /** getDefaultStack */
    public class_1799 method_7854() { return new class_1799(this); }

    public class_2960 standinId() { return standinId; }

    class_1792 standinDurability(int maxDamage) {
        standinDefaults.put(class_9334.field_50072, maxDamage);
        standinDefaults.put(class_9334.field_49629, 0);
        return this;
    }

    class_1792 standinTool(String kind, int tier, int maxDamage) {
        standinTool = kind;
        standinTier = tier;
        return standinDurability(maxDamage);
    }

    class_1792 standinArmor(class_1304 slot, double armor, double toughness, int maxDamage) {
        standinSlot = slot;
        standinArmor = armor;
        standinToughness = toughness;
        standinDefaults.put(class_9334.field_54196, new class_10192(slot));
        return maxDamage > 0 ? standinDurability(maxDamage) : this;
    }

    <T> class_1792 standinComponent(class_9331<T> type, T value) {
        standinDefaults.put(type, value);
        return this;
    }

    boolean standinSuitableFor(class_2680 state) {
        class_2248 block = state.method_26204();
        return !standinTool.isEmpty() && standinTool.equals(block.standinTool())
                && (standinTier == 5 ? 0 : standinTier) >= block.standinTier();
    }

    float standinSpeed(class_2680 state) {
        if (standinTool.isEmpty() || !standinTool.equals(state.method_26204().standinTool())) return 1.0f;
        return standinTool.equals("sword") ? 15.0f : TIER_SPEED[standinTier];
    }

    /** How many ticks using the item lasts (eating, drinking, blocking, drawing); 0 when it is not held in use. */
    int standinUseTicks() {
        // Only the ids listed here are used over time; other foods such as carrots or cooked
        // porkchop, and honey bottles, give 0 here, while Minecraft lets them be consumed.
        String path = standinId.method_12832();
        if (path.equals("potion") || path.endsWith("apple") || path.equals("cooked_beef") || path.equals("bread")) return 32;
        return path.equals("shield") || path.equals("bow") || path.equals("crossbow") || path.endsWith("_spear") ? 72000 : 0;
    }

    /** use: what right-clicking with the item does. */
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        String path = standinId.method_12832();
        switch (path) {
            case "bucket", "water_bucket", "lava_bucket" -> { return standinBucket(world, user, hand, stack, path); }
            case "ender_pearl", "wind_charge", "snowball", "egg", "splash_potion", "lingering_potion", "experience_bottle" -> {
                if (path.equals("ender_pearl") || path.equals("wind_charge")) user.method_7357().method_62835(stack, path.equals("ender_pearl") ? 20 : 10);
                class_1299<?> type = class_1299.STANDIN_ALL.get("minecraft:" + path);
                if (type != null && type.method_5883(world) instanceof class_1676 thrown) {
                    class_1844 contents = stack.method_58694(class_9334.field_49651);
                    if (thrown instanceof class_1686 potion && contents != null) contents.method_57397().forEach(potion.standinEffects::add);
                    // Every projectile leaves at speed 1.5 here; Minecraft throws splash and
                    // lingering potions at 0.5 and experience bottles at 0.7, aimed 20 degrees
                    // higher.
                    thrown.standinShoot(user, 1.5f);
                    world.standinEntities().add(thrown);
                }
                if (!user.method_68878()) stack.method_7934(1);
                return class_1269.field_5812;
            }
            case "fishing_rod" -> {
                if (class_1536.standinUseRod(user).equals("catch") && !user.method_68878()) stack.method_7974(stack.method_7919() + 1);
                return class_1269.field_5812;
            }
            default -> {
                if (standinUseTicks() == 0) return class_1269.field_5811;
                user.method_6019(hand);
                return class_1269.field_21466;
            }
        }
    }

    private class_1269 standinBucket(class_1937 world, class_1657 user, class_1268 hand, class_1799 stack, String path) {
        boolean empty = path.equals("bucket");
        class_243 eye = user.method_33571();
        class_239 hit = world.method_17742(new class_3959(eye, eye.method_1019(user.method_5828(1f).method_1021(user.method_55754())),
                class_3959.class_3960.field_17559, empty ? class_3959.class_242.field_1345 : class_3959.class_242.field_1348, user));
        if (!(hit instanceof class_3965 blockHit) || hit.method_17783() != class_239.class_240.field_1332) return class_1269.field_5811;
        class_2338 pos = blockHit.method_17777();
        class_2680 state = world.method_8320(pos);
        if (empty) {
            String fluid = state.method_26204().standinId().method_12832();
            // Unlike Minecraft, a waterlogged block is not drained; only a lava or water source
            // block fills the bucket.
            if (!world.method_8316(pos).method_15771() || !fluid.equals("lava") && !fluid.equals("water")) return class_1269.field_5811;
            world.method_8501(pos, class_2246.field_10124.method_9564());
            class_1799 filled = new class_1799(fluid.equals("lava") ? class_1802.field_8187 : class_1802.field_8705);
            if (user.method_68878()) return class_1269.field_5812;
            if (stack.method_7947() == 1) user.method_6122(hand, filled);
            else {
                stack.method_7934(1);
                if (!user.method_31548().method_7394(filled)) class_1703.standinOnThrow.accept(user, filled);
            }
            return class_1269.field_5812;
        }
        class_2338 target = state.method_45474() ? pos : pos.method_10093(blockHit.method_17780());
        if (!world.method_8320(target).method_45474()) return class_1269.field_5814;
        // Unlike Minecraft, water is placed even where it would evaporate, and a waterloggable
        // block is not filled.
        world.method_8501(target, class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", path.replace("_bucket", ""))).method_9564());
        if (!user.method_68878()) user.method_6122(hand, new class_1799(class_1802.field_8550));
        return class_1269.field_5812;
    }

    /** finishUsing: eating or drinking is done; returns what stays in the hand. */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        String path = standinId.method_12832();
        if (standinUseTicks() != 32) return stack;
        class_1844 potion = stack.method_58694(class_9334.field_49651);
        // Unlike Minecraft, food restores no hunger or saturation here, and the enchanted golden
        // apple adds no resistance or fire resistance.
        if (potion != null) for (class_1293 effect : potion.method_57397()) user.method_6092(new class_1293(effect.method_5579(), effect.method_5584(), effect.method_5578()));
        if (path.endsWith("golden_apple")) {
            user.method_6092(new class_1293(class_1294.field_5924, path.startsWith("enchanted") ? 400 : 100, 1));
            user.method_6092(new class_1293(class_1294.field_5898, 2400, path.startsWith("enchanted") ? 3 : 0));
        }
        boolean creative = user instanceof class_1657 player && player.method_68878();
        if (!creative) stack.method_7934(1);
        if (path.equals("potion") && !creative) {
            if (stack.method_7960()) return new class_1799(class_1802.field_8469);
            // Unlike Minecraft, the bottle is lost when the inventory is full instead of being
            // dropped.
            if (user instanceof class_1657 player) player.method_31548().method_7394(new class_1799(class_1802.field_8469));
        }
        return stack;
    }

    /** Attack damage and speed the item adds in the main hand: {damage, speed}, or null. */
    double[] standinAttack() {
        if (standinId.method_12832().equals("mace")) return new double[] {5.0, -3.4};
        if (standinTool.isEmpty()) return null;
        int t = standinTier;
        return switch (standinTool) {
            case "sword" -> new double[] {new double[] {3, 4, 5, 6, 7, 3}[t], -2.4};
            case "axe" -> new double[] {new double[] {6, 8, 8, 8, 9, 6}[t], new double[] {-3.2, -3.2, -3.1, -3.0, -3.0, -3.0}[t]};
            case "pickaxe" -> new double[] {new double[] {1, 2, 3, 4, 5, 1}[t], -2.8};
            case "shovel" -> new double[] {new double[] {1.5, 2.5, 3.5, 4.5, 5.5, 1.5}[t], -3.0};
            default -> new double[] {0, new double[] {-3, -2, -1, 0, 0, -3}[t]};
        };
    }

    @Override public String toString() { return standinId.toString(); }
}
