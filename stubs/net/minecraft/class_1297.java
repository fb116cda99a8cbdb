// Stand-in for the game's Entity (class_1297): id, type, world, position, motion, look, collisions.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    protected final class_1299<?> type;
    protected class_1937 world;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    protected double x, y, z, lastX, lastY, lastZ;
    protected class_243 velocity = class_243.field_1353;
    protected class_243 movement = class_243.field_1353;
    protected float yaw, pitch;
    protected boolean onGround, removed, sneaking, sprinting, noGravity, invisible, inWater, inLava;
    public int field_6012;
    public double field_6017;
    public boolean field_5976;
    public boolean field_5992;
    public boolean field_34927;
    public class_1297 standinVehicle;
    public String standinName;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_73183() { return world; }

    public class_243 method_73189() { return new class_243(x, y, z); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public int method_31477() { return (int) Math.floor(x); }
    public int method_31478() { return (int) Math.floor(y); }
    public int method_31479() { return (int) Math.floor(z); }
    public class_2338 method_24515() { return new class_2338(method_31477(), method_31478(), method_31479()); }
    /** Position interpolated between the last tick and now. */
    public class_243 method_30950(float delta) {
        return new class_243(lastX + (x - lastX) * delta, lastY + (y - lastY) * delta, lastZ + (z - lastZ) * delta);
    }

    /** setPos: moves the entity (teleport, /tp, spawning). */
    public void method_5814(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
    }
    public void standinTeleport(double x, double y, double z) {
        method_5814(x, y, z);
        lastX = x; lastY = y; lastZ = z;
        field_6017 = 0;
    }

    public float method_17681() { return type.standinWidth(); }
    public float method_17682() { return type.standinHeight(); }
    public float method_5751() { return type.standinEyeHeight(); }
    public double method_23320() { return y + method_5751(); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public class_238 method_5829() { return boxAt(x, y, z); }
    protected class_238 boxAt(double px, double py, double pz) {
        double r = method_17681() / 2.0;
        return new class_238(px - r, py, pz - r, px + r, py + method_17682(), pz + r);
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }
    /** The last tick's actual movement. */
    public class_243 method_60478() { return movement; }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = Math.clamp(pitch, -90f, 90f); }
    /** changeLookDirection from mouse deltas. */
    public void method_5872(double dx, double dy) {
        method_36456(yaw + (float) dx * 0.15f);
        method_36457(pitch + (float) dy * 0.15f);
    }
    /** Look vector for the current yaw/pitch. */
    public class_243 method_5828(float delta) {
        // The delta is ignored and the current yaw and pitch are used; the game's version
        // interpolates the look between the last tick and now.
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        double c = Math.cos(p);
        return new class_243(Math.sin(w) * c, -Math.sin(p), Math.cos(w) * c);
    }

    public boolean method_24828() { return onGround; }
    public boolean method_31481() { return removed; }
    public boolean method_5805() { return !removed; }
    public void method_31472() { removed = true; }
    public boolean method_7325() { return false; }
    public boolean method_5863() { return !removed; }
    public boolean method_5732() { return true; }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public boolean method_5767() { return invisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    /**
     * Teammates always see this entity here; the game also returns false for a spectator viewer
     * and shows an invisible teammate only when the team allows seeing friendly invisibles.
     */
    public boolean method_5756(class_1657 viewer) { return invisible && !method_5722(viewer); }
    public boolean method_5799() { return inWater; }
    public boolean method_5771() { return inLava; }
    public boolean method_5765() { return standinVehicle != null; }
    /** The scoreboard holder name: the uuid (players: their name). */
    public String method_5820() { return uuid.toString(); }
    /** isTeammate: both are on the same team of the world scoreboard. */
    public boolean method_5722(class_1297 other) {
        if (other == null || world == null) return false;
        class_268 team = world.method_8428().teamOf(method_5820());
        return team != null && team == world.method_8428().teamOf(other.method_5820());
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(standinName != null ? standinName : type.standinDisplayName());
    }

    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }
    public double method_5858(class_1297 other) { return method_5649(other.x, other.y, other.z); }
    public double method_5707(class_243 p) { return method_5649(p.field_1352, p.field_1351, p.field_1350); }
    public double method_5649(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Block raycast from the eye along the look vector. */
    public class_239 method_5745(double maxDistance, float delta, boolean includeFluids) {
        // The ray starts at the current eye, not at an eye interpolated by delta as in the game.
        class_243 eye = method_33571();
        class_243 end = eye.method_1019(method_5828(delta).method_1021(maxDistance));
        return world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17559,
                includeFluids ? class_3959.class_242.field_1347 : class_3959.class_242.field_1348, this));
    }

    /** getFinalGravity: downward acceleration per tick. */
    public double method_56989() { return 0.0; }
    protected double standinDrag() { return 0.98; }

    /**
     * The base tick moves the entity by its velocity with gravity and drag, whereas the game's
     * Entity tick only runs the base per-tick checks and leaves movement to subclasses.
     */
    public void method_5773() {
        field_6012++;
        lastX = x; lastY = y; lastZ = z;
        class_243 v = velocity;
        if (!noGravity) v = v.method_1031(0, -method_56989(), 0);
        standinMove(v);
        double d = standinDrag();
        velocity = new class_243(velocity.field_1352 * d, velocity.field_1351 * d, velocity.field_1350 * d);
    }

    /** Moves by v against the world's solid blocks; updates collisions, onGround and fall distance. */
    protected void standinMove(class_243 v) {
        class_243 m = method_20736(this, v, method_5829(), world, List.of());
        x += m.field_1352; y += m.field_1351; z += m.field_1350;
        field_5976 = m.field_1352 != v.field_1352 || m.field_1350 != v.field_1350;
        field_5992 = m.field_1351 != v.field_1351;
        onGround = field_5992 && v.field_1351 < 0;
        movement = m;
        velocity = new class_243(m.field_1352 != v.field_1352 ? 0 : v.field_1352,
                field_5992 ? 0 : v.field_1351, m.field_1350 != v.field_1350 ? 0 : v.field_1350);
        if (onGround) { standinLand(field_6017); field_6017 = 0; }
        else if (m.field_1351 < 0) field_6017 -= m.field_1351;
        standinFluids();
    }
    protected void standinLand(double fallDistance) {}

    private void standinFluids() {
        // A cell counts as water or lava if it holds any such fluid, whatever the fluid's height;
        // the game compares the box with the fluid surface.
        inWater = inLava = false;
        if (world == null) return;
        class_238 b = method_5829();
        for (int bx = (int) Math.floor(b.field_1323); bx <= (int) Math.floor(b.field_1320 - 1e-7); bx++)
            for (int by = (int) Math.floor(b.field_1322); by <= (int) Math.floor(b.field_1325 - 1e-7); by++)
                for (int bz = (int) Math.floor(b.field_1321); bz <= (int) Math.floor(b.field_1324 - 1e-7); bz++) {
                    class_3610 fluid = world.method_8316(new class_2338(bx, by, bz));
                    if (fluid.method_15767(class_3486.field_15517)) inWater = true;
                    if (fluid.method_15767(class_3486.field_15518)) inLava = true;
                }
        if (inWater || inLava) field_6017 = 0;
    }

    /** adjustMovementForCollisions: clips a movement of the box against block collision shapes and extra shapes (y, x, z). */
    public static class_243 method_20736(class_1297 entity, class_243 move, class_238 box, class_1937 world, List<class_265> extra) {
        // Only block shapes and the extra shapes are clipped against; the world border, which the
        // game's version adds, is left out.
        if (world == null) return move;
        List<class_238> boxes = new ArrayList<>();
        for (class_265 shape : world.method_20812(entity, box.method_18804(move))) boxes.addAll(shape.method_1090());
        for (class_265 shape : extra) boxes.addAll(shape.method_1090());
        double[] lo = {box.field_1323, box.field_1322, box.field_1321};
        double[] hi = {box.field_1320, box.field_1325, box.field_1324};
        double[] d = {move.field_1352, move.field_1351, move.field_1350};
        // The order here is always y, then x, then z; the game clips z before x when the z
        // movement is larger.
        for (int axis : new int[]{1, 0, 2}) {
            if (d[axis] == 0) continue;
            for (class_238 b : boxes) {
                double[] blo = {b.field_1323, b.field_1322, b.field_1321}, bhi = {b.field_1320, b.field_1325, b.field_1324};
                boolean overlaps = true;
                for (int o = 0; o < 3; o++)
                    if (o != axis && (bhi[o] <= lo[o] + 1e-7 || blo[o] >= hi[o] - 1e-7)) overlaps = false;
                if (!overlaps) continue;
                if (d[axis] > 0 && blo[axis] >= hi[axis] - 1e-7) d[axis] = Math.min(d[axis], blo[axis] - hi[axis]);
                else if (d[axis] < 0 && bhi[axis] <= lo[axis] + 1e-7) d[axis] = Math.max(d[axis], bhi[axis] - lo[axis]);
            }
            lo[axis] += d[axis]; hi[axis] += d[axis];
        }
        return new class_243(d[0], d[1], d[2]);
    }

    @Override
    public String toString() {
        return method_5477().getString() + "#" + id + String.format(" (%.2f, %.2f, %.2f)", x, y, z);
    }
}
