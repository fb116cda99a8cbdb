package com.norrirex.lol;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import com.norrirex.lol.NorrirexLol.Category;
import com.norrirex.lol.NorrirexLol.NorrirexModule;
import com.norrirex.lol.NorrirexLol.Setting;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2611;
import net.minecraft.class_2627;
import net.minecraft.class_2636;
import net.minecraft.class_2680;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3719;
import net.minecraft.class_5575;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import org.joml.Matrix3x2fStack;

public final class RenderModules {
    private RenderModules() {
    }

    private static final Freecam FREECAM = new Freecam();

    private static final NorrirexModule FULLBRIGHT = new NorrirexModule("Fullbright", "Brighten the lightmap", Category.RENDER) {
    };
    private static final Containers CONTAINERS = new Containers();
    private static final StorageOverlay BASE = new StorageOverlay("Base Finder", "Trace storage and armor stands", 64, 128, MarkerMode.BASE);
    private static final StorageOverlay CHESTS = new StorageOverlay("Chest ESP", "Highlight nearby storage", 32, 64, MarkerMode.CHEST);
    private static final StorageOverlay SPAWNERS = new StorageOverlay("Spawner ESP", "Trace mob spawners", 64, 128, MarkerMode.SPAWNER);
    private static final EntityMarkers<class_1531> STAND_MARKERS = new EntityMarkers<>(class_1531.class);
    private static final EntityOverlay PLAYERS = new EntityOverlay(
            "Player ESP", "Outline players and show tracers", 64, 128, new EntityMarkers<>(class_1657.class), -9837421, true);
    private static final EntityOverlay MOBS = new EntityOverlay(
            "Mob ESP", "Outline nearby mobs", 32, 64, null, -34696, false);
    private static final EntityOverlay STANDS = new EntityOverlay(
            "ArmorStand ESP", "Mark nearby armor stands", 32, 64, STAND_MARKERS, -1665025, false);

    public static void register(List<NorrirexModule> modules) {
        modules.addAll(List.of(FREECAM, new Xray(), BASE, SPAWNERS, CHESTS,
                PLAYERS, MOBS, STANDS, new EntityOverlay("Item ESP", "Label dropped items", 32, 64,
                        new EntityMarkers<>(class_1542.class), -335510, false), FULLBRIGHT));
    }

    public static boolean fullbright() {
        return FULLBRIGHT.isRunning();
    }

    public static boolean outline(class_1297 entity) {
        if (!PLAYERS.isRunning() && !MOBS.isRunning()) {
            return false;
        }
        class_746 player = class_310.method_1551().field_1724;
        if (player == null || entity == player || !entity.method_5805()) {
            return false;
        }
        EntityOverlay overlay = entity instanceof class_1657 ? PLAYERS
                : entity instanceof class_1308 ? MOBS : null;
        return overlay != null && overlay.isRunning()
                && player.method_5858(entity) <= overlay.range() * overlay.range();
    }

    public static boolean freecamActive() {
        if (!FREECAM.isRunning() || FREECAM.world == null) {
            return false;
        }
        class_310 mc = class_310.method_1551();
        return mc.field_1724 == FREECAM.player && mc.field_1687 == FREECAM.world && mc.method_1560() == mc.field_1724;
    }

    static boolean profileOwnsCamera() {
        return FREECAM.isAutoManaged();
    }

    public static float cameraYaw() {
        return FREECAM.yaw;
    }

    public static float cameraPitch() {
        return FREECAM.pitch;
    }

    public static class_243 cameraPosition(float tickProgress) {
        return FREECAM.previous.method_35590(FREECAM.position, class_3532.method_15363(tickProgress, 0.0F, 1.0F));
    }

    public static void look(double dx, double dy) {
        FREECAM.yaw = class_3532.method_15393(FREECAM.yaw + (float) dx * 0.15F);
        FREECAM.pitch = class_3532.method_15363(FREECAM.pitch + (float) dy * 0.15F, -90.0F, 90.0F);
    }

    private static final class Freecam extends NorrirexModule {
        private class_243 previous = class_243.field_1353;
        private class_243 position = class_243.field_1353;
        private float yaw;
        private float pitch;
        private class_638 world;
        private class_746 player;

        Freecam() {
            super("Freecam", "Move the camera with movement, jump and sneak keys", Category.RENDER);
            addSetting(new Setting("Speed", 1.0, 0.1, 5.0, 0.1));
        }

        @Override
        public void onEnable() {
            class_310 client = class_310.method_1551();
            if (client.field_1687 != null && client.field_1724 != null) {
                reset(client, client.field_1724);
            }
        }

        private void reset(class_310 mc, class_746 p) {
            world = mc.field_1687;
            player = p;
            previous = position = p.method_33571();
            yaw = p.method_36454();
            pitch = p.method_36455();
        }

        @Override
        public void onDisable() {
            world = null;
            player = null;
        }

        @Override
        public void onTick(class_310 mc, class_746 p) {
            if (world != mc.field_1687 || p != player) {
                reset(mc, p);
            }
            previous = position;
            if (!mc.method_1569() || mc.field_1755 != null || !freecamActive()) {
                return;
            }
            int forward = Boolean.compare(mc.field_1690.field_1894.method_1434(), mc.field_1690.field_1881.method_1434());
            int left = Boolean.compare(mc.field_1690.field_1913.method_1434(), mc.field_1690.field_1849.method_1434());
            int vertical = Boolean.compare(mc.field_1690.field_1903.method_1434(), mc.field_1690.field_1832.method_1434());
            class_243 movement = class_243.method_1030(pitch, yaw).method_1021(forward)
                    .method_1019(class_243.method_1030(0.0F, yaw - 90.0F).method_1021(left))
                    .method_1031(0.0, vertical, 0.0);
            if (movement.method_1027() > 1.0E-6) {
                position = position.method_1019(movement.method_1029().method_1021(settings.get(0).value));
            }
        }
    }

    private static abstract class Ranged extends NorrirexModule {
        Ranged(String name, String description, int initial, int max) {
            this(name, description, initial, max, "Range");
        }

        Ranged(String name, String description, int initial, int max, String settingName) {
            super(name, description, Category.RENDER);
            addSetting(new Setting(settingName, initial, max == 128 ? 16.0 : 8.0, max, 8.0));
        }

        int range() {
            return (int) settings.get(0).value;
        }
    }

    private static final class EntityOverlay extends Ranged {
        private final EntityMarkers<?> markers;
        private final int color;
        private final boolean tracer;

        EntityOverlay(String name, String desc, int initial, int max, EntityMarkers<?> markers, int color, boolean tracer) {
            super(name, desc, initial, max);
            this.markers = markers;
            this.color = color;
            this.tracer = tracer;
        }

        @Override
        public void onTick(class_310 mc, class_746 p) {
            if (markers != null) {
                markers.sample(mc.field_1687, p, markers == STAND_MARKERS ? standRange() : range());
            }
        }

        @Override
        public void onDisable() {
            if (markers != null) {
                markers.clear();
            }
        }

        @Override
        public void onRender(class_332 ctx, class_9779 ticks, class_310 mc) {
            if (markers != null) {
                markers.draw(ctx, ticks, mc, range(), color, tracer);
            }
        }
    }

    // Armor stands are shared by Base Finder and ArmorStand ESP, so sample with the larger range.
    private static int standRange() {
        return Math.max(BASE.isRunning() ? BASE.range() : 0,
                STANDS.isRunning() ? STANDS.range() : 0);
    }

    private static final class EntityMarkers<T extends class_1297> {
        private final class_5575<class_1297, T> filter;
        private final List<T> candidates = new ArrayList<>();
        private class_746 owner;
        private int lastAge;
        private int sampledRange;

        EntityMarkers(Class<T> type) {
            filter = class_5575.method_31795(type);
        }

        void clear() {
            candidates.clear();
            owner = null;
        }

        void sample(class_638 world, class_746 p, int range) {
            if (owner == p && p.field_6012 == lastAge && range == sampledRange) {
                return;
            }
            owner = p;
            lastAge = p.field_6012;
            sampledRange = range;
            candidates.clear();
            world.method_47575(filter, p.method_5829().method_1014(range),
                    entity -> entity != p && entity.method_5805()
                            && p.method_5858(entity) <= range * range,
                    candidates, 256);
        }

        void draw(class_332 ctx, class_9779 ticks, class_310 mc, int range, int color, boolean tracer) {
            if (owner == null || owner != mc.field_1724 || owner.method_73183() != mc.field_1687) {
                return;
            }
            int visible = 0;
            float progress = ticks.method_60637(false);
            for (T entity : candidates) {
                if (!entity.method_5805() || entity.method_31481() || entity.method_73183() != mc.field_1687
                        || owner.method_5858(entity) > range * range) {
                    continue;
                }
                class_243 point = entity.method_30950(progress)
                        .method_1031(0.0, entity.method_17682() * 0.75, 0.0);
                long pixel = WorldProjection.pixel(ctx, mc.field_1687, point);
                if (pixel == WorldProjection.OUTSIDE) {
                    continue;
                }
                String label = entity instanceof class_1542 item ? item.method_6983().method_7964().getString()
                        : entity.method_5477().getString();
                drawMark(ctx, mc, pixel, label, color, tracer);
                if (++visible == 64) {
                    break;
                }
            }
        }
    }

    static boolean mark(class_332 ctx, class_310 mc, class_243 position, String label, int color, boolean tracer) {
        long pixel = WorldProjection.pixel(ctx, mc.field_1687, position);
        if (pixel == WorldProjection.OUTSIDE) {
            return false;
        }
        drawMark(ctx, mc, pixel, label, color, tracer);
        return true;
    }

    private static void drawMark(class_332 ctx, class_310 mc, long pixel, String label, int color, boolean tracer) {
        int w = ctx.method_51421();
        int h = ctx.method_51443();
        int x = WorldProjection.x(pixel);
        int y = WorldProjection.y(pixel);
        if (tracer) {
            // Line from the bottom centre of the screen to the marker, drawn as a rotated 1px rectangle.
            float dx = x - w * 0.5F;
            float dy = y - (h - 1);
            Matrix3x2fStack m = ctx.method_51448();
            m.pushMatrix();
            try {
                m.translate(w * 0.5F, h - 1).rotate((float) Math.atan2(dy, dx));
                ctx.method_25294(0, 0, (int) Math.ceil(Math.hypot(dx, dy)), 1, color);
            } finally {
                m.popMatrix();
            }
        }
        ctx.method_25294(x - 1, y - 1, x + 2, y + 2, color);
        int labelX = Math.max(0, Math.min(x + 4, w - mc.field_1772.method_1727(label)));
        int labelY = Math.max(0, Math.min(y - 4, h - mc.field_1772.field_2000));
        ctx.method_25303(mc.field_1772, label, labelX, labelY, color);
    }

    private enum MarkerMode { BASE, CHEST, SPAWNER }
    private record Marker(class_2338 pos, String label, boolean spawner, boolean ender) {
    }

    private static final class StorageOverlay extends Ranged {
        private final MarkerMode mode;

        StorageOverlay(String name, String desc, int initial, int max, MarkerMode mode) {
            super(name, desc, initial, max, mode == MarkerMode.CHEST ? "Range" : "Scan Range");
            this.mode = mode;
        }

        @Override
        public void onTick(class_310 mc, class_746 p) {
            CONTAINERS.tick(mc.field_1687, p);
            if (mode == MarkerMode.BASE) {
                STAND_MARKERS.sample(mc.field_1687, p, standRange());
            }
        }

        @Override
        public void onDisable() {
            if (mode == MarkerMode.BASE) {
                STAND_MARKERS.clear();
            }
            if (isRequested() || !BASE.isRunning() && !CHESTS.isRunning() && !SPAWNERS.isRunning()) {
                CONTAINERS.clear();
            }
        }

        @Override
        public void onRender(class_332 ctx, class_9779 ticks, class_310 mc) {
            if (mc.field_1724 == null || CONTAINERS.world != mc.field_1687) {
                return;
            }
            int range = range();
            int visible = 0;
            for (Marker marker : CONTAINERS.visible) {
                if (marker.spawner() != (mode == MarkerMode.SPAWNER) || mode == MarkerMode.CHEST && marker.ender()) {
                    continue;
                }
                class_243 center = class_243.method_24953(marker.pos());
                if (mc.field_1724.method_5707(center) > range * range) {
                    continue;
                }
                long pixel = WorldProjection.pixel(ctx, mc.field_1687, center);
                if (pixel == WorldProjection.OUTSIDE) {
                    continue;
                }
                // Skip markers whose block entity has since changed or been removed.
                class_2338 pos = marker.pos();
                class_2818 chunk = loaded(mc.field_1687, pos.method_10263() >> 4, pos.method_10260() >> 4);
                if (chunk == null || !marker.label().equals(storageLabel(chunk.method_12214().get(pos)))) {
                    continue;
                }
                int color = marker.spawner() ? -2198540 : -17566;
                drawMark(ctx, mc, pixel, marker.label(), color, mode != MarkerMode.CHEST);
                if (++visible == 64) {
                    break;
                }
            }
            if (mode == MarkerMode.BASE) {
                STAND_MARKERS.draw(ctx, ticks, mc, range, -1665025, true);
            }
        }
    }

    private static String storageLabel(class_2586 block) {
        if (block instanceof class_2595) {
            return "Chest";
        } else if (block instanceof class_2611) {
            return "Ender chest";
        } else if (block instanceof class_2627) {
            return "Shulker box";
        } else if (block instanceof class_3719) {
            return "Barrel";
        } else if (block instanceof class_2636) {
            return "Spawner";
        }
        return null;
    }

    private static class_2818 loaded(class_638 world, int cx, int cz) {
        return world.method_2935().method_2857(cx, cz, class_2806.field_12803, false);
    }

    private static final class Containers {
        private List<Marker> visible = List.of();
        private final List<TreeSet<Marker>> groups = new ArrayList<>(3);
        private Comparator<Marker> byDistance;
        private final List<Cell> chunks = new ArrayList<>();
        private class_638 world;
        private class_746 player;
        private class_2338 origin;
        private int range;
        private int index;
        private int delay;
        private int lastAge = -1;

        void clear() {
            world = null;
            player = null;
            origin = null;
            visible = List.of();
            groups.clear();
            chunks.clear();
            delay = 0;
            index = 0;
            lastAge = -1;
        }

        void tick(class_638 current, class_746 p) {
            if (world != current || player != p) {
                clear();
                world = current;
                player = p;
            }
            if (lastAge == p.field_6012) {
                return;
            }
            lastAge = p.field_6012;
            int r = Math.max(BASE.isRunning() ? BASE.range() : 0,
                    Math.max(CHESTS.isRunning() ? CHESTS.range() : 0,
                            SPAWNERS.isRunning() ? SPAWNERS.range() : 0));
            class_2338 here = p.method_24515();
            boolean moved = origin == null || origin.method_10262(here) > 256.0;
            // Restart the scan after moving 16 blocks, changing range, or once the pause after a full pass ends.
            if (moved || range != r || index == chunks.size() && delay-- <= 0) {
                if (moved || range != r) {
                    visible = List.of();
                }
                origin = here;
                range = r;
                index = 0;
                chunks.clear();
                groups.clear();
                byDistance = Comparator.comparingDouble((Marker m) -> here.method_10262(m.pos))
                        .thenComparingLong(m -> m.pos.method_10063());
                for (int group = 0; group < 3; group++) {
                    groups.add(new TreeSet<>(byDistance));
                }
                for (int x = here.method_10263() - r >> 4; x <= here.method_10263() + r >> 4; x++) {
                    for (int z = here.method_10260() - r >> 4; z <= here.method_10260() + r >> 4; z++) {
                        chunks.add(new Cell(x, here.method_10264() >> 4, z));
                    }
                }
                chunks.sort(Comparator.comparingDouble(cell -> cell.nearestDistanceSq(here)));
            }
            if (index >= chunks.size()) {
                return;
            }
            for (int n = 0; n < 12 && index < chunks.size(); n++) {
                Cell cell = chunks.get(index++);
                class_2818 chunk = loaded(current, cell.x(), cell.z());
                if (chunk == null) {
                    continue;
                }
                for (var entry : chunk.method_12214().entrySet()) {
                    class_2338 pos = entry.getKey();
                    if (here.method_10262(pos) > r * r) {
                        continue;
                    }
                    class_2586 block = entry.getValue();
                    String label = RenderModules.storageLabel(block);
                    if (label == null) {
                        continue;
                    }
                    boolean spawner = block instanceof class_2636;
                    boolean ender = block instanceof class_2611;
                    var group = groups.get(spawner ? 2 : ender ? 1 : 0);
                    group.add(new Marker(pos.method_10062(), label, spawner, ender));
                    if (group.size() > 256) {
                        group.pollLast();
                    }
                }
            }
            if (index == chunks.size() || visible.isEmpty()) {
                List<Marker> result = new ArrayList<>();
                for (var group : groups) {
                    result.addAll(group);
                }
                result.sort(byDistance);
                visible = result;
            }
            if (index == chunks.size()) {
                delay = 20;
            }
        }
    }

    private static boolean ore(class_2680 state) {
        return state.method_26164(class_3481.field_28989) || state.method_26164(class_3481.field_28988)
                || state.method_26164(class_3481.field_23062) || state.method_26164(class_3481.field_29194)
                || state.method_27852(class_2246.field_22109) || state.method_27852(class_2246.field_10213);
    }

    private static final class Xray extends BlockScan {
        Xray() {
            super("Xray", "Mark ore in loaded chunks", -10097679);
        }

        @Override
        boolean matchesBlock(class_2680 state) {
            return ore(state);
        }
    }

    abstract static class BlockScan extends Ranged {
        private final List<Cell> cells = new ArrayList<>();
        private List<class_2338> visible = List.of();
        private TreeSet<class_2338> found;
        private class_2338 origin;
        private class_638 world;
        private int radius;
        private int cursor;
        private int delay;
        private final int markerColor;

        BlockScan(String name, String desc, int color) {
            super(name, desc, 32, 64);
            markerColor = color;
        }

        abstract boolean matchesBlock(class_2680 state);
        boolean updateFilter() {
            return false;
        }

        boolean hasTargets() {
            return true;
        }

        boolean tracers() {
            return true;
        }

        @Override
        public void onDisable() {
            cells.clear();
            visible = List.of();
            found = null;
            origin = null;
            world = null;
            delay = 0;
            cursor = 0;
        }

        private void begin(class_638 current, class_2338 center, int newRadius) {
            world = current;
            origin = center;
            radius = newRadius;
            cursor = 0;
            cells.clear();
            int minY = Math.max(current.method_31607(), center.method_10264() - radius);
            int maxY = Math.min(current.method_31600(), center.method_10264() + radius);
            for (int x = center.method_10263() - radius >> 4; x <= center.method_10263() + radius >> 4; x++) {
                for (int y = minY >> 4; y <= maxY >> 4; y++) {
                    for (int z = center.method_10260() - radius >> 4; z <= center.method_10260() + radius >> 4; z++) {
                        Cell cell = new Cell(x, y, z);
                        if (cell.nearestDistanceSq(center) <= radius * radius) {
                            cells.add(cell);
                        }
                    }
                }
            }
            cells.sort(Comparator.comparingInt(c -> c.nearestDistanceSq(center)));
            found = new TreeSet<>(Comparator.<class_2338>comparingDouble(center::method_10262)
                    .thenComparingLong(class_2338::method_10063));
        }

        @Override
        public void onTick(class_310 mc, class_746 p) {
            if (updateFilter() || world != mc.field_1687) {
                onDisable();
            }
            if (!hasTargets()) {
                return;
            }
            class_2338 here = p.method_24515();
            if (origin == null || radius != range() || origin.method_10262(here) > 256.0) {
                visible = List.of();
                begin(mc.field_1687, here, range());
            } else if (cursor == cells.size() && delay-- <= 0) {
                begin(mc.field_1687, here, range());
            }
            if (cursor >= cells.size()) {
                return;
            }

            int dense = 0;
            for (int checked = 0; checked < 16 && dense < 2 && cursor < cells.size(); checked++) {
                Cell cell = cells.get(cursor);
                // Once 256 hits are kept, sections farther than the farthest hit cannot add anything.
                int cutoff = found.size() < 256 ? radius * radius : (int) origin.method_10262(found.last());
                if (cell.nearestDistanceSq(origin) > cutoff) {
                    cursor = cells.size();
                    break;
                }
                cursor++;
                class_2818 chunk = loaded(world, cell.x(), cell.z());
                if (chunk == null) {
                    continue;
                }
                class_2826 section = chunk.method_38259(world.method_31603(cell.y()));
                if (section.method_38292() || !section.method_19523(this::matchesBlock)) {
                    continue;
                }
                dense++;
                cell.visitWithin(origin, cutoff, (x, y, z) -> {
                    if (!matchesBlock(section.method_12254(x, y, z))) {
                        return;
                    }
                    found.add(new class_2338((cell.x() << 4) + x, (cell.y() << 4) + y, (cell.z() << 4) + z));
                    if (found.size() > 256) {
                        found.pollLast();
                    }
                });
            }
            if (cursor == cells.size()) {
                visible = List.copyOf(found);
                delay = 40;
            }
        }

        @Override
        public void onRender(class_332 ctx, class_9779 ticks, class_310 mc) {
            if (world == null || world != mc.field_1687 || mc.field_1724 == null || found == null) {
                return;
            }
            Iterable<class_2338> positions = visible.isEmpty() ? found : visible;
            int count = 0;
            for (class_2338 pos : positions) {
                class_243 center = class_243.method_24953(pos);
                if (mc.field_1724.method_5707(center) > radius * radius) {
                    continue;
                }
                long pixel = WorldProjection.pixel(ctx, mc.field_1687, center);
                if (pixel == WorldProjection.OUTSIDE) {
                    continue;
                }
                class_2818 chunk = loaded(world, pos.method_10263() >> 4, pos.method_10260() >> 4);
                if (chunk == null) {
                    continue;
                }
                class_2680 current = chunk.method_8320(pos);
                if (!matchesBlock(current)) {
                    continue;
                }
                drawMark(ctx, mc, pixel, current.method_26204().method_9518().getString(), markerColor, tracers());
                if (++count == 64) {
                    break;
                }
            }
        }
    }

    @FunctionalInterface
    interface BlockVisitor {
        void accept(int x, int y, int z);
    }

    record Cell(int x, int y, int z) {
        int nearestDistanceSq(class_2338 point) {
            int dx = gap(point.method_10263(), x << 4);
            int dy = gap(point.method_10264(), y << 4);
            int dz = gap(point.method_10260(), z << 4);
            return dx * dx + dy * dy + dz * dz;
        }

        // Visits only the section-local positions whose squared distance to origin is within limitSq.
        void visitWithin(class_2338 origin, int limitSq, BlockVisitor visitor) {
            int bx = x << 4;
            int by = y << 4;
            int bz = z << 4;
            for (int ly = 0; ly < 16; ly++) {
                for (int lz = 0; lz < 16; lz++) {
                    int dy = by + ly - origin.method_10264();
                    int dz = bz + lz - origin.method_10260();
                    int room = limitSq - dy * dy - dz * dz;
                    if (room < 0) {
                        continue;
                    }
                    int reach = (int) Math.sqrt(room);
                    int first = Math.max(0, origin.method_10263() - bx - reach);
                    int last = Math.min(15, origin.method_10263() - bx + reach);
                    for (int lx = first; lx <= last; lx++) {
                        visitor.accept(lx, ly, lz);
                    }
                }
            }
        }

        private static int gap(int coordinate, int first) {
            return Math.max(0, Math.max(first - coordinate, coordinate - (first + 15)));
        }
    }
}
