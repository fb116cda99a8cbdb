package com.norrirex.lol;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Searches for a launch direction whose simulated flight, with gravity 0.03 and drag 0.99 per
 * tick, comes down on level, unobstructed floor beside a moving target. plan() wraps the world in
 * a Terrain that probes floor, checks body clearance and traces segments against blocks and nearby
 * entities, then hands it to find(). find() picks candidate spots, solves launch directions with
 * intercept() and required(), and replays the flight tick by tick to confirm that the first
 * contact is the chosen floor. The result is a yaw, pitch and landing point, or null.
 */
final class MacePearlAim {
	private MacePearlAim() {}

	record Aim(float yaw, float pitch, class_243 landing) {}

	record Contact(class_243 position, boolean top) {}

	private record Shot(class_243 direction, double time) {}

	/**
	 * The launch speed is added to inherited; any required launch vector longer than this is
	 * unreachable.
	 */
	static final double SPEED = 1.5;
	static final double GRAVITY = 0.03;
	static final double DRAG = 0.99f;
	static final int MAX_TICKS = 48;
	private static final double MAX_HEIGHT_DELTA = 1.7;
	private static final double FLOOR_VARIATION = 0.12;
	private static final double FLOOR_RELAXATION = 0.03;

	// Cumulative distance travelled and height dropped per tick for a unit launch speed
	private static final double[] TRAVEL = new double[MAX_TICKS + 2];
	/**
	 * Two extra slots let required() read index n + 1 even when t reaches MAX_TICKS.
	 */
	private static final double[] DROP = new double[MAX_TICKS + 2];

	static {
		double speed = 1.0, fallSpeed = 0.0;
		for (int i = 1; i < TRAVEL.length; i++) {
			speed *= DRAG;
			// Gravity is applied before drag, the same order as the replay in find(), so the
			// tables match it: TRAVEL[1] ≈ 0.99, DROP[1] ≈ 0.0297 and DROP[2] ≈ (0.0297 + 0.03) ×
			// 0.99 ≈ 0.0591.
			fallSpeed = (fallSpeed + GRAVITY) * DRAG;
			TRAVEL[i] = TRAVEL[i - 1] + speed;
			DROP[i] = DROP[i - 1] + fallSpeed;
		}
	}

	/**
	 * find() reaches the world only through these three calls.
	 */
	interface Terrain {
		class_243 floorNear(class_243 guess);
		boolean clearBody(class_243 feet);
		Contact trace(class_243 from, class_243 to);
	}

	static Aim plan(class_638 world, class_746 player, class_1657 target) {
		class_243 origin = player.method_33571().method_1031(0, -0.1f, 0);
		class_243 inherited = player.method_60478();
		// Vertical inherited motion is dropped when method_24828 is true.
		if (player.method_24828()) inherited = new class_243(inherited.field_1352, 0, inherited.field_1350);
		class_243 feet = target.method_73189();
		class_243 motion = feet.method_1020(target.method_30950(0f));
		// If the squared gap between feet and method_30950(0f) exceeds 1, no plan is made.
		if (motion.method_37268() > 1.0) return null;
		class_243 horizontal = new class_243(motion.field_1352, 0, motion.field_1350);
		class_238 corridor = new class_238(origin, feet).method_1009(10, 20, 10);
		List<class_1297> entities = world.method_8333(player, corridor,
			entity -> entity.method_5805() && !entity.method_7325() && entity.method_5863());
		// The entity list is fetched once and reused by every trace call; with more than 48
		// candidates the plan is abandoned.
		if (entities.size() > 48) return null;

		Terrain terrain = new Terrain() {
			@Override
			public class_243 floorNear(class_243 guess) {
				var hit = ground(world, player, guess);
				if (hit == null) return null;
				class_243 point = hit.method_17784();
				// Corner probes sit at half of method_17681 plus 0.13, so a width of 0.6 gives
				// ±0.43 in x and z. Each corner must find ground within 0.12 in height of the
				// centre.
				double radius = player.method_17681() * 0.5 + 0.13;
				for (double x : new double[]{-radius, radius})
					for (double z : new double[]{-radius, radius}) {
						var corner = ground(world, player, point.method_1031(x, 0, z));
						if (corner == null ||
							Math.abs(corner.method_17784().field_1351 - point.field_1351) > FLOOR_VARIATION) return null;
					}
				return clearBody(point) ? point : null;
			}

			@Override
			public boolean clearBody(class_243 feet) {
				class_238 body = player.method_5829().method_997(feet.method_1020(player.method_73189()))
					.method_989(0, 0.01, 0);
				// Besides the two world checks, the body box, lifted 0.01, may not overlap any of
				// the five listed block kinds.
				if (!world.method_8587(player, body) || world.method_22345(body)) return false;
				for (class_2338 pos : class_2338.method_10097(
					class_2338.method_49637(body.field_1323, body.field_1322, body.field_1321),
					class_2338.method_49637(body.field_1320, body.field_1325, body.field_1324))) {
					class_2680 state = world.method_8320(pos);
					if (state.method_27852(class_2246.field_10036) || state.method_27852(class_2246.field_22089) ||
						state.method_27852(class_2246.field_16999) || state.method_27852(class_2246.field_27879) ||
						state.method_27852(class_2246.field_10606)) return false;
				}
				return true;
			}

			@Override
			public Contact trace(class_243 from, class_243 to) {
				var hit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
					class_3959.class_242.field_1347, player));
				class_243 end = hit.method_17783() == class_239.class_240.field_1333 ? to : hit.method_17784();
				// An entity box grown by 0.3 that contains the start or crosses the segment yields
				// a non-top contact at the start, and find() then drops that candidate.
				for (class_1297 entity : entities) {
					class_238 bounds = entity.method_5829().method_1014(0.3);
					if (bounds.method_1006(from) || bounds.method_992(from, end).isPresent())
						return new Contact(from, false);
				}
				// Only a miss with no entity in the way returns null, which find() treats as free
				// flight.
				if (hit.method_17783() == class_239.class_240.field_1333) return null;
				// A contact counts as top only if the hit face is class_2350.field_11036 and
				// method_15769 holds for the fluid at the hit block.
				boolean solid = hit.method_17780() == class_2350.field_11036 &&
					world.method_8316(hit.method_17777()).method_15769();
				return new Contact(end, solid);
			}
		};
		return find(origin, inherited, feet, horizontal, terrain);
	}

	private static class_3965 ground(class_638 world, class_746 player, class_243 point) {
		if (!world.method_8621().method_11952(class_2338.method_49638(point)))
			return null;
		// The probe runs from 1 above the point to 2.25 below. Only a block hit on the field_11036
		// face, with no fluid and not one of the five excluded blocks, counts as ground.
		var hit = world.method_17742(new class_3959(point.method_1031(0, 1, 0), point.method_1031(0, -2.25, 0),
			class_3959.class_3960.field_17558, class_3959.class_242.field_1347, player));
		if (hit.method_17783() != class_239.class_240.field_1332 || hit.method_17780() != class_2350.field_11036)
			return null;
		class_2680 state = world.method_8320(hit.method_17777());
		if (!world.method_8316(hit.method_17777()).method_15769() ||
			state.method_27852(class_2246.field_10092) || state.method_27852(class_2246.field_17350) ||
			state.method_27852(class_2246.field_23860) || state.method_27852(class_2246.field_10029) ||
			state.method_27852(class_2246.field_27879)) return null;
		return hit;
	}

	static Aim find(class_243 origin, class_243 inherited, class_243 feet, class_243 horizontal, Terrain terrain) {
		class_243 near = new class_243(origin.field_1352 - feet.field_1352, 0, origin.field_1350 - feet.field_1350);
		// Targets less than 2 blocks away horizontally (squared distance under 4) give no aim.
		if (near.method_1027() < 4) return null;
		near = near.method_1029().method_1021(1.35);
		class_243 sideways = new class_243(-near.field_1350, 0, near.field_1352).method_1021(0.8);
		// Three candidate spots are tried in order: 1.35 blocks from the target toward the origin,
		// and that point moved 0.8 to either side along the perpendicular. The first confirmed
		// spot wins.
		for (class_243 offset : new class_243[]{near, near.method_1019(sideways), near.method_1020(sideways)}) {
			class_243 mark = feet.method_1019(offset);
			Shot estimate = intercept(origin, inherited, mark, horizontal);
			if (estimate == null) continue;
			// The first solve aims at the spot shifted along the target's motion, capped at 12
			// ticks. floorNear then snaps that point to real floor, and a second solve aims 0.035
			// below it with no motion.
			class_243 expected = mark.method_1019(horizontal.method_1021(Math.min(estimate.time, MAX_TICKS / 4.0)));
			class_243 floor = terrain.floorNear(expected);
			if (floor == null) continue;
			Shot shot = intercept(origin, inherited, floor.method_1031(0, -0.035, 0), class_243.field_1353);
			if (shot == null) continue;

			class_243 velocity = shot.direction.method_1021(SPEED).method_1019(inherited), pos = origin;
			// The replay runs to two ticks past the solved time, capped at 48.
			for (int tick = 1; tick <= Math.min(MAX_TICKS,
					(int) Math.ceil(shot.time) + 2); tick++) {
				velocity = new class_243(velocity.field_1352, velocity.field_1351 - GRAVITY, velocity.field_1350)
					.method_1021(DRAG);
				class_243 end = pos.method_1019(velocity);
				Contact contact = terrain.trace(pos, end);
				if (contact == null) {
					pos = end;
					continue;
				}
				// Only the first contact counts. It must be a top face, met while falling, within
				// 0.35 of the floor. The floor there must lie within 0.15 of the contact. The last
				// free position must be no more than 0.03 below and 1.7 above its own floor, with
				// room for the body. Any other contact ends this candidate.
				if (contact.top && velocity.field_1351 < 0
					&& contact.position.method_1025(floor) < 0.35 * 0.35) {
					class_243 relaxed = terrain.floorNear(contact.position);
					class_243 arrivalFloor = terrain.floorNear(pos);
					// The returned landing is the last free position. Yaw is atan2(-x, z) in
					// degrees, so direction (-1, 0, 0) gives 90. Pitch is minus asin(y), which is
					// negative when the direction points upward.
					if (relaxed != null &&
						relaxed.method_1025(contact.position) < 0.0225 &&
						arrivalFloor != null &&
						arrivalFloor.field_1351 <= pos.field_1351 + FLOOR_RELAXATION &&
						pos.field_1351 - arrivalFloor.field_1351 <= MAX_HEIGHT_DELTA &&
						terrain.clearBody(pos))
						return new Aim(
							(float) Math.toDegrees(Math.atan2(-shot.direction.field_1352, shot.direction.field_1350)),
							(float) -Math.toDegrees(Math.asin(shot.direction.field_1351)), pos);
				}
				break;
			}
		}
		return null;
	}

	private static Shot intercept(class_243 origin, class_243 inherited, class_243 destination,
			class_243 horizontal) {
		// Finds the first whole tick at which the needed launch vector fits within SPEED. Then 13
		// halvings of the preceding tick narrow the earliest time to 1/8192 tick. Returns null
		// when none of the 48 ticks is reachable.
		for (int tick = 1; tick <= MAX_TICKS; tick++) {
			if (required(origin, inherited, destination, horizontal, tick).method_1027() > SPEED * SPEED) continue;
			double low = tick - 1, high = tick;
			for (int iteration = 0; iteration < 13; iteration++) {
				double middle = (low + high) / 2;
				if (required(origin, inherited, destination, horizontal, middle).method_1027() > SPEED * SPEED)
					low = middle;
				else high = middle;
			}
			return new Shot(required(origin, inherited, destination, horizontal, high).method_1029(), high);
		}
		return null;
	}

	private static class_243 required(class_243 origin, class_243 inherited, class_243 destination,
			class_243 horizontal, double t) {
		// Fractional t interpolates the tables linearly; for example, t = 2.5 lies halfway between
		// TRAVEL[2] and TRAVEL[3].
		int n = (int) t;
		double f = t - n;
		double travel = TRAVEL[n] + (TRAVEL[n + 1] - TRAVEL[n]) * f;
		double drop = DROP[n] + (DROP[n + 1] - DROP[n]) * f;
		// The position after t ticks is origin + v·travel - drop, so solving for the launch
		// velocity v and subtracting inherited leaves the part the launch itself must supply.
		return destination.method_1019(horizontal.method_1021(Math.min(t, MAX_TICKS / 4.0)))
			.method_1031(0, drop, 0).method_1020(origin).method_1021(1 / travel).method_1020(inherited);
	}
}
