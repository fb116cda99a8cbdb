/*
 * Loads a .litematic schematic on a background thread into one packed layer per region, then on
 * client ticks places matching blocks from that plan around the player. loadSchem hands the work
 * to the single READER thread, where read validates the name, path, size, NBT regions and
 * palettes. The resulting Plan is published back on the client thread only if the generation
 * counter, player and world are unchanged. onTick needs both a plan and an origin, scans a cube
 * around the eye at most every eight ticks, gathers cells whose wanted state differs from the
 * world, and tries at most one placement per scan, nearest first. The attempts map adds backoff
 * per position, and hint throttles chat feedback.
 */
package com.norrirex.lol;

import com.norrirex.lol.mixin.BlockItemPlacementAccess;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1713;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2756;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public final class SchematicBuilder extends NorrirexLol.NorrirexModule {
    /**
     * Immutable result of read: the regions in sorted key order, the cell count summed over all
     * regions, and the number of entity and tile-entity records, which are only counted and never
     * placed.
     */
    record Plan(List<SchematicRegion.Layer<class_2680>> regions, int cells, int entityRecords) {}

    /**
     * A usable block item source: slot is the inventory index, or -1 for the offhand stack, and
     * stack is the stack found there when materials ran.
     */
    private record Material(int slot, class_1268 hand, class_1799 stack) {}
    /**
     * One placeable cell found by the scan; distance is the squared distance from the eye to the
     * cell centre and is used only to sort candidates nearest first.
     */
    private record Candidate(class_2338 pos, class_2680 wanted, Material material, double distance) {}

    /**
     * Backoff for one position: failures counts attempts up to a cap of four, and after is the
     * ticks value before which the position is not tried again.
     */
    record Retry(int failures, long after) {
        /**
         * Shift binds looser than minus, so the base is shifted by failures - 1: 30 ticks after an
         * accepted use, 50 after a rejected one, doubling each time. A third rejected attempt
         * gives 50 << 2 = 200 ticks, and at the cap the delay stays at 240 or 400.
         */
        static Retry next(Retry previous, long now, boolean accepted) {
            int failures = previous == null ? 1 : Math.min(4, previous.failures + 1);
            int delay = (accepted ? 30 : 50) << failures - 1;
            return new Retry(failures, now + delay);
        }
    }

    /**
     * A single daemon thread, so only one schematic is parsed at a time and the reader never keeps
     * the JVM alive; a newer load cancels the older task instead of queueing behind it.
     */
    private static final ExecutorService READER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Norrirex schematic reader");
        thread.setDaemon(true);
        return thread;
    });

    private Plan plan;
    private class_2338 origin;
    /**
     * generation is bumped by every load and by resetWorld so stale read results are dropped;
     * ticks counts this module's onTick calls, and nextScan and nextHint are thresholds measured
     * against it.
     */
    private long generation, ticks, nextScan, nextHint;
    private Future<?> readTask;
    /**
     * Keyed by world position; entries are pruned when far from the player or once the map holds
     * more than 1024 positions.
     */
    private final Map<class_2338, Retry> attempts = new HashMap<>();
    private String lastHint = "";
    /**
     * emptiedSlot is the selected slot that an accepted placement emptied, and lastProgressTick is
     * the player's field_6012 value at that moment; ownsEmptySlot reads both.
     */
    private int emptiedSlot = -1, lastProgressTick;

    /**
     * True only while the selected slot is still the one this module emptied, no more than 40
     * ticks of field_6012 have passed since the last accepted placement, and the main hand is
     * empty. Otherwise the claim is cleared as a side effect.
     */
    boolean ownsEmptySlot(class_746 player) {
        if (emptiedSlot != player.method_31548().method_67532() || player.field_6012 - lastProgressTick > 40) {
            emptiedSlot = -1;
        }
        return emptiedSlot >= 0 && player.method_6047().method_7960();
    }

    public SchematicBuilder() {
        super("Schematic", "Place matching blocks from a local .litematic within reach", NorrirexLol.Category.SKYBLOCK);
    }

    boolean isReady() { return plan != null && origin != null; }

    /**
     * Retry state is cleared because stored positions were judged against the old origin.
     */
    public void setOrigin(class_2338 pos) { origin = pos.method_10062(); clearAttempts(); }

    /**
     * generation is bumped before cancelling, so even a result already queued on the client thread
     * is discarded by its staleness check.
     */
    public void resetWorld() {
        generation++;
        if (readTask != null) readTask.cancel(true);
        readTask = null; plan = null; origin = null; clearAttempts();
    }

    /**
     * Only retry and hint state is reset; the plan and origin survive disabling.
     */
    @Override public void onDisable() { clearAttempts(); }

    private void clearAttempts() {
        // ticks is zeroed together with nextScan and nextHint so the thresholds stay consistent
        // and the next scan and hint can happen at once.
        attempts.clear(); emptiedSlot = -1; nextHint = nextScan = ticks = 0; lastHint = "";
    }

    public void loadSchem(String name, class_746 player) {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        // This request number is compared on the client thread; any newer load or reset changes
        // generation and makes this result stale.
        long request = ++generation;
        if (readTask != null) readTask.cancel(true);

        // The old plan is cleared at once, so onTick stops placing until the new file has loaded.
        plan = null;
        clearAttempts();
        message(player, "Loading " + name + "...");
        readTask = READER.submit(() -> {
            try {
                Path directory = FabricLoader.getInstance().getConfigDir().resolve("kingerlol/schematics");
                Plan loaded = read(directory, name);
                // plan is written only on the client thread, through client.execute, never from
                // the reader thread.
                client.execute(() -> {
                    // The result is dropped if another load or reset happened, or if the player or
                    // world object changed while reading.
                    if (generation != request || client.field_1724 != player || client.field_1687 != world) return;
                    plan = loaded;
                    message(player, "Loaded " + loaded.regions.size() + " region(s), "
                            + loaded.cells + " cells. Match the orientation in-game for directional blocks.");
                    if (loaded.entityRecords > 0) {
                        message(player, "Entity and block-entity data needs manual setup (" + loaded.entityRecords + " records).");
                    }
                });
            } catch (CancellationException ignored) {
            } catch (Exception error) {
                // Failures, including the IllegalArgumentException thrown by SchematicRegion, are
                // reported only under the same staleness checks, while cancellation stays silent.
                client.execute(() -> {
                    if (generation == request && client.field_1724 == player && client.field_1687 == world) {
                        message(player, "Could not load " + name + ": " + error.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Runs entirely on the reader thread and throws IOException for bad names, paths or NBT
     * content. The name must be a bare file name; the extension is added when absent, so "house"
     * and "house.litematic" select the same file.
     */
    static Plan read(Path directory, String name) throws IOException {
        if (name == null || name.isBlank() || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
                || name.equals(".") || name.equals("..")) {
            throw new IOException("Enter a file name only");
        }
        // The selected file must canonically live here. Symlinks and aliases to another file are rejected.
        Files.createDirectories(directory);
        // dir is the real path of the directory itself, which is the exact form file.getParent()
        // must equal after normalize.
        Path dir = directory.toRealPath();
        String filename = name.endsWith(".litematic") ? name : name + ".litematic";
        Path file = dir.resolve(filename).normalize();
        if (!dir.equals(file.getParent()) || !Files.isRegularFile(file, LinkOption.NOFOLLOW_LINKS)) {
            throw new IOException("File not found in config/kingerlol/schematics");
        }
        // 32L << 20 caps the compressed file at 32 MiB, while the NBT reader below gets its own
        // limit of 64L << 20.
        if (Files.size(file) > 32L << 20) throw new IOException("Compressed file exceeds 32 MiB");

        class_2487 root;
        try (InputStream stream = Files.newInputStream(file, LinkOption.NOFOLLOW_LINKS)) {
            root = class_2507.method_10629(stream, class_2505.method_53899(64L << 20));
        }
        class_2487 regions = compound(root, "Regions");
        if (regions.method_10541().isEmpty() || regions.method_10541().size() > 128) {
            throw new IOException("Expected 1–128 regions");
        }
        ArrayList<SchematicRegion.Layer<class_2680>> result = new ArrayList<>();
        int cells = 0, entityRecords = 0;
        // Sorting the keys makes the region order in the Plan deterministic, independent of the
        // compound's key order.
        for (String key : regions.method_10541().stream().sorted().toList()) {
            // Checked once per region so that cancel(true) from a newer load stops work between
            // regions; SchematicRegion also polls during its own scan.
            if (Thread.currentThread().isInterrupted()) throw new CancellationException();
            class_2487 entry = compound(regions, key);
            class_2487 size = compound(entry, "Size");
            class_2487 position = compound(entry, "Position");
            class_2499 paletteTag = entry.method_10554("BlockStatePalette")
                    .orElseThrow(() -> new IOException("Missing palette in " + key));
            // The 65,536 limit matches the palette size check in SchematicRegion.
            if (paletteTag.isEmpty() || paletteTag.size() > 65_536) throw new IOException("Invalid palette in " + key);
            ArrayList<class_2680> palette = new ArrayList<>(paletteTag.size());
            for (int i = 0; i < paletteTag.size(); i++) {
                class_2487 state = paletteTag.method_10602(i).orElseThrow(() -> new IOException("Invalid palette entry"));
                // Every palette entry is resolved up front, so one unknown block or property fails
                // the whole load.
                palette.add(readState(state));
            }
            long[] data = entry.method_10565("BlockStates").orElseThrow(() -> new IOException("Missing BlockStates in " + key));
            // The constructor validates dimensions, offsets, data length and every packed index
            // against the palette size.
            SchematicRegion geometry = new SchematicRegion(number(position, "x"), number(position, "y"),
                    number(position, "z"), number(size, "x"), number(size, "y"), number(size, "z"), palette.size(), data);
            cells += geometry.cells;
            // The running total is checked after each region, so the whole plan is capped at the
            // same eight million cells as a single region.
            if (cells > 8_000_000) throw new IOException("Schematic exceeds eight million cells");
            // These records are only counted so the user can be told about them; their contents
            // are not read.
            entityRecords += entry.method_68569("Entities").size() + entry.method_68569("TileEntities").size();
            result.add(new SchematicRegion.Layer<>(geometry, List.copyOf(palette)));
        }
        return new Plan(List.copyOf(result), cells, entityRecords);
    }

    private static class_2487 compound(class_2487 nbt, String key) throws IOException {
        return nbt.method_10562(key).orElseThrow(() -> new IOException("Missing compound: " + key));
    }
    private static int number(class_2487 nbt, String key) throws IOException {
        return nbt.method_10550(key).orElseThrow(() -> new IOException("Missing coordinate: " + key));
    }

    /**
     * Starts from the block's default state and applies each listed property by name. Unknown
     * blocks, unknown property names and unparsable values all abort the load rather than being
     * skipped.
     */
    private static class_2680 readState(class_2487 entry) throws IOException {
        String name = entry.method_10558("Name").orElseThrow(() -> new IOException("Missing block name"));
        class_2960 id = class_2960.method_12829(name);
        if (id == null || !class_7923.field_41175.method_10250(id)) throw new IOException("Unknown block: " + name);
        class_2248 block = class_7923.field_41175.method_63535(id);
        class_2680 state = block.method_9564();
        if (!entry.method_10545("Properties")) return state;

        class_2487 properties = compound(entry, "Properties");
        for (String key : properties.method_10541()) {
            class_2769<?> property = block.method_9595().method_11663(key);
            if (property == null) throw new IOException("Unknown property " + key + " on " + name);
            String value = properties.method_10558(key).orElseThrow(() -> new IOException("Invalid property: " + key));
            state = setProperty(state, property, value);
        }
        return state;
    }

    /**
     * The type parameter ties the parsed value to the property's own value type, which the
     * wildcard property in readState cannot express.
     */
    private static <T extends Comparable<T>> class_2680 setProperty(class_2680 state, class_2769<T> key, String value)
            throws IOException {
        return state.method_11657(key, key.method_11900(value)
                .orElseThrow(() -> new IOException("Invalid " + key.method_11899() + " value: " + value)));
    }

    @Override public void onTick(class_310 mc, class_746 p) {
        ++ticks;
        // Any of these guards returns without moving nextScan, so the scan runs on the first tick
        // where all of them pass, including the selected slot matching
        // InventoryTools.intendedSlot.
        if (!isReady() || ticks < nextScan || mc.field_1687 == null || mc.field_1761 == null
                || mc.field_1755 != null || !p.method_5805() || p.method_7325() || mc.method_1560() != p
                || mc.field_1690.field_1904.method_1434() || mc.field_1690.field_1886.method_1434()
                || p.method_6115() || p.field_7512 != p.field_7498
                || !p.field_7498.method_34255().method_7960()
                || InventoryTools.intendedSlot(p) != p.method_31548().method_67532()) return;
        nextScan = ticks + 8;
        // Pruning runs on scans that fall in the first eight ticks of each 40-tick window, or
        // whenever the map exceeds 1024 entries. It drops positions more than 16 blocks from the
        // eye, since 256 is a squared distance.
        if (attempts.size() > 1024 || ticks % 40 < 8) {
            attempts.keySet().removeIf(pos -> class_243.method_24953(pos).method_1025(p.method_33571()) > 256.0);
        }

        // Reach is capped at 8; the radius adds one and rounds up, so a reach of 4.5 gives
        // ceil(5.5) = 6.
        double reach = Math.min(8.0, p.method_55754());
        if (reach <= 0.0) return;
        int radius = (int) Math.ceil(reach + 1.0);
        class_243 eye = p.method_33571();
        class_2338 center = class_2338.method_49638(eye);
        // local is the eye cell in schematic coordinates, so region bounds are tested without
        // translating each region.
        class_2338 local = center.method_10059(origin);
        List<SchematicRegion.Layer<class_2680>> nearby = plan.regions.stream().filter(r -> r.geometry()
                .intersects(local.method_10263(), local.method_10264(), local.method_10260(), radius)).toList();
        if (nearby.isEmpty()) return;

        Map<class_1792, Material> inventory = materials(p);
        List<Candidate> candidates = new ArrayList<>();
        boolean conflicts = false, missing = false, manual = false;
        // The loop visits a cube of side 2 * radius + 1, 2197 cells at radius 6, and keeps only
        // cells within (reach + 0.9) squared of the eye.
        for (int dx = -radius; dx <= radius; dx++) for (int dy = -radius; dy <= radius; dy++)
            for (int dz = -radius; dz <= radius; dz++) {
                class_2338 pos = center.method_10069(dx, dy, dz);
                double distance = eye.method_1025(class_243.method_24953(pos));
                if (distance > (reach + 0.9) * (reach + 0.9)) continue;
                SchematicRegion.Cell<class_2680> cell = SchematicRegion.valueAt(nearby,
                        local.method_10263() + dx, local.method_10264() + dy, local.method_10260() + dz);
                // Cells where overlapping regions disagree are never placed.
                if (cell.conflict()) { conflicts = true; continue; }
                class_2680 wanted = cell.value();
                // Cells without a wanted state, and cells failing these state and world checks,
                // are skipped without setting any hint flag.
                if (wanted == null || wanted.method_26215() || !mc.field_1687.method_8621().method_11952(pos)
                        || mc.field_1687.method_31606(pos) || !mc.field_1687.method_22340(pos)) continue;
                class_2680 current = mc.field_1687.method_8320(pos);
                Retry prior = attempts.get(pos);
                // States are compared by identity. A matched cell drops its retry entry only once
                // its backoff has expired, so a block that vanishes right after placement is not
                // retried at once.
                if (wanted == current) {
                    if (prior != null && ticks >= prior.after) attempts.remove(pos);
                    continue;
                }
                // Cells that cannot be filled directly, or whose two-part partner in the plan does
                // not match, set the manual hint instead of being attempted.
                if (!current.method_45474() || !wanted.method_26184(mc.field_1687, pos)
                        || !hasMatchingOtherHalf(wanted, pos)) { manual = true; continue; }
                // Materials are looked up by the wanted block's item, so any listed stack of that
                // item can serve.
                Material material = inventory.get(wanted.method_26204().method_8389());
                if (material == null) { missing = true; continue; }
                // Cells still in backoff become neither candidates nor hint reasons.
                if (prior == null || ticks >= prior.after) candidates.add(new Candidate(pos, wanted, material, distance));
            }

        candidates.sort(Comparator.comparingDouble(Candidate::distance));
        for (Candidate c : candidates) {
            class_3965 hit = findHit(mc, p, c, reach);
            if (hit == null) { manual = true; continue; }
            // Slots from 9 upward need a swap, which is done only when claimInventoryTick returns
            // true; otherwise the next candidate is tried.
            if (c.material.slot >= 9 && !InventoryTools.claimInventoryTick(p)) continue;
            int selected = p.method_31548().method_67532();
            // Evaluated before placing, so it reflects the previous placement's claim.
            boolean continuing = ownsEmptySlot(p);
            // True when this placement uses the last item of the selected main-hand stack and
            // method_68878 is false, so an accepted use should leave the slot empty.
            boolean lastInHand = !p.method_68878() && c.material.hand == class_1268.field_5808
                    && c.material.slot == selected && c.material.stack.method_7947() == 1;
            boolean accepted = place(mc, p, c.material, hit);
            // An accepted placement that empties the slot, or continues from an already emptied
            // one, renews the claim and its 40-tick window.
            if (accepted && (lastInHand || continuing)) {
                emptiedSlot = selected;
                lastProgressTick = p.field_6012;
            }
            // Every attempt, accepted or not, records backoff, so the cell waits for the world to
            // update before being tried again.
            attempts.put(c.pos, Retry.next(attempts.get(c.pos), ticks, accepted));
            // Only one placement per scan, and no hint is shown once a placement was tried.
            return;
        }

        // At most one hint per scan: conflicts first, then manual, then missing.
        if (conflicts) hint(p, "Conflicting overlapping regions nearby. Their shared cells are skipped.");
        else if (manual) hint(p, "Check orientation, free space and visible support. Sneak to use a functional block as support.");
        else if (missing) hint(p, "Nearby blocks need a matching block item in your inventory.");
    }

    /**
     * Two-part blocks are placed only from the one half this method accepts, and only when the
     * plan cell at the partner offset holds exactly the same state with the part property
     * switched. Any state without these properties returns true.
     */
    private boolean hasMatchingOtherHalf(class_2680 wanted, class_2338 pos) {
        class_2338 other;
        class_2680 expected;
        if (wanted.method_28498(class_2741.field_12533)) {
            if (wanted.method_11654(class_2741.field_12533) != class_2756.field_12607) return false;
            other = pos.method_10084();
            expected = wanted.method_11657(class_2741.field_12533, class_2756.field_12609);
        } else if (wanted.method_28498(class_2741.field_12483) && wanted.method_28498(class_2741.field_12481)) {
            if (wanted.method_11654(class_2741.field_12483) != class_2742.field_12557) return false;
            other = pos.method_10093(wanted.method_11654(class_2741.field_12481));
            expected = wanted.method_11657(class_2741.field_12483, class_2742.field_12560);
        } else return true;
        class_2338 relative = other.method_10059(origin);
        SchematicRegion.Cell<class_2680> cell = SchematicRegion.valueAt(plan.regions,
                relative.method_10263(), relative.method_10264(), relative.method_10260());
        return !cell.conflict() && cell.value() == expected;
    }

    /**
     * Builds a map from item identity to its first source; putIfAbsent makes the selected slot
     * win, then the offhand, then the lowest inventory index, so stacks already in hand are
     * preferred over swaps.
     */
    private static Map<class_1792, Material> materials(class_746 p) {
        Map<class_1792, Material> result = new IdentityHashMap<>();
        int selected = p.method_31548().method_67532();
        addMaterial(result, selected, class_1268.field_5808, p.method_31548().method_5438(selected));
        addMaterial(result, -1, class_1268.field_5810, p.method_6079());
        for (int i = 0; i < 36; i++) addMaterial(result, i, class_1268.field_5808, p.method_31548().method_5438(i));
        return result;
    }
    private static void addMaterial(Map<class_1792, Material> available, int slot, class_1268 hand, class_1799 stack) {
        if (!stack.method_7960() && stack.method_7909() instanceof class_1747
                && !stack.method_57826(class_9334.field_49623)) {
            available.putIfAbsent(stack.method_7909(), new Material(slot, hand, stack));
        }
    }

    /**
     * Tries every face of every neighbouring support for a ray from the eye that lands on that
     * face within reach. It then simulates the item's placement context and accepts the hit only
     * when the predicted state is exactly the wanted one at the candidate's position.
     */
    private static class_3965 findHit(class_310 mc, class_746 p, Candidate c, double reach) {
        class_243 eye = p.method_33571();
        for (class_2350 side : class_2350.values()) {
            class_2338 support = c.pos.method_10093(side.method_10153());
            class_2680 supportState = mc.field_1687.method_8320(support);
            // Replaceable supports are skipped, and unless the player sneaks, only supports whose
            // block class is exactly class_2248 are used, as the manual hint describes.
            if (supportState.method_45474() || !p.method_21823()
                    && supportState.method_26204().getClass() != class_2248.class) continue;
            class_265 shape = supportState.method_26172(mc.field_1687, support, class_3726.method_16195(p));
            for (class_238 box : shape.method_1090()) {
                // The target starts at the box centre and moves 0.499 of the box size along side,
                // ending 0.001 of the size inside the face that points toward the candidate.
                class_243 inner = box.method_1005().method_1031(support.method_10263(), support.method_10264(), support.method_10260())
                        .method_1031(side.method_10148() * (box.field_1320 - box.field_1323) * 0.499,
                                side.method_10164() * (box.field_1325 - box.field_1322) * 0.499,
                                side.method_10165() * (box.field_1324 - box.field_1321) * 0.499);
                class_3965 hit = mc.field_1687.method_17742(new class_3959(eye, inner,
                        class_3959.class_3960.field_17559, class_3959.class_242.field_1348, p));
                // The ray must hit this support on exactly this face and within the true reach,
                // not the padded scan distance.
                if (hit.method_17783() != class_239.class_240.field_1332 || !hit.method_17777().equals(support)
                        || hit.method_17780() != side || eye.method_1025(hit.method_17784()) > reach * reach) continue;
                class_1750 context = new class_1750(p, c.material.hand, c.material.stack, hit);
                if (!context.method_7716()) continue;
                class_1747 item = (class_1747) c.material.stack.method_7909();
                class_1750 placement = item.method_16356(context);
                // The item's own placement logic may move the target position, and such hits are
                // rejected.
                if (placement == null || !placement.method_8037().equals(c.pos)) continue;
                // Preview the state this item would place here and require an exact match.
                class_2680 predicted = ((BlockItemPlacementAccess) item).norrirex$previewPlacement(placement);
                if (predicted == c.wanted) return hit;
            }
        }
        return null;
    }

    private static boolean place(class_310 mc, class_746 p, Material material, class_3965 hit) {
        int old = p.method_31548().method_67532();
        boolean swap = material.slot >= 9;
        // Inventory slots are swapped into the selected hotbar slot and swapped back afterwards,
        // hotbar slots are selected directly, and the offhand needs no switch.
        if (swap) mc.field_1761.method_2906(p.field_7498.field_7763, material.slot, old,
                class_1713.field_7791, p);
        else if (material.hand == class_1268.field_5808) p.method_31548().method_61496(material.slot);
        try {
            // Re-check the held stack after switching.
            if (!class_1799.method_31577(p.method_5998(material.hand), material.stack)
                    || !p.method_7343(hit.method_17777().method_10093(hit.method_17780()), hit.method_17780(),
                    p.method_5998(material.hand))) return false;
            class_1269 result = mc.field_1761.method_2896(p, material.hand, hit);
            if (result.method_23665()) p.method_6104(material.hand);
            return result.method_23665();
        } finally {
            // The swap back is skipped if another screen handler replaced the player's inventory
            // handler during placement.
            if (swap) {
                if (p.field_7512 == p.field_7498) mc.field_1761.method_2906(p.field_7498.field_7763,
                        material.slot, old, class_1713.field_7791, p);
            } else if (material.hand == class_1268.field_5808) p.method_31548().method_61496(old);
        }
    }

    /**
     * The same text is not repeated until a different hint is shown or clearAttempts runs, and any
     * two hints are at least 80 ticks apart.
     */
    private void hint(class_746 p, String text) {
        if (ticks < nextHint || lastHint.equals(text)) return;
        message(p, text);
        lastHint = text;
        nextHint = ticks + 80;
    }

    private static void message(class_746 p, String text) {
        p.method_7353(class_2561.method_43470("[Schematic] " + text), false);
    }

}
