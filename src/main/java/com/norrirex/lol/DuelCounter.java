package com.norrirex.lol;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Combat counters for the current opponent, reset after an idle timeout. */
final class DuelCounter {
    private static final int IDLE_TICKS = 20 * 20;
    private final Set<UUID> countedPotions = new HashSet<>();
    private UUID opponent;
    private int lastAction;
    private int outgoingHits;
    private int incomingHits;
    private int ownPotions;
    private int theirPotions;

    boolean active(int tick) { return opponent != null && tick >= lastAction && (long) tick - lastAction <= IDLE_TICKS; }
    void focus(UUID other, int tick) { if (!active(tick) || !other.equals(opponent)) { reset(); opponent = other; } lastAction = tick; }

    boolean recordHit(UUID other, boolean outgoing, int tick) {
        if (active(tick) && !other.equals(opponent)) return false;
        focus(other, tick);
        if (outgoing) outgoingHits++; else incomingHits++;
        return true;
    }

    void recordPotion(UUID projectile, UUID owner, UUID self, int tick) {
        if (!active(tick) || (!self.equals(owner) && !opponent.equals(owner))) return;
        if (!countedPotions.add(projectile)) return;
        if (self.equals(owner)) ownPotions++; else theirPotions++;
        lastAction = tick;
    }

    void reset() { opponent = null; lastAction = outgoingHits = incomingHits = ownPotions = theirPotions = 0; countedPotions.clear(); }
    int outgoingHits() { return outgoingHits; }
    int incomingHits() { return incomingHits; }
    int ownPotions() { return ownPotions; }
    int theirPotions() { return theirPotions; }
}
